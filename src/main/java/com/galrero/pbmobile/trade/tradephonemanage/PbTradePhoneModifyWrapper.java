/*
 * Inflates one page from the top activity and reuses it for all three steps. setViewType resets
 * the countdown, the code field and mCid, then shows either an editable empty number field
 * (STEP_1) or the stored number masked and locked. The code button stores the number in mPhone and
 * the cid of the request in mCid; confirm sends the typed code on that cid. The activity forwards
 * replies to onDataAllReturn, which advances the step, saves the new number or clears the old one.
 */
package com.galrero.pbmobile.trade.tradephonemanage;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTimeButton;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;

import net.minidev.json.JSONObject;

/**
 * Modify and logoff pages of the trade phone number. Each step sends a code to a number (6403,
 * which returns the connection's cid) and checks the typed code on that connection (6404).
 * STEP_0 checks the stored number and leads to STEP_1, which checks and stores a new number.
 * STEP_2 checks the stored number, then forgets it and logs out every trade account.
 */
public class PbTradePhoneModifyWrapper {

    public enum PAGE_TYPE {STEP_0, STEP_1, STEP_2}

    private static final String PREF = "tradeLoginConfig";
    private static final String KEY = "SmsVerifyPhoneNum";
    private static final String LOGIN_TYPE = "6";
    private static final int PAGE_ID = 805023;

    private View mView;
    private TextView mTvHint;
    private EditText mEditPhone;
    private EditText mEditCode;
    private PbTimeButton mTimeButton;
    private Button mBtnConfirm;
    private PAGE_TYPE mType = PAGE_TYPE.STEP_0;
    /**
     * The number the last code went to; the STEP_1 save uses it rather than whatever the field
     * holds by the time the check passes.
     */
    private String mPhone = "";
    /**
     * -1 means no code was asked for on this step; setViewType resets it, so a code from STEP_0
     * cannot pass the STEP_1 check.
     */
    private int mCid = -1;

    /**
     * Inflated once against the current activity; later calls return the same view, so the
     * listeners are set only once.
     */
    public View getView() {
        if (mView != null) {
            return mView;
        }
        Activity activity = PbActivityStack.getInstance().currentActivity();
        mView = View.inflate(activity, R.layout.pb_phone_modify_layout, null);
        mTvHint = (TextView) mView.findViewById(R.id.pb_phone_modify_hint);
        mEditPhone = (EditText) mView.findViewById(R.id.pb_phone_modify_phone);
        mEditCode = (EditText) mView.findViewById(R.id.pb_phone_modify_code);
        mTimeButton = (PbTimeButton) mView.findViewById(R.id.pb_phone_modify_get_code);
        // The countdown runs for 60 000 ms, and the after-text shows the seconds left.
        mTimeButton.setTextAfter("%s秒后重新获取").setTextBefore("点击获取验证码").setLenght(60 * 1000);
        mTimeButton.setOnClickListener(v -> requestCode());
        mBtnConfirm = (Button) mView.findViewById(R.id.pb_phone_modify_confirm);
        mBtnConfirm.setOnClickListener(v -> checkCode());
        return mView;
    }

    public void setViewType(PAGE_TYPE type) {
        // Makes sure the fields exist when setViewType is called before getView.
        getView();
        mType = type;
        mCid = -1;
        mEditCode.setText("");
        mTimeButton.setWorkFlag(false);
        if (type == PAGE_TYPE.STEP_1) {
            mTvHint.setText("请输入新的交易关联手机号码");
            mEditPhone.setText("");
            mEditPhone.setEnabled(true);
            mBtnConfirm.setText("确定");
        } else {
            String saved = getSavedPhone();
            mTvHint.setText(type == PAGE_TYPE.STEP_2 ? "验证当前关联手机号码后注销" : "验证当前关联手机号码");
            // An 11-character number keeps its first three and last four characters, so
            // "abcdefghijk" shows as "abc****hijk". Any other length is shown unmasked.
            mEditPhone.setText(saved.length() == 11 ? saved.substring(0, 3) + "****" + saved.substring(7) : saved);
            mEditPhone.setEnabled(false);
            mBtnConfirm.setText(type == PAGE_TYPE.STEP_2 ? "确定注销" : "下一步");
        }
    }

