/*
 * Builds a registration form with phone, SMS code with a countdown button, password and a register
 * button. The SMS button passes the trimmed phone and a main-looper handler to
 * UIYhtLoginViewExCtroller, whose timer messages relabel the button. The register button checks
 * the fields locally and sends the registration through the message service manager.
 */
package com.syvitix.yht;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.javaControl.tdxButton;

/** Registration of a unified account (view 1661206528): phone, SMS code and password. */
public class UIYhtZcView extends UIYhtBaseView {
    private EditText mEditPhone, mEditYzm, mEditMm;
    private tdxButton mBtnYzm;
    /**
     * Used here only for sending the SMS code and its countdown; the registration request does not
     * go through it.
     */
    private UIYhtLoginViewExCtroller mCtroller;

    public UIYhtZcView(Context context) {
        super(context);
        mstrTitle = "注册统一账号";
    }

    @Override
    protected void InitForm(Context context) {
        mCtroller = new UIYhtLoginViewExCtroller(context);
        mEditPhone = AddEdit("手机号", false);
        mEditYzm = AddEdit("短信验证码", false);
        // A HANDLER_TIMER message shows arg1 as seconds (arg1 of 45 gives "45秒"), and any other
        // message restores the label.
        final Handler timer = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mBtnYzm.setText(msg.what == mCtroller.HANDLER_TIMER ? msg.arg1 + "秒" : "获取验证码");
            }
        };
        mBtnYzm = AddButton("获取验证码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCtroller.YzmOnClick(timer, mEditPhone.getText().toString().trim());
            }
        });
        mEditMm = AddEdit("设置密码", true);
        AddButton("注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mEditPhone.getText().toString().trim(), yzm = mEditYzm.getText().toString().trim();
                // Only the phone's length is checked, at least 11 characters after trimming; the
                // code and the password just must be non-empty.
                if (phone.length() < 11 || yzm.isEmpty() || mEditMm.getText().length() == 0) {
                    ToastTs("请输入手机号、验证码和密码");
                    return;
                }
                // A missing service manager and a negative return from the registration call end
                // in the same toast; success shows nothing on this page.
                if (tdxAppFuncs.getInstance().GetMsgServiceManager() == null
                        || tdxAppFuncs.getInstance().GetMsgServiceManager().PULregisterAccount("", yzm, phone,
                        mEditMm.getText().toString(), GenServiceSendID(), 0, "") < 0) {
                    ToastTs("注册请求发送失败");
                }
            }
        });
    }
}
