/*
 * Runs the last step of opening a DDI account and shows how it went. Each onResume shows a
 * progress dialog, then either sends a pending cancel request or goes straight to the system
 * (secum) account query. Replies come back as EventBus AccountInfoEvent and DDIInfoEvent objects
 * on the main thread. Their type codes pick the next request: sign the electronic agreement, open
 * the secum account, or open or query the DDI account. The openSecum flag records that the secum
 * account was opened in the current pass, and opened holds the final outcome. The chain ends in
 * show, which fills the result view, or in showError, which hides it and finishes the activity
 * once confirmed.
 */
package com.zaldetro.app.activity.ddi;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.frame.eventbus.event.AccountInfoEvent;
import com.zaldetro.app.frame.eventbus.event.DDIInfoEvent;
import com.zaldetro.app.frame.eventbus.handler.AccountInfoHandler;
import com.zaldetro.app.frame.eventbus.handler.DDIInfoHandler;
import com.zaldetro.app.model.DDIInfo;
import com.zaldetro.app.model.TdxInfo;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqDDIHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.CczqCustomDialog;
import com.zaldetro.app.view.DialogHelp;
import com.syvitix.Android.TdxApp;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName: DDIOpenResultActivity
 * @Description: 发起开通结果
 */
public class DDIOpenResultActivity extends AbstractBaseActivity {

    /**
     * The result image, message and button stay invisible from initView until show makes them
     * visible.
     */
    private Button ddi_btn_open_result;
    private ImageView ddi_img_open_result;
    private TextView ddi_tv_auto_into;
    private TextView ddi_tv_open_result;
    private TextView ddi_tv_retained;
    private RelativeLayout ddi_rl_result;
    /**
     * opened is last set by the type "0" DDIInfoEvent handler and picks the screen the result
     * button opens. openSecum becomes true once a type "1" event delivers a secum account and is
     * cleared on every onResume. While it is set, type "4" account results are ignored, and the
     * "-1" and "19" cases open the DDI account instead of querying it.
     */
    private boolean opened = false, openSecum = false;
    /**
     * secumAccount is filled only by a type "1" event and is passed to openDDIAccount while
     * openSecum is set. prodTa and prodCode are read from ACache once in initView and go into most
     * requests.
     */
    private String secumAccount = "", prodTa = "", prodCode = "";

