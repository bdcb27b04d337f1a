package com.syvitix.yht;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.syvitix.javaControl.tdxButton;

/**
 * Unified account login (view 1661140992): account and password, or the phone with an SMS code;
 * the login runs in UIYhtLoginViewExCtroller, whose result closes the page (telling the page that
 * opened it) or shows the reason.
 */
public class UIYhtLoginViewEx extends UIYhtBaseView {
    protected UIYhtLoginViewExCtroller mCtroller = null;
    private EditText mEditZh, mEditMm, mEditYzm;
    private tdxButton mBtnYzm;

    public UIYhtLoginViewEx(Context context) {
        super(context);
        mstrTitle = "登录统一账号";
    }

    /** The controller of the page (the old page uses its own). */
    protected UIYhtLoginViewExCtroller CreateCtroller(Context context) {
        return new UIYhtLoginViewExCtroller(context);
    }

    @Override
    protected void InitForm(Context context) {
        mCtroller = CreateCtroller(context);
        mCtroller.SetMsgCallBackListener(new UIYhtLoginViewExCtroller.MsgCallBackListener() {
            @Override
            public void CallBack(int nCode, String szData) {
                if (nCode == UIYhtLoginViewExCtroller.LOGIN_OK) {
                    ToastTs("登录成功");
                    // the page that opened this one for a verified phone (e.g. the firm's QQT) goes on
                    if (mCreatorListener != null) {
                        mCreatorListener.OnNotifyCreator("YhtLoginSuc", "");
                    }
                    ExitByGoBack();
                } else if (nCode == UIYhtLoginViewExCtroller.LOGIN_FAIL) {
                    tdxMessageBox(szData == null || szData.isEmpty() ? "登录失败" : szData);
                }
            }
        });
        mEditZh = AddEdit("手机号/账号", false);
        mEditMm = AddEdit("密码", true);
        AddButton("登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCtroller.OnLoginClick(mEditZh.getText().toString().trim(), mEditMm.getText().toString());
            }
        });
        mEditYzm = AddEdit("短信验证码", false);
        final Handler timer = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mBtnYzm.setText(msg.what == mCtroller.HANDLER_TIMER ? msg.arg1 + "秒" : "获取验证码");
            }
        };
        mBtnYzm = AddButton("获取验证码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCtroller.YzmOnClick(timer, mEditZh.getText().toString().trim());
            }
        });
        AddButton("验证码登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCtroller.LoginByYzm(mEditYzm.getText().toString().trim());
            }
        });
    }
}
