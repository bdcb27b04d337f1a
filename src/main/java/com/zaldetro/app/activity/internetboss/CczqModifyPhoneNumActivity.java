/*
 * Lets the user replace the account's phone number. It shows the current number masked, sends a
 * confirmation code to the new number, and on submit compares where the new number is registered
 * with the account's contact address. Submitting runs a chain of callbacks: handlePhoneLocale,
 * then the mismatch dialog if needed, then checkMobileCode, handlePhonenumPlace, adding or
 * modifying a place record, and finally updatePhoneNumToService. Each stage starts the next only
 * on success, and any failure stops the chain with a toast or dialog. The code countdown can
 * outlive the screen through CodeCountDownTimer and a cache entry, keyed by this class's name,
 * that holds the number the code was sent to.
 */
package com.zaldetro.app.activity.internetboss;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.model.FunctionType;
import com.zaldetro.app.model.TdxInfo;
import com.zaldetro.app.thirdlib.AmapHelp;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.CodeCountDownTimer;
import com.zaldetro.app.util.FormatCheckUtils;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.CczqCustomDialog;
import com.zaldetro.app.view.DialogHelp;
import com.syvitix.Android.TdxApp;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 修改手机号码
 */
public class CczqModifyPhoneNumActivity extends AbstractBaseActivity implements View.OnClickListener {

    /**
     * Wait of two minutes (120,000 ms) between code requests. It is passed to the timer when the
     * user taps the get-code link.
     */
    private static long COUNTDOWN_TIME = 2 * 60 * 1000L;

    private Button btnSubmit;
    private EditText etConfirmCode, etNewPhoneNum;
    private TextView tvGetCode, tvOldPhoneNum;
    /**
     * Set only when a number longer than 8 characters was displayed. Otherwise it stays "", so the
     * same-number check in checkPhoneNum can never match it.
     */
    private String oldPhoneNum = "";//原手机号码
    /**
     * Masked new number, then province and city, then the match or mismatch marker. It is filled
     * in by handlePhoneLocale and sent as extended information only after the number update
     * succeeds.
     */
    private String phoneAddresUnity = "";//新手机归属地与联系地址是否一致

    Context context;
    private CodeCountDownTimer codeCountDownTimer;

    @Override
    public void initView() {
        // 变更手机号
        titleId = R.string.title_update_phone_number;
        context = this;
        setContentView(R.layout.cczq_modify_phone_number_layout);

        btnSubmit = (Button) findViewById(R.id.btn_submit);
        etConfirmCode = (EditText) findViewById(R.id.et_confirm_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        etNewPhoneNum = (EditText) findViewById(R.id.et_new_phone_num);
        tvOldPhoneNum = (TextView) findViewById(R.id.tv_old_phone_num);

        btnSubmit.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);

        // Each field gets its own watcher, but both re-check the whole form, so an edit in either
        // field toggles the submit button.
        etConfirmCode.addTextChangedListener(new EditTextWatcher());
        etNewPhoneNum.addTextChangedListener(new EditTextWatcher());

        // setCountDownTimer runs after the views are bound, because it may restore a running
        // countdown and refill etNewPhoneNum.
        setOldPhoneNum();
        setCountDownTimer();
    }

