/*
 * Collects a transfer-in amount for the money-fund product whose codes are cached under prodTa and
 * prodCode, confirms that trading is open, submits the request and opens the result screen when
 * the reply carries a serial number. The work runs as two asynchronous round trips over EventBus.
 * The submit button asks TradingHourHandler for the trading status. onEvent(TradingHourEvent)
 * validates the typed amount and calls DDIInfoHandler.ddiTransferIn, and onEvent(DDIInfoEvent)
 * reads that reply. The activity must stay registered on the bus from initView until onDestroy for
 * either reply to reach it, while a text watcher keeps the clear button, tip label and submit
 * button in step with the input.
 */
package com.zaldetro.app.activity.ddi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.frame.eventbus.event.DDIInfoEvent;
import com.zaldetro.app.frame.eventbus.event.TradingHourEvent;
import com.zaldetro.app.frame.eventbus.handler.DDIInfoHandler;
import com.zaldetro.app.frame.eventbus.handler.TradingHourHandler;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.CommonViewUtils;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.CczqCustomDialog;
import com.syvitix.Android.TdxApp;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DDITransferInActivity extends AbstractBaseActivity {

    private EditText ddi_et_transfer_in_enable;//转入金额
    private ImageView cczq_rmb_clear;//清空按钮
    private TextView ddi_tv_transfer_in_all;//全部
    private TextView ddi_tv_transfer_in_shortage;//提示信息
    private TextView ddi_tv_transfer_in_fund_shortage;//资金不足跳转
    private TextView ddi_tv_transfer_in_expected_time_value;//预计完成时间

    private Button ddi_btn_transfer_in;//转入

    /**
     * Product identifiers read from the app cache in initView and passed unchanged to
     * ddiTransferIn; this activity never refreshes them afterwards.
     */
    private String prodTa = "";
    private String prodCode = "";


    @Override
    public void initView() {
        setContentView(R.layout.cczq_activity_ddi_transfer_in);
        titleId = R.string.cczq_transfer_in;
        // EventBus.register throws if this subscriber is already registered, so the guard keeps a
        // repeated initView from crashing; the matching unregister happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//订阅方法
        }
        prodTa = TdxApp.getACache().getAsString("prodTa");
        prodCode = TdxApp.getACache().getAsString("prodCode");

        ddi_et_transfer_in_enable = (EditText) findViewById(R.id.ddi_et_transfer_in_enable);

        // The hint gets an AbsoluteSizeSpan of 20 over its whole length, with true meaning
        // device-independent pixels, so the placeholder is sized on its own, apart from the
        // EditText's text size.
        SpannableString amount = new SpannableString(getResources().getString(R.string.cczq_hint_tranferin));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(20, true);
        amount.setSpan(ass, 0, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ddi_et_transfer_in_enable.setHint(new SpannedString(amount));

        cczq_rmb_clear = findViewById(R.id.cczq_rmb_clear);
        ddi_tv_transfer_in_all = findViewById(R.id.ddi_tv_transfer_in_all);
        ddi_tv_transfer_in_shortage = findViewById(R.id.ddi_tv_transfer_in_shortage);
        ddi_tv_transfer_in_fund_shortage = findViewById(R.id.ddi_tv_transfer_in_fund_shortage);
        ddi_tv_transfer_in_expected_time_value = findViewById(R.id.ddi_tv_transfer_in_expected_time_value);

        ddi_btn_transfer_in = findViewById(R.id.ddi_btn_transfer_in);

        // Matches the watcher's empty-input branch, because the watcher only fires on later
        // changes and the field starts empty.
        cczq_rmb_clear.setVisibility(View.INVISIBLE);
        ddi_tv_transfer_in_shortage.setVisibility(View.INVISIBLE);
        ddi_btn_transfer_in.setEnabled(false);


        //清除输入内容
        cczq_rmb_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher's empty branch, which hides this button and
                // the tip and disables submit again.
                ddi_et_transfer_in_enable.setText("");
            }
        });


        // Link shown when funds are short: it closes this flow, runs the callYzzz call and, when
        // that calls back, reopens the detail page and this page.
        ddi_tv_transfer_in_fund_shortage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both pages are finished first; the detail page is reached through its static
                // getInstance, and the null check skips it when none is held.
                finish();//结束自身页面
                if (DDIMainDetailActivity.getInstance() != null) {
                    DDIMainDetailActivity.getInstance().finish();//结束货基详细页面
                }
                CczqTdxHelp.callYzzz(new tdxWebViewCtroller.tdxWebCallListener() {
                    @Override
                    public void onCallBackListener(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                        //调用返回
                        LogUtils.d("test", "tdxOpenUrl tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                        // This activity has already been finished, so a context from
                        // CommonViewUtils starts the pages; FLAG_ACTIVITY_NEW_TASK is added
                        // because Android requires it when the starting context is not an
                        // activity.
                        Context context = CommonViewUtils.getContext();
                        Intent intent = new Intent(context.getApplicationContext(), DDIMainDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        // Launched after the detail page, so the two are started in order detail
                        // first, then this transfer-in page.
                        Intent loginPasswordIntent = new Intent(context.getApplicationContext(), DDITransferInActivity.class);
                        loginPasswordIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(loginPasswordIntent);
                    }
                });
            }
        });


        ddi_btn_transfer_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting sends nothing yet; it only starts the trading-hour check, whose
                // answer arrives in onEvent(TradingHourEvent), where the amount is read and sent.
                TradingHourHandler.checkTradingHour(CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), "NULL", "1");


            }
        });

        TextWatcher transferInWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入框开始输入
                if (TextUtils.isEmpty(s)) {//输入内容为空
                    cczq_rmb_clear.setVisibility(View.INVISIBLE);//清除按钮不显示
                    ddi_tv_transfer_in_shortage.setVisibility(View.INVISIBLE);//提示信息不显示
                    ddi_btn_transfer_in.setEnabled(false);
                    ddi_et_transfer_in_enable.setCursorVisible(false);
                } else {
                    cczq_rmb_clear.setVisibility(View.VISIBLE);//清除按钮显示
                    ddi_tv_transfer_in_shortage.setVisibility(View.INVISIBLE);//提示信息不显示
                    ddi_btn_transfer_in.setEnabled(true);
                    ddi_et_transfer_in_enable.setCursorVisible(true);
                    if (ddi_et_transfer_in_enable.getText().toString().equals("666")) {
                        ddi_tv_transfer_in_shortage.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        ddi_et_transfer_in_enable.addTextChangedListener(transferInWatcher);

        //全部
        ddi_tv_transfer_in_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ddi_et_transfer_in_enable.setText("10000");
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


    /**
     * 通用
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TradingHourEvent event) {
        // Runs on the main thread because it touches views. curType "0" carries a Boolean
        // trading-hour flag and "-1" an error message string; any other type passes through the
        // switch with no effect.
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());

        switch (event.getCurType()) {
            //判断交易时间
            case "0":
                boolean tradingHour = (boolean) event.getResult();
                if (tradingHour) {
                    // Empty input does nothing here, with no toast, though the watcher already
                    // keeps submit disabled while the field is empty.
                    String transferInAmount = ddi_et_transfer_in_enable.getText().toString();
                    if (!TextUtils.isEmpty(transferInAmount)) {
                        double amountValue;
                        // Unparsable text counts as zero: "abc" throws, becomes 0 and shows the
                        // must-be-above-zero toast, and "0.00" gives the same toast; "12.5" parses
                        // to 12.5 and is sent.
                        try {
                            amountValue = Double.parseDouble(transferInAmount);
                        } catch (NumberFormatException e) {
                            amountValue = 0;
                        }
                        if (amountValue > 0) {
                            // The raw typed string, such as "12.5", is sent rather than the parsed
                            // double, together with the transfer account from the account model's
                            // DDI info.
                            DDIInfoHandler.ddiTransferIn(clientId, prodTa, prodCode, CczqAccountHelp.getInstance().getAccountModel().getDdiInfo().getTransAccount(), transferInAmount);
                        } else {
                            ToastUtil.show(R.string.cczq_input_big_zero);
                        }
                    }
                } else {
                    //非交易时间,该功能暂停
                    CczqCustomDialog.Builder builder = new CczqCustomDialog.Builder(this);
                    builder.setMessage(R.string.ddi_tips_not_time);
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
                break;
            case "-1":
                //错误信息
                ToastUtil.show((String) event.getResult());
                break;
        }
    }

    /**
     * 货币基金
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DDIInfoEvent event) {
        // curType "9" is the transfer-in reply as a JSONObject, and "-1" an error message string.
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());

        switch (event.getCurType()) {
            //提交转入申请
            case "9":
                JSONObject transferInResultObj = (JSONObject) event.getResult();
                String serialNo = transferInResultObj.getString("serial_no");
                // A non-empty serial_no counts as success. This page finishes before the result
                // page starts, so going back from the result does not return here.
                if (!TextUtils.isEmpty(serialNo)) {//提交交易成功
                    finish();
                    startActivity(new Intent(DDITransferInActivity.this, DDITransferInResultActivity.class));
                } else {//提交交易失败
                    ToastUtil.show(R.string.cczq_transferin_fail);
                }
                break;

            case "-1":
                //错误信息
                ToastUtil.show((String) event.getResult());
                break;
        }
    }
}
