/*
 * Shows the result of an opening request as a vertical list of dated steps, and lets the user
 * either close the screen or retry after a failure. initView builds the views, registers for
 * EventBus events and asks DDIInfoHandler for the opening result. The type "7" DDIInfoEvent reply
 * is turned into list rows by handleData, and then an account query is sent. The fail flag is
 * shared state: handleData and the type "0" event set it, and the OK button reads it to choose
 * between closing and calling checkOpenDDI. Both event handlers subscribe with ThreadMode.MAIN, so
 * they may touch views directly.
 */
package com.zaldetro.app.activity.ddi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.adapter.DDIOpenResultDetailAdapter;
import com.zaldetro.app.frame.eventbus.event.AccountInfoEvent;
import com.zaldetro.app.frame.eventbus.event.DDIInfoEvent;
import com.zaldetro.app.frame.eventbus.handler.AccountInfoHandler;
import com.zaldetro.app.frame.eventbus.handler.DDIInfoHandler;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.CommonViewUtils;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.CczqCustomDialog;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开通现金宝开通结果
 */

public class DDIOpenResultDetailActivity extends AbstractBaseActivity {

    /**
     * Rows backing the adapter, each with the keys date, des and state. The adapter is built on
     * this instance and setList later passes the same instance, so handleData refills it in place.
     */
    private List<Map<String, String>> mapList = new ArrayList<>();
    private TextView promptTV;
    private TextView ddi_tv_retained;
    private TextView cczq_id_xjb_no_data_tips;
    private RecyclerView mRecyclerView;
    private DDIOpenResultDetailAdapter mAdapter;
    private View ddi_open_result_no_data;
    private Button okButton;
    /**
     * Once set true it is never cleared in this class, so the screen stays in retry mode for the
     * rest of its life.
     */
    private boolean fail = false;//是否已经开通失败