    @Override
    public void finish() {
        codeCountDownTimer.onFinish();
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Submit runs the full number check, which covers format and difference from the
                // old number and can show a toast. The watcher's check is only length 11.
                // checkCode runs only if the number passes, by short-circuit.
                if (checkPhoneNum() && checkCode()) {
                    checkLocale();
                }
                break;
            case R.id.tv_get_code:
                if (checkPhoneNum()) {
                    // The countdown starts before the request is sent. getCodeForService resets it
                    // on failure so the link becomes usable again right away.
                    codeCountDownTimer.start(COUNTDOWN_TIME);
                    // Saves the number the code goes to, so that a reopened screen with a running
                    // countdown can refill the field (see setCountDownTimer).
                    TdxApp.getACache().put(context.getClass().getName() + "_phoneNum", etNewPhoneNum.getText().toString().trim());
                    getCodeForService();
                }
                break;
        }
    }

    private void setOldPhoneNum() {
        String oldPhoneNum = CczqAccountHelp.getInstance().getAccountModel().getPhoneNo();
        setOldPhoneNumView(oldPhoneNum);
        // If the account has no number loaded yet, this retries once after 2 seconds. If it is
        // still empty then, the label stays hidden.
        if (TextUtils.isEmpty(oldPhoneNum)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String oldPhoneNum = CczqAccountHelp.getInstance().getAccountModel().getPhoneNo();
                    setOldPhoneNumView(oldPhoneNum);
                }
            }, 2000);
        }
    }

    private void setOldPhoneNumView(String oldPhoneNum) {
        // The mask keeps characters 0–2 and everything from index 7 on, so short values are hidden
        // instead. For example, "13812345678" is shown as "138****5678".
        if (TextUtils.isEmpty(oldPhoneNum) || oldPhoneNum.length() <= 8) {
            tvOldPhoneNum.setVisibility(View.GONE);
            return;
        }
        this.oldPhoneNum = oldPhoneNum;
        tvOldPhoneNum.setVisibility(View.VISIBLE);
        // 隐藏第4到第7位
        tvOldPhoneNum.setText(String.format(context.getResources().getString(R.string.my_sjhmcz_tip), oldPhoneNum.substring(0, 3) + "****" + oldPhoneNum.substring(7)));
    }

    private void setCountDownTimer() {
        codeCountDownTimer = new CodeCountDownTimer(context);
        codeCountDownTimer.setListener(new CodeCountDownTimer.Listener() {
            @Override
            public void onTick(long millisUntilFinished) {
                setTvGetCode(true, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                setTvGetCode(false, 0);
            }
        });
        // Resumes a countdown left running from an earlier visit, using its remaining time, and
        // restores the number the code was sent to.
        if (codeCountDownTimer.haveUnfinishedTimer()) {
            codeCountDownTimer.start(codeCountDownTimer.getLastTimeLeft());
            String phoneNum = TdxApp.getACache().getAsString(context.getClass().getName() + "_phoneNum");
            if (!TextUtils.isEmpty(phoneNum)) {
                etNewPhoneNum.setText(phoneNum);
            }
        }
    }

    /**
     * true means a countdown is running, so the link is disabled and shows the whole seconds left.
     * For example, 95,400 ms gives 95 by integer division. false restores the clickable get-code
     * look.
     */
    private void setTvGetCode(boolean enable, long timeleft) {
        if (enable) {
            tvGetCode.setEnabled(false);
            tvGetCode.setText(String.format(context.getResources().getString(R.string.tips_get_code_later), timeleft / 1000));
            tvGetCode.setTextColor(context.getResources().getColor(R.color.ashline));
            tvGetCode.setBackground(context.getResources().getDrawable(R.drawable.cczq_background_disbale_shap));
        } else {
            tvGetCode.setEnabled(true);
            tvGetCode.setText(context.getResources().getString(R.string.title_get_confirm_code));
            tvGetCode.setTextColor(context.getResources().getColor(R.color.title_estimate_button_color));
            tvGetCode.setBackground(context.getResources().getDrawable(R.drawable.cczq_background_transparent_shap));
        }
    }

    /**
     * Simple mode only requires 11 characters after trimming and never shows a toast, so it suits
     * per-keystroke checks. Full mode rejects empty input and bad mobile formats. It also rejects
     * the current number, with a toast.
     */
    private boolean checkPhoneNum(boolean simple) {
        String phone = etNewPhoneNum.getText().toString().trim();
        if (simple) {
            return phone.length() == 11;
        }

        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        if (!FormatCheckUtils.checkMobilePhone(phone)) {
            return false;
        }
        if (TextUtils.equals(oldPhoneNum, phone)) {
            ToastUtil.show("新手机号码不能与原来手机号码相同", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    private boolean checkPhoneNum() {
        return checkPhoneNum(false);
    }

    /**
     * Any non-blank code is accepted here, and its real check happens on the service in
     * checkMobileCode.
     */
    private boolean checkCode() {
        String code = etConfirmCode.getText().toString().trim();
        return !TextUtils.isEmpty(code);
    }

    private void checkLocale1() {
        String address = CczqAccountHelp.getInstance().getAccountModel().getAddress();
        LogUtils.d("amapGeo address=" + address);
        if (TextUtils.isEmpty(address)) {
            handlePhoneLocale("");
        } else {
            DialogHelp.createProgressDialog(context, 0, "").show();
        }
    }

    /**
     * A missing or empty address is passed on as "". A non-empty city can never be found in "", so
     * a successful lookup then ends in the mismatch dialog.
     */
    private void checkLocale() {
        String address = CczqAccountHelp.getInstance().getAccountModel().getAddress();
        LogUtils.d("amapGeo address=" + address);
        if (TextUtils.isEmpty(address)) {
            handlePhoneLocale("");
        } else {
            handlePhoneLocale(address);
        }
    }

    /**
     * @param addr 联系地址
     */
    private void handlePhoneLocale(String addr) {
        // substring(7, 11) further down relies on this trimmed number having at least 11
        // characters.
        String phoneCode = etNewPhoneNum.getText().toString().trim();
        LogUtils.d("amapGeo phoneCode=" + phoneCode);
        // AmapHelp.juhePhone returns JSON whose error_code and result object carry the province
        // and city for the number.
        AmapHelp.juhePhone(phoneCode, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.d("juhePhone exception=" + e.getStackTrace().toString());
                DialogHelp.dismiss();
                showDialog("请求失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                DialogHelp.dismiss();
                LogUtils.d("juhePhone response=" + response + ",id=" + id);
                JSONObject json = JSONObject.parseObject(response);
                int errorCode = json.getIntValue("error_code");
                JSONObject result = json.getJSONObject("result");
                // Only error_code 0 together with a non-empty result counts as success. Any other
                // response shows the generic retry dialog.
                if (errorCode == 0 && result != null && !result.isEmpty()) {
                    result.getString("areacode");
                    String province = result.getString("province");
                    String city = result.getString("city");

                    // For example, "13812345678" with province P and city C gives "138****5678PC".
                    String phoneAddress = phoneCode.substring(0, 3) + "****" + phoneCode.substring(7, 11) + province + city;
                    // 联系地址中须包含城市，且城市之前的部分包含省份
                    if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(province)
                            && addr.contains(city) && addr.substring(0, addr.indexOf(city)).contains(province)) {
                        // Example: with province "Hubei" and city "Wuhan", the address "Hubei
                        // Wuhan Road 1" matches, because the text before "Wuhan" contains "Hubei".
                        // The address "Wuhan, Hubei" does not match, because that prefix is empty.
                        LogUtils.d("juhePhone same address=" + addr + ",province=" + province + ",city=" + city);
                        phoneAddresUnity = phoneAddress + "一致";
                        // On a match, the flow goes straight to code verification. On a mismatch,
                        // the user decides in showLocaleDialog.
                        checkMobileCode();
                        return;
                    }
                    LogUtils.d("juhePhone not same address=" + addr + ",province=" + province + ",city=" + city);
                    phoneAddresUnity = phoneAddress + "不一致";
                    showLocaleDialog();
                } else {
                    showDialog("请求失败，请重试");
                }
            }
        });
    }

    /**
     * Variant that decides a match by exact comparison of the lookup's areacode with citycode, not
     * by searching an address string.
     */
    private void handlePhoneLocale1(String citycode) {
        String phoneCode = etNewPhoneNum.getText().toString().trim();
        LogUtils.d("amapGeo phoneCode=" + phoneCode);
        AmapHelp.juhePhone(phoneCode, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.d("juhePhone exception=" + e.getStackTrace().toString());
                DialogHelp.dismiss();
                showDialog("请求失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                DialogHelp.dismiss();
                LogUtils.d("juhePhone response=" + response + ",id=" + id);
                JSONObject json = JSONObject.parseObject(response);
                int errorCode = json.getIntValue("error_code");
                JSONObject result = json.getJSONObject("result");
                if (errorCode == 0 && result != null && !result.isEmpty()) {
                    String areacode = result.getString("areacode");
                    String province = result.getString("province");
                    String city = result.getString("city");

                    String phoneAddress = phoneCode.substring(0, 3) + "****" + phoneCode.substring(7, 11) + province + city;

                    if (TextUtils.equals(citycode, areacode)) {
                        LogUtils.d("juhePhone same citycode=" + citycode + ",areacode=" + areacode);
                        phoneAddresUnity = phoneAddress + "一致";
                        checkMobileCode();
                    } else {
                        LogUtils.d("juhePhone not same citycode=" + citycode + ",areacode=" + areacode);
                        phoneAddresUnity = phoneAddress + "不一致";
                        showLocaleDialog();
                    }
                } else {
                    showDialog("请求失败，请重试");
                }
            }
        });
    }

    /**
     * "Re-enter" only closes the dialog so the number can be edited. "Submit directly" continues
     * to checkMobileCode with phoneAddresUnity already marked as a mismatch. Tapping the message
     * opens profile editing through CczqTdxHelp.callBase.
     */
    private void showLocaleDialog() {
        CczqCustomDialog.Builder builder = new CczqCustomDialog.Builder(context)
                .setMessage(Html.fromHtml("您输入的手机号码归属地和您的联系地址不一致，您可以重新输入手机号码或者是去" +
                        "<font color='#306CFF'><u>修改联系地址</u></font>"))
                .setNegativeButton("重新输入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("直接提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkMobileCode();
                        dialog.dismiss();
                    }
                });
        builder.setContentViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到个人资料修改
                CczqTdxHelp.callBase("GRZLGX", null);
            }
        });
        builder.create().show();
    }

    private void getCodeForService() {
        // The progress dialog is dismissed in the callback whatever the outcome.
        DialogHelp.createProgressDialog(context, 0, "").show();
        CczqTdxHelp.getCodeForService(etNewPhoneNum.getText().toString().trim(), CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String strMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + strMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                DialogHelp.dismiss();
                TdxInfo info = CczqTdxHelp.transferResponse(strMark, strFuncName, nErrFlag, szData);
                if (info.getErrorCode() != 0) {
                    ToastUtil.show(FunctionType.getFunctionTypeFromKey(strMark).getMessage(), Toast.LENGTH_SHORT);
                    // The countdown is cleared on failure so the user can request a code again at
                    // once.
                    codeCountDownTimer.resetTimer();
                } else {
                    ToastUtil.show(R.string.tips_get_code_success, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Verifies the code for the new number. On success the progress dialog stays up through
     * handlePhonenumPlace and is dismissed there on a failed step or in updatePhoneNumToService.
     * On failure it is dismissed here.
     */
    private void checkMobileCode() {
        DialogHelp.createProgressDialog(context, 0, "").show();
        CczqTdxHelp.checkMobileCode(etNewPhoneNum.getText().toString().trim()
                , CczqAccountHelp.getInstance().getAccountModel().getAccountNo()
                , etConfirmCode.getText().toString().trim()
                , new tdxWebViewCtroller.tdxSendCallBackListener() {
                    @Override
                    public void onRecData(String strMark, String strFuncName, int nErrFlag, String szData) {
                        LogUtils.d("tdxMark=" + strMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                        TdxInfo info = CczqTdxHelp.transferResponse(strMark, strFuncName, nErrFlag, szData);
                        if (info.getErrorCode() != 0) {
                            DialogHelp.dismiss();
                            ToastUtil.show(FunctionType.getFunctionTypeFromKey(strMark).getMessage(), Toast.LENGTH_SHORT);
                        } else {
                            handlePhonenumPlace();
                        }
                    }
                });
    }

    /**
     * Looks up the place record for the new number. A count above zero leads to modifying it,
     * otherwise one is added, and either success moves on to updatePhoneNumToService. The progress
     * dialog from checkMobileCode is still showing and is dismissed only on an error here. Error
     * dialogs prefer the server's errorInfo and fall back to the FunctionType message.
     */
    private void handlePhonenumPlace() {
        final String phoneNum = etNewPhoneNum.getText().toString().trim();
        CczqTdxHelp.queryPlacePhonenum(phoneNum, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String strMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + strMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo info = CczqTdxHelp.transferResponse(strMark, strFuncName, nErrFlag, szData);
                if (info.getErrorCode() != 0) {
                    DialogHelp.dismiss();
                    showDialog(TextUtils.isEmpty(info.getErrorInfo()) ? FunctionType.getFunctionTypeFromKey(strMark).getMessage() : info.getErrorInfo());
                } else {
                    if (info.getNum() > 0) {
                        CczqTdxHelp.modifyPlacePhonenum(phoneNum, new tdxWebViewCtroller.tdxSendCallBackListener() {
                            @Override
                            public void onRecData(String strMark, String strFuncName, int nErrFlag, String szData) {
                                LogUtils.d("tdxMark=" + strMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                                TdxInfo info = CczqTdxHelp.transferResponse(strMark, strFuncName, nErrFlag, szData);
                                // The add and modify steps also fail on a non-zero error flag, not
                                // only on an error code.
                                if (info.getErrorFlag() != 0 || info.getErrorCode() != 0) {
                                    DialogHelp.dismiss();
                                    showDialog(TextUtils.isEmpty(info.getErrorInfo()) ? FunctionType.getFunctionTypeFromKey(strMark).getMessage() : info.getErrorInfo());
                                } else {
                                    updatePhoneNumToService();
                                }
                            }
                        });
                    } else {
                        CczqTdxHelp.addPlacePhonenum(phoneNum, new tdxWebViewCtroller.tdxSendCallBackListener() {
                            @Override
                            public void onRecData(String strMark, String strFuncName, int nErrFlag, String szData) {
                                LogUtils.d("tdxMark=" + strMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                                TdxInfo info = CczqTdxHelp.transferResponse(strMark, strFuncName, nErrFlag, szData);
                                if (info.getErrorFlag() != 0 || info.getErrorCode() != 0) {
                                    DialogHelp.dismiss();
                                    showDialog(TextUtils.isEmpty(info.getErrorInfo()) ? FunctionType.getFunctionTypeFromKey(strMark).getMessage() : info.getErrorInfo());
                                } else {
                                    updatePhoneNumToService();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sends client_id and mobile_tel. On success it stores phoneAddresUnity as the
     * "phone_address_unity" extended field, clears the countdown, refreshes the trade accounts,
     * opens the finish screen and closes this one. On failure it shows the error dialog and leaves
     * the screen open.
     */
    private void updatePhoneNumToService() {
        Map<String, String> params = new ArrayMap<>();
        params.put("client_id", CczqAccountHelp.getInstance().getAccountModel().getAccountNo());
        params.put("mobile_tel", etNewPhoneNum.getText().toString().trim());
        CczqTdxHelp.updateCustomerInfo(params, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String strMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + strMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                DialogHelp.dismiss();
                TdxInfo info = CczqTdxHelp.transferResponse(strMark, strFuncName, nErrFlag, szData);
                if (info.getErrorCode() == 0) {
                    // Passes a null callback, so the result of this write is not awaited and does
                    // not affect navigation.
                    CczqTdxHelp.updateExtendedInformation(CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), "phone_address_unity", phoneAddresUnity, null);
                    codeCountDownTimer.resetTimer();
                    CczqAccountHelp.getInstance().getTradeAccounts();
                    startNewActivity(new Intent(context, CczqModifyPhoneNumberFinishActivity.class));
                    finish();
                } else {
                    showDialog(TextUtils.isEmpty(info.getErrorInfo()) ? FunctionType.getFunctionTypeFromKey(strMark).getMessage() : info.getErrorInfo());
                }
            }
        });
    }

    private void showDialog(String message) {
        // An empty message shows nothing. For example, this happens when both errorInfo and the
        // FunctionType message are empty.
        if (TextUtils.isEmpty(message)) return;
        new CczqCustomDialog.Builder(context).setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public boolean isChangeData() {
        return !TextUtils.isEmpty(etConfirmCode.getText().toString().trim()) || !TextUtils.isEmpty(etNewPhoneNum.getText().toString().trim());
    }

    class EditTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Uses the simple length check so no toast appears while typing. The full validation
            // happens on submit.
            boolean isCheckNum = checkPhoneNum(true);
            boolean isCheckCode = checkCode();
            btnSubmit.setEnabled(isCheckNum && isCheckCode);
        }
    }

}
