/*
 * Cancels the current user's daily-income signing. The cancel button first checks the account's
 * organisation property and shows a dialog instead of sending the request for a non-personal
 * account. Otherwise it calls DDIInfoHandler.ddiCancel, whose outcome comes back later as a
 * DDIInfoEvent on the main thread. A type 15 result with serial_no swaps the form for the result
 * panel, refreshes the account and posts a type 16 event. Other outcomes end in a dialog.
 */
package com.zaldetro.app.activity.ddi;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.frame.eventbus.event.DDIInfoEvent;
import com.zaldetro.app.frame.eventbus.handler.DDIInfoHandler;
import com.zaldetro.app.model.AccountModel;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.view.CczqCustomDialog;
import com.syvitix.androidCCZQ.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 天天盈解约
 *
 */

public class DDICancelActivity extends AbstractBaseActivity {
    /**
     * The form panel and the result panel below swap visibility once a cancel succeeds.
     */
    private RelativeLayout submitRL;
    private RelativeLayout resultRL;

    @Override
    public void initView() {
        setContentView(R.layout.cczq_activity_ddi_cancel);
        titleId = R.string.ddi_cancel;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        submitRL = findViewById(R.id.ddi_rl_cancel);
        resultRL = findViewById(R.id.ddi_rl_cancel_result);
        Button btnCancel = findViewById(R.id.ddi_btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //个人用户
                AccountModel accountModel= CczqAccountHelp.getInstance().getAccountModel();
                // A non-empty organisation property other than "0" counts as non-personal; a null
                // account model or an empty property falls through to the cancel request.
                if (null != accountModel && !TextUtils.isEmpty(accountModel.getOrganProp()) && !accountModel.getOrganProp().equals("0")) {
                    new CczqCustomDialog.Builder(DDICancelActivity.this).setMessage(R.string.ddi_tips_not_person)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                    return;
                }
                // The outcome is handled in onEvent once the matching event is posted.
                DDIInfoHandler.ddiCancel(CczqAccountHelp.getInstance().getAccountModel().getAccountNo());
            }
        });
        Button btnCancelOk = findViewById(R.id.ddi_btn_cancel_ok);
        btnCancelOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DDIInfoEvent event) {
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());
        switch (event.getCurType()) {
            case "15": {
                // Concatenation turns a null result into the text null, so only an empty string
                // skips parsing.
                String result = event.getResult() + "";
                if (!TextUtils.isEmpty(result)) {
                    JSONObject obj = JSONObject.parseObject(result);
                    //解约
                    if (!obj.isEmpty() && obj.containsKey("serial_no")) {
                        // Hiding the back image leaves the result panel's button, which finishes
                        // the screen, as the on-screen way out.
                        submitRL.setVisibility(View.GONE);
                        backImg.setVisibility(View.GONE);
                        resultRL.setVisibility(View.VISIBLE);
                        DDIInfoHandler.queryDDIAccount(CczqAccountHelp.getInstance().getAccountModel().getAccountNo());
                        EventBus.getDefault().post(new DDIInfoEvent("16", ""));
                        return;
                    }
                }

                // Reached when the result is empty or lacks serial_no, so the raw result text
                // itself becomes the message; e.g. {} is shown as {}.
                showDialog(result);
                break;
            }
            case "-1": {
                String msg = String.valueOf(event.getResult());
                // Unlike the sign screen, both the 221270 case and other errors go to a dialog
                // here.
                if (!TextUtils.isEmpty(msg) && msg.contains("221270")) {
                    msg = "存在未完成天天盈委托";
                }
                showDialog(msg);
                break;
            }

            default: {
                break;
            }
        }
    }

    private void showDialog(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "操作失败";
        }
        new CczqCustomDialog.Builder(this).setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

}
