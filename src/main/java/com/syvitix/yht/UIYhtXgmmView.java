/*
 * Builds a password form with an optional old-password field, the new password entered twice and a
 * confirm button. The button checks the login and the two entries, then sends a change request
 * when the old-password field exists, or a reset request when it does not. A subclass whose
 * AskOldPassword returns false always gets the reset path, because mEditOld then stays null.
 */
package com.syvitix.yht;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxMsgZx.MsgServiceManager;

/** Change of the unified account's password (view 1661337600). */
public class UIYhtXgmmView extends UIYhtBaseView {
    /**
     * mEditOld stays null unless AskOldPassword returns true, and the click handler uses that null
     * to choose the reset request.
     */
    protected EditText mEditOld = null, mEditNew, mEditNew2;

    public UIYhtXgmmView(Context context) {
        super(context);
        mstrTitle = "修改密码";
    }

    /** The old password is asked (false when a password is only set). */
    protected boolean AskOldPassword() {
        return true;
    }

    @Override
    protected void InitForm(Context context) {
        if (AskOldPassword()) {
            mEditOld = AddEdit("原密码", true);
        }
        mEditNew = AddEdit("新密码", true);
        mEditNew2 = AddEdit("确认新密码", true);
        AddButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgServiceManager.YhtZhInfo info = GetYhtZhInfo();
                String pwd = mEditNew.getText().toString();
                // The checks run in order: login first, then an empty or mismatched new password.
                // For example, "abc" against "abd" shows the mismatch toast and sends nothing.
                if (info == null) {
                    ToastTs("请先登录统一账号");
                } else if (pwd.isEmpty() || !pwd.equals(mEditNew2.getText().toString())) {
                    ToastTs("两次输入的新密码不一致");
                } else if (mEditOld != null) {
                    // The token and account are read from the login info fetched at click time, so
                    // a logout after the form was built is caught by the null check.
                    tdxAppFuncs.getInstance().GetMsgServiceManager().PULchangePassword(info.mszToken, "", info.mszYhtZh,
                            mEditOld.getText().toString(), pwd, "", "", GenServiceSendID());
                } else {
                    tdxAppFuncs.getInstance().GetMsgServiceManager().PULResetPassword(info.mszToken, info.mszYhtZh, "", pwd, "",
                            GenServiceSendID());
                }
            }
        });
    }
}
