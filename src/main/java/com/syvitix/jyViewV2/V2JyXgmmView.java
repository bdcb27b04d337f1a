/*
 * Lets the user change a password through a form of old password, new password and confirmation.
 * On the button, ClickXgmm checks the input and sends function 136 marked "xgmm_136", passing the
 * old password, the new one and the password kind. SetViewInfo reacts only to that mark: it shows
 * success and empties all three fields. mPwdType chooses both the labels and the field that
 * carries the old password.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvitix.javaControl.tdxButton;
import com.syvitix.tdxJniBridge.JIXCommon;

/**
 * Change of the trade password (136): the old password, the new one twice. Subclasses change
 * another password (mPwdType 2 the fund password).
 */
public class V2JyXgmmView extends V2JyBaseView {
    /** 1 trade password, 2 fund password. */
    protected int mPwdType = 1;
    /**
     * Created in InitView; ClickXgmm and SetViewInfo use them, so InitView must have run first.
     */
    private EditText mEditOld, mEditNew, mEditNew2;

    public V2JyXgmmView(Context context) {
        super(context);
        mBtnType = 0;
    }

    private EditText Pwd(Context context, String hint) {
        EditText edit = new EditText(context);
        edit.setHint(hint);
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return edit;
    }

    @Override
    public View InitView(Handler handler, Context context) {
        View root = super.InitView(handler, context);
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        // mPwdType is read here for the hints, so a subclass must set it before InitView; it is
        // read again on every send.
        String name = mPwdType == 2 ? "资金密码" : "交易密码";
        mEditOld = Pwd(context, "原" + name);
        mEditNew = Pwd(context, "新" + name);
        mEditNew2 = Pwd(context, "确认新" + name);
        mBtnOkBig = new tdxButton(context);
        mBtnOkBig.setText("修改密码");
        mBtnOkBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickXgmm();
            }
        });
        form.addView(mEditOld);
        form.addView(mEditNew);
        form.addView(mEditNew2);
        form.addView(mBtnOkBig);
        mJyMainView.addView(form);
        return root;
    }

    private void ClickXgmm() {
        String oldPwd = mEditOld.getText().toString(), newPwd = mEditNew.getText().toString();
        // Only the old and new passwords are checked for emptiness; an empty confirmation fails
        // the match below.
        if (oldPwd.isEmpty() || newPwd.isEmpty()) {
            ToastTs("请输入密码");
            return;
        }
        if (!newPwd.equals(mEditNew2.getText().toString())) {
            ToastTs("两次输入的新密码不一致");
            return;
        }
        // No fixed account parameters, or no controller, means nothing is sent.
        tdxV2ReqParam param = com.syvitix.tdxJyInfo.tdxJyInfo.mTdxJyInfoMan.CreateFixInfoReqParam(mContext, this);
        if (param == null || mV2JyViewCtroller == null) {
            ToastTs("交易未登录");
            return;
        }
        // The old password goes under 135 for the fund password and 134 otherwise. With mPwdType
        // 2, for example, the request carries 135, 137 and 113=2.
        param.SetParam(mPwdType == 2 ? 135 : 134, oldPwd);
        param.SetParam(137, newPwd);
        param.SetParam(113, mPwdType);
        mV2JyViewCtroller.SendJyReq(136, "xgmm_136", param);
    }

    @Override
    public int SetViewInfo(String key, JIXCommon common) {
        // After this answer the fields are emptied, so another change needs everything retyped.
        if ("xgmm_136".equals(key)) {
            tdxMessageBox("密码修改成功");
            mEditOld.setText("");
            mEditNew.setText("");
            mEditNew2.setText("");
        }
        return super.SetViewInfo(key, common);
    }
}
