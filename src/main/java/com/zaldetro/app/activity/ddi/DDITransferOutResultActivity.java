/*
 * Shows the result of a transfer-out request as a vertical list of progress rows, with a button
 * that closes the screen. initView registers with EventBus, binds the adapter to the shared
 * mapList, and then requests the normal transfer-out date for clientId and today's date. The reply
 * comes back as a DDIInfoEvent on the main thread. Type "14" with a non-empty JSON result builds
 * the rows through handleData. Type "-1" shows its message as a toast. Registration is removed in
 * onDestroy.
 */
package com.zaldetro.app.activity.ddi;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.adapter.DDIOpenResultDetailAdapter;
import com.zaldetro.app.frame.eventbus.event.DDIInfoEvent;
import com.zaldetro.app.frame.eventbus.handler.DDIInfoHandler;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.syvitix.androidCCZQ.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DDITransferOutResultActivity extends AbstractBaseActivity {

    private RecyclerView mRecyclerView;
    private DDIOpenResultDetailAdapter mAdapter;
    private Button okBtn;
    /**
     * The adapter is built over this list, and handleData appends to it. Each type "14" event adds
     * two more rows, and earlier rows are not cleared.
     */
    private List<Map<String,String>> mapList = new ArrayList<>();
    @Override
    public void initView() {
        setContentView(R.layout.cczq_activity_ddi_transfer_out_result);

        // Registration happens before the request on the last line of initView, so the reply event
        // cannot arrive before this screen is listening.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        mRecyclerView = findViewById(R.id.ddi_rv_transfer_out_result);
        mAdapter = new DDIOpenResultDetailAdapter(this,mapList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setAdapter(mAdapter);
        okBtn = findViewById(R.id.ddi_btn_transfer_out_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DDITransferOutResultActivity.this.finish();
            }
        });

        // The date goes to the request as eight digits: four for the year, then two each for month
        // and day.
        String tdate = new SimpleDateFormat("yyyyMMdd").format(new Date());
        DDIInfoHandler.getTransferOutNormalDate(clientId,tdate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 处理结果
     * @param arrival_date 到账日期
     */
    private void handleData(String arrival_date){
        // The first row puts the submitted label in the "date" slot and leaves "des" empty. The
        // second row holds the arrival date with the arrival description. Both rows carry state
        // "0".
        Map<String,String> map = new HashMap<>();
        map.put("date",getResources().getString(R.string.cczq_request_submit_out));
        map.put("des","");
        map.put("state","0");
        Map<String,String> map1 = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so a missing arrival_date becomes an
        // empty date cell instead of the text "null".
        map1.put("date",""+(TextUtils.isEmpty(arrival_date) ? "" : arrival_date));
        map1.put("des",getResources().getString(R.string.cczq_balance_arrive));
        map1.put("state","0");
        mapList.add(map);
        mapList.add(map1);
        mAdapter.setList(mapList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DDIInfoEvent event) {
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());
        switch (event.getCurType()) {
            case "14":
                JSONObject result = (JSONObject) event.getResult();
                if (result != null && !result.isEmpty()) {
                    handleData(result.getString("arrival_date"));
                }
                break;
            // For type "-1" the result is cast to String and used directly as the toast text.
            case "-1":
                ToastUtil.show((String) event.getResult());
                break;
        }
    }
}
