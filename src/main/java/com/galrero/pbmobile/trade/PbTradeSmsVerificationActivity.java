/*
 * Reads the mode, the SMS number and the wait time from the intent and shows only that mode's
 * controls. Every tap except back first needs a valid phone number. The code request stores the
 * connection it opens in mCid, and the down-type check must reuse it, so that check is refused
 * until a request has succeeded. Replies come back through onDataAllReturn, which reacts only to
 * the two check functions: a failure shows the server text, and a success sets RESULT_OK and
 * closes the page.
 */
package com.galrero.pbmobile.trade;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbTimeButton;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.hq.ReferencePbHandler;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;

import net.minidev.json.JSONObject;

/**
 * SMS check of the phone number before a trade login of a node that asks for it ("smsverify").
 * Down type: a code is sent to the number (6403, which opens a connection and returns its cid) and
 * checked on that connection (6404). Upload type: the user texts the node's "smsnumber" from the
 * phone and the number is then checked (6405). A passed check keeps the number under
 * tradeLoginConfig/SmsVerifyPhoneNum, so the login goes on at the next tap.
 */
public class PbTradeSmsVerificationActivity extends PbBaseActivity implements View.OnClickListener, ReferenceHandlerInterface {

    private String mLoginType;
    private boolean mIsUploadType;
    private boolean mShowRiskBook;
    private String mSmsNumber;
    private EditText mEditPhone;
    private EditText mEditCode;
    private PbTimeButton mTimeButton;
    private CheckBox mRiskBook;
    /**
     * Holds the value returned by the last code request. It stays negative until one succeeds, and
     * the down-type check will not run while it is negative.
     */
    private int mCid = -1;
    /**
     * The trimmed phone text read at the latest tap other than back, even if it then fails the
     * phone check. onDataAllReturn saves this value, so the number kept is the one read at the
     * latest tap.
     */
    private String mPhone = "";

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_jy_sms_verify_activity);
        // This id is passed as both owner and receiver of every request on this page.
        mPagerId = 802006;
        mBaseHandler = new ReferencePbHandler(this);
        Intent intent = getIntent();
        mLoginType = intent.getStringExtra("LoginType");
        mIsUploadType = intent.getBooleanExtra("IsUploadType", false);
        mShowRiskBook = intent.getBooleanExtra("showriskbook", false);
        mSmsNumber = intent.getStringExtra("smsnumber");
        // The default wait is 60 seconds. Only a non-empty, digits-only extra replaces it: "90"
        // gives 90, while "-5" or "1.5" keeps 60.
        long waitSeconds = 60;
        String timeout = intent.getStringExtra("timeout");
        if (!TextUtils.isEmpty(timeout) && TextUtils.isDigitsOnly(timeout)) {
            waitSeconds = Long.parseLong(timeout);
        }

        ((TextView) findViewById(R.id.tv_public_head_middle_name)).setText("短信验证");
        findViewById(R.id.img_public_head_left_back).setOnClickListener(this);
        mRiskBook = (CheckBox) findViewById(R.id.checkbox_risk_book);
        int riskVisible = mShowRiskBook ? View.VISIBLE : View.GONE;
        mRiskBook.setVisibility(riskVisible);
        findViewById(R.id.tv_notice_risk_book).setVisibility(riskVisible);

        mEditPhone = (EditText) findViewById(R.id.edit_register_phonenum);
        mEditCode = (EditText) findViewById(R.id.edit_register_yzm);
        mTimeButton = (PbTimeButton) findViewById(R.id.btn_register_hqyzm);
        // setLenght takes milliseconds, so the default 60 seconds becomes 60000.
        mTimeButton.setTextAfter("%s秒后重新获取").setTextBefore("点击获取验证码").setLenght(waitSeconds * 1000);
        mTimeButton.setOnClickListener(this);
        findViewById(R.id.btn_sms_verify_down).setOnClickListener(this);
        findViewById(R.id.btn_sms_register_up).setOnClickListener(this);
        findViewById(R.id.btn_sms_verify_up).setOnClickListener(this);

        // down and up are always opposites, so only one mode's controls are visible at a time.
        int down = mIsUploadType ? View.GONE : View.VISIBLE;
        int up = mIsUploadType ? View.VISIBLE : View.GONE;
        findViewById(R.id.ll_smsverify_checkcode_down_type).setVisibility(down);
        mEditCode.setVisibility(down);
        mTimeButton.setVisibility(down);
        findViewById(R.id.btn_sms_verify_down).setVisibility(down);
        for (int id : new int[]{R.id.tv_smsverify_up_type_1, R.id.yhmsg, R.id.tv_smsverify_up_type_2, R.id.yhphone,
                R.id.tv_smsverify_up_type_3, R.id.tv_smsverify_up_type_4, R.id.btn_sms_register_up, R.id.btn_sms_verify_up}) {
            findViewById(id).setVisibility(up);
        }
        // The number to text is filled in only in upload mode; a missing extra shows as an empty
        // field.
        if (mIsUploadType) {
            ((TextView) findViewById(R.id.yhphone)).setText(mSmsNumber == null ? "" : mSmsNumber);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_public_head_left_back) {
            finish();
            return;
        }
        // This runs before any button is told apart, so the get-code, send-SMS and both check
        // buttons all need a valid number.
        mPhone = mEditPhone.getText().toString().trim();
        if (!PbGlobalData.getInstance().isPhone(mPhone)) {
            showDialog("请输入正确的手机号码！");
            return;
        }
        if (id == R.id.btn_register_hqyzm) {
            mTimeButton.setWorkFlag(true);
            mCid = PbJYDataManager.getInstance().Request_GetSMSVerifyCode(mPagerId, mPagerId, mPhone, mLoginType);
            // A negative cid means no code request went out, so the button's work flag set just
            // above is cleared again.
            if (mCid < 0) {
                mTimeButton.setWorkFlag(false);
                showDialog("获取验证码失败，请稍后重试！");
            }
        } else if (id == R.id.btn_sms_register_up) {
            // A missing SMS number gives a bare "smsto:" target. If no app accepts the intent, the
            // catch tells the user to text the number by hand.
            Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (mSmsNumber == null ? "" : mSmsNumber)));
            try {
                startActivity(sms);
            } catch (Exception e) {
                showDialog("请用本机发送短信至" + mSmsNumber);
            }
        } else if (riskBookAgreed()) {
            if (id == R.id.btn_sms_verify_down) {
                String code = mEditCode.getText().toString().trim();
                if (mCid < 0) {
                    showDialog("未获取验证码，请重新点击获取验证码！");
                } else if (TextUtils.isEmpty(code)) {
                    showDialog("验证码不能为空，请重新输入！");
                } else {
                    // The check is sent on the connection returned by the code request, the one
                    // that sent the code.
                    PbJYDataManager.getInstance().Request_CheckSMSVerifyCode(mCid, mPagerId, mPagerId, mPhone, code, 0);
                }
            } else if (id == R.id.btn_sms_verify_up) {
                // The upload check needs no earlier cid. A negative result means it was not sent;
                // otherwise the answer arrives later as 6405.
                if (PbJYDataManager.getInstance().Request_CheckSMSVerifyCodeUp(mPagerId, mPagerId, mPhone, mLoginType) < 0) {
                    showDialog("验证失败，请确认已发送短信！");
                }
            }
        }
    }

    private boolean riskBookAgreed() {
        if (mShowRiskBook && !mRiskBook.isChecked()) {
            showDialog("请先阅读并同意风险揭示书！");
            return false;
        }
        return true;
    }

    @Override
    public void onDataAllReturn(int moduleId, int requestNo, int functionNo, long errorCode, int reservId, JSONObject jData) {
        // Replies to the code request itself (6403) are ignored here, because its cid was already
        // taken from the request's return value.
        if (functionNo != 6404 && functionNo != 6405) {
            return;
        }
        if (errorCode < 0) {
            // The server's error text is read from field "2"; if it is missing or empty, a generic
            // message is shown instead.
            String msg = jData == null ? null : jData.getAsString("2");
            showDialog(TextUtils.isEmpty(msg) ? "验证失败" : msg);
            return;
        }
        PbGlobalData.getInstance().dealPhoneNumber(mPhone, "tradeLoginConfig", "SmsVerifyPhoneNum");
        setResult(RESULT_OK);
        finish();
    }

    private void showDialog(String msg) {
        // The dialog cannot be cancelled by back or by a touch outside; only the OK button, whose
        // handler is empty, closes it.
        new PbAlertDialog(this).builder().setTitle("提示").setMsg(msg).setCancelable(false)
                .setCanceledOnTouchOutside(false).setPositiveButton("确定", v -> {
                }).show();
    }
}