    @Override
    public void initView() {
        setContentView(R.layout.cczq_activity_ddi_open_result);
        // The guard skips a second register call, because EventBus throws when the same subscriber
        // is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        prodTa = TdxApp.getACache().getAsString("prodTa");
        prodCode = TdxApp.getACache().getAsString("prodCode");
        ((TextView) findViewById(R.id.titleTV))
                .setText(R.string.cczq_open_result);

        ddi_rl_result = (RelativeLayout) findViewById(R.id.ddi_rl_result);
        ddi_img_open_result = (ImageView) findViewById(R.id.ddi_img_open_result);
        ddi_tv_auto_into = (TextView) findViewById(R.id.ddi_tv_auto_into);
        ddi_tv_open_result = (TextView) findViewById(R.id.ddi_tv_open_result);
        ddi_tv_retained = (TextView) findViewById(R.id.ddi_tv_retained);
        // setFlags replaces the paint's whole flag set with the underline flag.
        ddi_tv_retained.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        ddi_btn_open_result = (Button) findViewById(R.id.ddi_btn_open_result);
        ddi_btn_open_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes before the next screen starts, so going back from that
                // screen does not return here.
                DDIOpenResultActivity.this.finish();
                if (opened)
                    startActivity(new Intent(DDIOpenResultActivity.this,
                            DDIMainDetailActivity.class));
                else
                    startActivity(new Intent(DDIOpenResultActivity.this,
                            DDIOpenResultDetailActivity.class));
            }
        });
        ddi_tv_retained.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DDIOpenResultActivity.this,
                        DDIReserveBalanceSettingActivity.class));
            }
        });

        // These stay hidden while the progress dialog is up, so no default outcome shows before a
        // reply arrives.
        ddi_img_open_result.setVisibility(View.INVISIBLE);
        ddi_tv_open_result.setVisibility(View.INVISIBLE);
        ddi_btn_open_result.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The progress dialog is closed later, by show or by a DialogHelp.dismiss call in one of
        // the event handlers.
        DialogHelp.createProgressDialog(
                this,
                0,
                "",
                true,
                false,
                10 * 1000,
                "").show();
        // Each resume restarts the chain from the account query, so the flag from an earlier pass
        // must not suppress the type "4" handling.
        openSecum = false;
        handleConvertion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消订阅
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The progress dialog is dismissed first. isOpened true selects the success image, text and
     * button label, and false selects the submitted state.
     */
    private void show(boolean isOpened) {
        DialogHelp.dismiss();

        ddi_rl_result.setVisibility(View.VISIBLE);
        if (isOpened) {
            ddi_img_open_result
                    .setBackgroundResource(R.drawable.cczq_result_yes);
            ddi_tv_open_result.setText(R.string.cczq_ddi_open_success);
            ddi_btn_open_result.setText(R.string.cczq_ddi_open_access);
        } else {
            ddi_img_open_result
                    .setBackgroundResource(R.drawable.cczq_result_submit);
            ddi_tv_open_result.setText(R.string.cczq_ddi_open_submit);
            ddi_btn_open_result.setText(R.string.cczq_view_result);
        }

        ddi_img_open_result.setVisibility(View.VISIBLE);
        ddi_tv_open_result.setVisibility(View.VISIBLE);
        ddi_btn_open_result.setVisibility(View.VISIBLE);

    }

    private void showError(String error) {
        ddi_rl_result.setVisibility(View.INVISIBLE);
        ddi_tv_retained.setVisibility(View.INVISIBLE);
        // The retained-balance link is hidden here, and show never makes it visible again.
        ddi_btn_open_result.setVisibility(View.INVISIBLE);

        // error + "" turns a null message into the text "null" rather than failing. Confirming
        // dismisses the dialog and finishes the activity.
        new CczqCustomDialog.Builder(DDIOpenResultActivity.this)
                .setMessage(error + "")
                .setPositiveButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                DDIOpenResultActivity.this.finish();
                            }
                        }).create().show();
    }

    /**
     * 查询客户有无签电子协议
     */
    private void protocolRemains() {
        // Reads the client's agreement records. Zero rows leads to signProtocol. Otherwise only
        // the first row is checked: an agree_type containing "+" opens the secum account directly,
        // and a missing or different agree_type signs first. If the query fails, nothing further
        // is sent.
        CczqTdxHelp.queryAgreement(clientId,
                "01",
                "+",
                new tdxWebViewCtroller.tdxSendCallBackListener() {
                    @Override
                    public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                        LogUtils.d("jdoe tdxMark=" + tdxMark + ",strFuncName=" + strFuncName +
                                ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                        TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                        if (tdxInfo.getErrorFlag() == 0 &&
                                tdxInfo.getErrorCode() == 0) {
                            int dataNum = tdxInfo.getNum();
                            if (dataNum == 0) {
                                // 没签协议，先签协议
                                signProtocol();
                            } else if (dataNum > 0) {
                                // 签过协议，直接开通系统账户
                                JSONObject jsonData = tdxInfo.getData().getJSONObject(0);
                                if (!jsonData.isEmpty() && jsonData.containsKey("agree_type")) {
                                    if (jsonData.getString("agree_type").contains("+")) {
                                        DDIInfoHandler.openSecumAccount(clientId, prodTa);
                                    } else {
                                        signProtocol();
                                    }
                                } else {
                                    signProtocol();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 签电子协议
     */
    private void signProtocol() {
        // Fetches the agreement template and signs using the first row's agree_model_no. Every
        // branch ends in openSecumAccount: sign success, sign failure, missing model number and
        // missing template. The non-success branches also show a failure toast, so an agreement
        // problem never stops the account from being opened.
        CczqTdxHelp.queryAgreementTemplate(clientId,
                "+",
                new tdxWebViewCtroller.tdxSendCallBackListener() {
                    @Override
                    public void onRecData(String tdxMark1, String strFuncName1, int nErrFlag1, String szData1) {
                        LogUtils.d("jdoe tdxMark1=" + tdxMark1 + ",strFuncName=" + strFuncName1 +
                                ",nErrFlag=" + nErrFlag1 + ",szData=" + szData1);
                        TdxInfo tdxInfo1 = CczqTdxHelp.transferResponse(tdxMark1, strFuncName1, nErrFlag1, szData1);
                        // Unlike the sign reply below, this check does not look at getErrorCode,
                        // only the error flag and the row count.
                        if (tdxInfo1.getErrorFlag() == 0 && tdxInfo1.getNum() > 0) {
                            JSONObject protocolData = tdxInfo1.getData().getJSONObject(0);
                            if (!protocolData.isEmpty() && protocolData.containsKey("agree_model_no")) {
                                String agreeModelNO = protocolData.getString("agree_model_no");
                                CczqTdxHelp.signAgreement(clientId,
                                        "+",
                                        "01",
                                        agreeModelNO,
                                        new tdxWebViewCtroller.tdxSendCallBackListener() {
                                            @Override
                                            public void onRecData(String tdxMark1, String strFuncName1, int nErrFlag1, String szData1) {
                                                LogUtils.d("jdoe tdxMark1=" + tdxMark1 + ",strFuncName=" + strFuncName1 +
                                                        ",nErrFlag=" + nErrFlag1 + ",szData=" + szData1);
                                                TdxInfo tdxInfo2 = CczqTdxHelp.transferResponse(tdxMark1, strFuncName1, nErrFlag1, szData1);
                                                if (tdxInfo2.getErrorFlag() == 0 &&
                                                        tdxInfo2.getErrorCode() == 0) {
                                                    // 签电子协议成功后，开通系统账户
                                                    DDIInfoHandler.openSecumAccount(clientId, prodTa);
                                                } else {
                                                    // 签电子协议失败后，仍开通系统账户
                                                    DDIInfoHandler.openSecumAccount(clientId, prodTa);
                                                    ToastUtil.show("操作失败");
                                                }
                                            }
                                        });
                            } else {
                                // 协议模板号为空时，直接开通系统账户
                                DDIInfoHandler.openSecumAccount(clientId, prodTa);
                                ToastUtil.show("操作失败");
                            }
                        } else {
                            // 无电子协议模板时，直接开通系统账户
                            DDIInfoHandler.openSecumAccount(clientId, prodTa);
                            ToastUtil.show("操作失败");
                        }
                    }
                });
    }

    /**
     * 是否有进行中的彻底清算
     */
    private void handleConvertion() {
        // TextUtils.equals handles null, so a missing cancelDDI entry takes the else branch and
        // queries the account directly.
        if (TextUtils.equals("1", TdxApp.getACache().getAsString("cancelDDI"))) {
            // 彻底清算待处理时，先发起清算请求，成功后再查询系统账户
            CczqDDIHelp.ddiCancel(clientId, new tdxWebViewCtroller.tdxSendCallBackListener() {
                @Override
                public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                    LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                    TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                    // Only a reply with no error flag and at least one row clears the marker and
                    // moves on. Otherwise the marker stays "1", so the cancel is sent again on the
                    // next resume, and no account query is made in this pass.
                    if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                        TdxApp.getACache().put("cancelDDI", "0");
                        AccountInfoHandler.querySecumAccount(clientId, prodTa);
                    }
                }
            });
        } else {
            AccountInfoHandler.querySecumAccount(clientId, prodTa);
        }
    }

    /*****************************************************************************************
     * 系统账户事件监听
     *****************************************************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountInfoEvent event) {
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());
        switch (event.getCurType()) {
            // Type "4" carries the secum status in getResult. With openSecum false, a status of
            // "0" or "b" goes straight to signElectronicAgreement. Any other value, including
            // empty, goes to signProtocol, which always ends in openSecumAccount. With openSecum
            // true the event is ignored, because the type "1" handler has already sent the
            // agreement request.
            case "4":
                String psType = event.getResult();
                if (!openSecum) {
                    if (!TextUtils.isEmpty(psType) && (psType.equals("0") || psType.equals("b"))) {
                        DDIInfoHandler.signElectronicAgreement(clientId, prodTa, prodCode);
                    } else {
                        // 系统无账户时，先签电子协议
                        signProtocol();
                    }
                }
                break;
            // The error is shown only as a toast. The result widgets stay hidden, and the user
            // leaves through the title bar or back.
            case "-1":
                ToastUtil.show(event.getResult());
                DialogHelp.dismiss();
                break;
        }
    }

    /*****************************************************************************************
     * 投顾账户事件监听
     *****************************************************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DDIInfoEvent event) {
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());
        switch (event.getCurType()) {
            case "0":
                // Only a non-null ddiInfo with a non-empty status and accStatus "0" leads to a
                // result on screen. Any other state, null included, sends openDDIAccount with the
                // secum account held in the account model.
                DDIInfo ddiInfo = CczqAccountHelp.getInstance().getAccountModel().getDdiInfo();
                LogUtils.d("ddiInfo=" + ddiInfo);
                if (ddiInfo != null && !TextUtils.isEmpty(ddiInfo.getAccStatus()) &&
                        !TextUtils.isEmpty(ddiInfo.getStatus()) && ddiInfo.getAccStatus().equals("0")) {

                    // Under auto-transfer status "0", a secum status of "0" shows success, and "b"
                    // or empty shows the submitted state. Any other non-empty value calls neither
                    // show nor dismiss, so the progress dialog stays up.
                    if (ddiInfo.getStatus().equals("0")) {
                        //0 为开通自动转入
                        ddi_tv_auto_into.setText(R.string.cczq_ddi_auto_into);
                        ddi_tv_auto_into.setTextColor(getResources().getColor(
                                R.color.ash));

                        String secumType = CczqAccountHelp.getInstance().getAccountModel().getSecumStatus();

                        if (!TextUtils.isEmpty(secumType)) {
                            if (secumType.equals("0")) {
                                opened = true;
                                // 系统账户有效
                                show(true);
                            }
                            if (secumType.equals("b")) {
                                opened = false;
                                // 系统账户无效
                                show(false);
                            }
                        } else {
                            opened = false;
                            show(false);
                        }
                    }
                    if (ddiInfo.getStatus().equals("1")) {
                        //1 为关闭自动转入
                        ddi_tv_auto_into.setText(R.string.cczq_ddi_auto_into_off);
                        ddi_tv_auto_into.setTextColor(getResources().getColor(
                                R.color.red1));
                        // Under status "1", only secum status "0" counts as opened; anything else,
                        // null included, shows the submitted state. Status values other than "0"
                        // and "1" show nothing.
                        opened = "0".equals(CczqAccountHelp.getInstance().getAccountModel().getSecumStatus());
                        show(opened);
                    }

                } else {
                    DDIInfoHandler.openDDIAccount(clientId, prodTa, prodCode,
                            CczqAccountHelp.getInstance().getAccountModel()
                                    .getSecumAccount());
                }
                break;
            case "-1":
                // The cast assumes a String result for type "-1"; any other object type throws
                // ClassCastException here.
                String errorMsg = (String) event.getResult();
                if (!TextUtils.isEmpty(errorMsg)) {
                    // The codes are matched anywhere in the message text. The early return skips
                    // the dismiss below, so the progress dialog stays up while the follow-up
                    // request runs.
                    if (errorMsg.contains("142330")||errorMsg.contains("144538")) {
                        // 这两个错误码时，继续开通或查询投顾账户
                        if (openSecum) {
                            DDIInfoHandler.openDDIAccount(clientId, prodTa, prodCode, secumAccount);
                        } else {
                            DDIInfoHandler.queryDDIAccount(clientId);
                        }
                        return;
                    } else if (!errorMsg.contains("220909")) {
                        // 220909 不提示错误
                        showError(errorMsg);
                    }
                } else {
                    showError("请求失败，请重试");
                }
                DialogHelp.dismiss();
                break;
            case "1":
                // Type "1" returns the new secum account number, and an empty result ends the
                // chain. openSecum is set before querySecumAccount, so the type "4" reply to that
                // query is skipped. The pending signElectronicAgreement then carries the chain on
                // through its type "22" reply.
                secumAccount = (String) event.getResult();
                if (!TextUtils.isEmpty(secumAccount)) {
                    DDIInfoHandler.signElectronicAgreement(clientId, prodTa, prodCode);
                    openSecum = true;
                    AccountInfoHandler.querySecumAccount(clientId, prodTa);
                }
                break;
            case "2":
                // The progress dialog is dismissed at once, so the type "0" reply to this query
                // fills in the result with no dialog in front.
                DDIInfoHandler.queryDDIAccount(clientId);
                DialogHelp.dismiss();
                break;
            case "19":
                // Same continuation as the two tolerated error codes under "-1": open the DDI
                // account after a secum opening in this pass, otherwise query it.
                if (openSecum) {
                    DDIInfoHandler.openDDIAccount(clientId, prodTa, prodCode, secumAccount);
                } else {
                    DDIInfoHandler.queryDDIAccount(clientId);
                }
                break;
            case "22":
                // The result must be a JSONObject. A result_code other than "0", or a missing one,
                // ends the chain with the dialog dismissed and nothing shown.
                JSONObject jsonData = (JSONObject) event.getResult();
                String resultCode = jsonData.getString("result_code");
                if ("0".equals(resultCode)) {
                    // 签电子协议成功后，查询投顾账户
                    DDIInfoHandler.queryDDIAccount(clientId);
                }
                DialogHelp.dismiss();
                break;
            case "16":
                // Type "16" closes this screen with no result shown.
                finish();
                break;
        }
    }
}