    /**
     * Called when the page is left with the back key; a running countdown stops.
     */
    public void onViewHidden() {
        if (mTimeButton != null) {
            mTimeButton.setWorkFlag(false);
        }
    }

    /**
     * A non-empty stored value is passed through dealPhoneNumber under the same pref and key, and
     * its result is used. An empty or null result comes back as "".
     */
    private String getSavedPhone() {
        String num = PbPreferenceEngine.getInstance().getString(PREF, KEY, "");
        if (!TextUtils.isEmpty(num)) {
            num = PbGlobalData.getInstance().dealPhoneNumber(num, PREF, KEY);
        }
        return num == null ? "" : num;
    }

    private String currentPhone() {
        // Steps other than STEP_1 read the stored number, never the masked text in the field.
        return mType == PAGE_TYPE.STEP_1 ? mEditPhone.getText().toString().trim() : getSavedPhone();
    }

    private void requestCode() {
        mPhone = currentPhone();
        if (!PbGlobalData.getInstance().isPhone(mPhone)) {
            showToast("请输入正确的手机号码！");
            return;
        }
        // The countdown starts before the request is sent. It is stopped again when the request
        // returns a negative cid.
        mTimeButton.setWorkFlag(true);
        mCid = PbJYDataManager.getInstance().Request_GetSMSVerifyCode(PAGE_ID, PAGE_ID, mPhone, LOGIN_TYPE);
        if (mCid < 0) {
            mTimeButton.setWorkFlag(false);
            showToast("获取验证码失败，请稍后重试！");
        }
    }

    private void checkCode() {
        String code = mEditCode.getText().toString().trim();
        // Checks that a code was requested first, then that one was typed.
        if (mCid < 0) {
            showToast("未获取验证码，请先获取验证码！");
        } else if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空！");
        } else {
            PbJYDataManager.getInstance().Request_CheckSMSVerifyCode(mCid, PAGE_ID, PAGE_ID, mPhone, code, 0);
        }
    }

    /**
     * A passed code check (6404) moves to the next step; the activity has shown any error already.
     */
    public void onDataAllReturn(int moduleId, int requestNo, int functionNo, long errorCode, int reservId, JSONObject jData) {
        // Only successful code-check replies act here. Other function numbers and negative error
        // codes are ignored.
        if (functionNo != 6404 || errorCode < 0) {
            return;
        }
        Activity activity = PbActivityStack.getInstance().currentActivity();
        mTimeButton.setWorkFlag(false);
        if (mType == PAGE_TYPE.STEP_0) {
            // setViewType clears mCid, so the new number needs its own code.
            setViewType(PAGE_TYPE.STEP_1);
        } else if (mType == PAGE_TYPE.STEP_1) {
            // The new number is handed to dealPhoneNumber under the stored-number pref and key.
            PbGlobalData.getInstance().dealPhoneNumber(mPhone, PREF, KEY);
            showToast("交易关联手机号码已修改");
            if (activity instanceof PbTradePhoneManageActivity) {
                ((PbTradePhoneManageActivity) activity).switchView(PbTradePhoneManageActivity.VIEW_TYPE_MAIN);
            }
        } else {
            // The stored number is emptied before every trade account is logged out.
            PbPreferenceEngine.getInstance().saveString(PREF, KEY, "");
            PbJYDataManager.getInstance().logoutAllAccount(PAGE_ID, PAGE_ID);
            showToast("交易关联手机号码已注销");
            if (activity instanceof PbTradePhoneManageActivity) {
                ((PbTradePhoneManageActivity) activity).switchView(PbTradePhoneManageActivity.VIEW_TYPE_MAIN);
            }
        }
    }

    private void showToast(String text) {
        Toast.makeText(PbActivityStack.getInstance().currentActivity(), text, Toast.LENGTH_SHORT).show();
    }
}
