/*
 * Shows the outcome of a transfer-in request as a vertical list of progress rows and closes when
 * the done button is pressed. initData fills mapList with three rows, each a map with keys date,
 * des and state, in display order. DDIOpenResultDetailAdapter then renders that list in the
 * RecyclerView.
 */
package com.zaldetro.app.activity.ddi;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.adapter.DDIOpenResultDetailAdapter;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.DataUtil;
import com.zaldetro.app.util.LogUtils;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DDITransferInResultActivity extends AbstractBaseActivity {

    private Button okBtn;//完成

    private RecyclerView mRecyclerView;
    private DDIOpenResultDetailAdapter mAdapter;
    private List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();


    @Override
    public void initView() {
        setContentView(R.layout.cczq_activity_ddi_transfer_in_result);

        mRecyclerView = (RecyclerView) findViewById(R.id.ddi_rv_transfer_in_result);
        // initData must run before the adapter is built so that mapList already holds its rows
        // when the adapter receives it.
        initData();
        mAdapter = new DDIOpenResultDetailAdapter(this, mapList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Orientation is set on the same manager object already given to the RecyclerView, so the
        // list still lays out vertically.
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);//竖直方向
        mRecyclerView.setAdapter(mAdapter);

        okBtn = (Button) findViewById(R.id.ddi_btn_transfer_in_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done only closes this page, since the transfer-in page finished itself before
                // starting this one.
                finish();
            }
        });

        String accountNo = getIntent().getStringExtra("clientId");
        if (accountNo != null && !accountNo.isEmpty()) {

        }

    }

    private void initData() {
        // Each row uses the keys date, des and state; this row and the last one have state "0" and
        // the middle row has "1".
        Map<String, String> map = new HashMap<String, String>();
        map.put("date", "今天");
        map.put("des", "成功提交转入申请");
        map.put("state", "0");

        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("date", "12月8日星期五");
        map1.put("des", "开始计算收益");
        map1.put("state", "1");

        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("date", "12月13日星期一晚间");
        map2.put("des", "收益到账");
        map2.put("state", "0");

        mapList.add(map);
        mapList.add(map1);
        mapList.add(map2);
    }


    private void getRiskAssessment(String accountNo) {
        CczqTdxHelp.getClientPrefer(accountNo, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                if (nErrFlag == 0) {
                    JSONObject socketResult = DataUtil.stringToJson(szData);
                    JSONObject jsonObject = socketResult.getJSONObject("code");
                    if (jsonObject.getIntValue("ErroCode") == 0) {
                        try {
                            JSONArray jsonData = socketResult.getJSONArray("data");
                            if (!jsonData.getJSONObject(0).isEmpty()) {//有风险测评结果

                            } else {//无风险测评结果

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


}