    @Override
    public void initView() {
        setContentView(R.layout.cczq_activity_ddi_open_result_detail);

        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        RelativeLayout titleImgLeft = (RelativeLayout) findViewById(R.id.titleImgLeft);
        titleImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen the same way the OK button does when nothing has failed:
                // finish, then CczqTdxHelp.callOnline(null).
                DDIOpenResultDetailActivity.this.finish();
                CczqTdxHelp.callOnline(null);
            }
        });
        TextView titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setText(R.string.cczq_open_result_view);

        ddi_open_result_no_data = findViewById(R.id.ddi_open_result_no_data);
        // Stays hidden until handleData ends with no rows to show.
        ddi_open_result_no_data.setVisibility(View.GONE);

        cczq_id_xjb_no_data_tips = (TextView) findViewById(R.id.cczq_id_xjb_no_data_tips);
        cczq_id_xjb_no_data_tips.setText(R.string.cczq_no_record);

        promptTV = (TextView) findViewById(R.id.ddi_tv_open_result_tips1);
        ddi_tv_retained = (TextView) findViewById(R.id.ddi_tv_retained);
        //设置下划线
        ddi_tv_retained.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //保留余额设置
        ddi_tv_retained.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DDIOpenResultDetailActivity.this, DDIReserveBalanceSettingActivity.class));
            }
        });
        // Kept invisible until a successful result is rendered. handleData reveals it only in its
        // non-failure branch, and a type "0" failure hides it again.
        ddi_tv_retained.setVisibility(View.INVISIBLE);
        okButton = (Button) findViewById(R.id.ddi_btn_open_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fail) { //开通失败后做重开处理
                    // Retry uses the account number of the current account model. The type "5"
                    // branch of onEvent reacts to the retry outcome.
                    DDIInfoHandler.checkOpenDDI(CczqAccountHelp.getInstance().getAccountModel().getAccountNo());
                } else {
                    DDIOpenResultDetailActivity.this.finish();
                    CczqTdxHelp.callOnline(null);
                }

            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.ddi_rv_open_result);
        mAdapter = new DDIOpenResultDetailAdapter(this, mapList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setAdapter(mAdapter);

        // Sent last, after EventBus registration and adapter setup, so the type "7" reply can
        // reach onEvent and handleData finds the adapter and views ready.
        DDIInfoHandler.getOpenDDIResult(clientId);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps this step harmless if registration never took place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initData() {
        Map<String, String> data1 = new HashMap<>();
        data1.put("date", "1月25日");
        data1.put("des", "提交天天盈账户开户申请、账户登记");
        data1.put("state", "0");
        Map<String, String> data2 = new HashMap<>();
        data2.put("date", "1月26日");
        data2.put("des", "提交天天盈账户开户申请、账户登记");
        data2.put("state", "1");
        //1-29
        Map<String, String> data3 = new HashMap<>();
        data3.put("date", "1月29日");
        data3.put("des", "开始计算收益");
        data3.put("state", "0");
        Map<String, String> data4 = new HashMap<>();
        data4.put("date", "1月29日");
        data4.put("des", "收益到账");
        data4.put("state", "0");
        mapList.add(data1);
        mapList.add(data2);

        mapList.add(data3);
        mapList.add(data4);
    }

    /**
     * Only the entry at index 1 can mark failure. When its check_state is "-1", its text and date
     * are replaced by failure strings, fail is set, and the loop stops after adding that entry, so
     * a failed result shows at most two rows. If result_list is missing or empty, mapList is not
     * cleared and earlier rows stay.
     */
    private void handleData(JSONObject result) {
        JSONArray result_list = result.getJSONArray("result_list");
        if (result_list != null && result_list.size() > 0) {
            mapList.clear();
            String des;
            for (int i = 0; i < result_list.size(); i++) {
                JSONObject jsonObject = result_list.getJSONObject(i);
                Map<String, String> data = new HashMap<>();
                des = jsonObject.getString("result_detail");
                String date = jsonObject.getString("date");
                String checkState = jsonObject.getString("check_state");
                // Example: with three entries whose second has check_state "-1", rows 0 and 1 are
                // added, row 1 gets the failure strings, and entry 2 is never read. A "-1" at
                // index 0 is not treated as failure.
                if (i == 1 && !TextUtils.isEmpty(checkState) && checkState.equals("-1")) {//开通失败
                    fail = true;
                    des = getResources().getString(R.string.cczq_request_failed);
                    date = getResources().getString(R.string.cczq_open_failed);
                } else {
                    // The date is parsed as yyyyMMdd and re-printed with the cczq_format_mmdd
                    // pattern. On a ParseException the raw date string from the entry is shown
                    // unchanged.
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                    try {
                        Date reqDate = format.parse(date);
                        date = new SimpleDateFormat(getResources().getString(R.string.cczq_format_mmdd)).format(reqDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        date = jsonObject.getString("date");
                    }
                }
                data.put("date", date);
                // state carries check_state as received, so the failed row keeps "-1".
                data.put("state", checkState);
                data.put("des", des);
                mapList.add(data);
                if (i == 1 && fail) {
                    break;
                }
            }
            mAdapter.setList(mapList);
            // Failure swaps the button label to the reopen text and hides the prompt. Success
            // shows the prompt and the retained-balance link.
            if (fail) {
                promptTV.setVisibility(View.GONE);
                okButton.setText(R.string.cczq_reopen);
            } else {
                promptTV.setVisibility(View.VISIBLE);
                okButton.setText(R.string.cczq_ok);
                ddi_tv_retained.setVisibility(View.VISIBLE);
            }
        }
        // This runs even when result_list was empty. The no-data view therefore appears only when
        // no rows exist at all, and otherwise the prompt follows fail.
        if (mapList.isEmpty() || mapList.size() == 0) {
            ddi_open_result_no_data.setVisibility(View.VISIBLE);
            promptTV.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            ddi_open_result_no_data.setVisibility(View.GONE);
            promptTV.setVisibility(fail ? View.GONE : View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 账户信息接口回调监听
     *
     * @param event : 接收的自定义数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountInfoEvent event) {
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());
        String type = event.getCurType();
        switch (type) {
            // Only type "3" is acted on. Any other type is just logged.
            case "3":
                finish();
                Context context = CommonViewUtils.getContext();
                Intent intent = new Intent(context.getApplicationContext(), DDIIntroductionActivity.class);
                // The introduction screen is started from CommonViewUtils.getContext() rather than
                // from this finishing activity. FLAG_ACTIVITY_NEW_TASK lets the start work even
                // when that context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * 天天盈相关接口回调监听
     *
     * @param event : 接收的自定义数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DDIInfoEvent event) {
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());
        String type = event.getCurType();
        switch (type) {
            case "-1":
                // Error replies carry a message string, which is shown as a toast.
                ToastUtil.show((String) event.getResult());
                break;
            case "7":
                // Rows are rendered first, and then the account query is sent for the same
                // clientId.
                handleData((JSONObject) event.getResult());
                DDIInfoHandler.queryDDIAccount(clientId);//获取天天盈账户
                break;
            case "0":
                String result = (String) event.getResult();
                // Any result text containing "220049" puts the screen into retry mode like a
                // failed step in handleData does, but the rows stay as they are.
                if (!TextUtils.isEmpty(result) && result.contains("220049")) {
                    fail = true;
                    promptTV.setVisibility(View.GONE);
                    okButton.setText(R.string.cczq_reopen);
                    ddi_tv_retained.setVisibility(View.INVISIBLE);
                }
                break;
            case "5"://重开处理结果回调
                // The result is unboxed as an int. Values other than 0, 1 and 2 do nothing.
                int checkDDIResult = (int) event.getResult();
                if (checkDDIResult == 0) {//重开成功-跳转到风险评测匹配页面
                    // This screen is finished so back navigation from the matching page does not
                    // return here.
                    finish();
                    startActivity(new Intent(this, RiskAdequacyMatchingActivity.class));
                } else if (checkDDIResult == 1) {//非开通现金宝时间
                    new CczqCustomDialog.Builder
                            (this)
                            .setMessage(R.string.ddi_tips_not_time)//设置弹窗的内容
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                } else if (checkDDIResult == 2) {//异常返回
                    // Opens the FXCP function through CczqTdxHelp. When its callback fires, client
                    // preferences are requested for clientId and the introduction screen is
                    // started with NEW_TASK, as in the type "3" account event. This screen itself
                    // is not finished.
                    CczqTdxHelp.callBase("FXCP", new tdxWebViewCtroller.tdxWebCallListener() {
                        @Override
                        public void onCallBackListener(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                            LogUtils.d("test", "tdxOpenUrl tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                            AccountInfoHandler.getClientPrefer(clientId);
                            Context context = CommonViewUtils.getContext();
                            Intent intent = new Intent(context.getApplicationContext(), DDIIntroductionActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
                }
                break;
        }
    }
}
