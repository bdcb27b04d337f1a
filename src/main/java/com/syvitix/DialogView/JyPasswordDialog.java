/*
 * The view is built lazily by BuildView on first need, and it copies mTitle and mTips at that
 * moment. setParam therefore rebuilds an existing view to pick up a new title, keeping the input
 * type. The buttons report through the listener: cancel sends 1 and "" and closes. Confirm sends 0
 * and the password but closes only when the password is not empty.
 */
package com.syvitix.DialogView;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.javaControl.AsteriskPasswordTransformationMethod;
import com.syvitix.javaControl.tdxTextView;

import org.json.JSONObject;

/**
 * Asks for the trade password. The listener gets 0 and the typed password on confirm, 1 and ""
 * on cancel. setParam takes the caller's JSON ({"Title": ..., "Tips": ...}); with a title it shows
 * the box at once and returns true, otherwise the caller shows it.
 */
public class JyPasswordDialog extends Dialog {
    public interface OnClickButtonListener {
        void click(int value, String password);
    }

    private OnClickButtonListener mListener;
    /**
     * Replaced only by a non-empty "Title" from setParam.
     */
    private String mTitle = "请输入交易密码";
    private String mTips = "";
    private EditText mEdit;

    public JyPasswordDialog(Context context) {
        super(context);
    }

    public void setOnClickButtonListener(OnClickButtonListener listener) {
        mListener = listener;
    }

    /**
     * The listener is stored even when the method then returns false.
     */
    public boolean setParam(String param, OnClickButtonListener listener) {
        mListener = listener;
        JSONObject js;
        try {
            // A null param becomes "", which JSONObject refuses, so the method returns false.
            js = new JSONObject(param == null ? "" : param);
        } catch (Exception e) {
            return false;
        }
        // "Tips" is read before the title check, so {"Tips":"x"} stores the tips yet returns
        // false; a later show displays them.
        mTips = js.optString("Tips", mTips);
        String title = js.optString("Title", "");
        if (title.isEmpty()) return false;
        mTitle = title;
        // BuildView makes a new EditText, so the current input type is saved and put back, and any
        // typed text is lost.
        if (mEdit != null) {
            int type = mEdit.getInputType();
            BuildView();
            mEdit.setInputType(type);
            mEdit.setTransformationMethod(AsteriskPasswordTransformationMethod.getInstance());
        }
        show();
        return true;
    }

    /**
     * 0 digits only, any other value letters and digits; both hidden as '*'.
     */
    public void setInputType(int type) {
        // Building here reads the title and tips as they are now; a later setParam with a title
        // rebuilds the view.
        if (mEdit == null) BuildView();
        mEdit.setInputType(type == 0 ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEdit.setTransformationMethod(AsteriskPasswordTransformationMethod.getInstance());
    }

    public String getPassword() {
        return mEdit == null ? "" : mEdit.getText().toString();
    }

    @Override
    public void show() {
        if (mEdit == null) BuildView();
        super.show();
    }

    private void BuildView() {
        Context ctx = getContext();
        tdxAppFuncs app = tdxAppFuncs.getInstance();
        tdxColorSetV2 color = tdxColorSetV2.getInstance();
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(color.GetMsgBoxColor("BackColor"));
        // No bottom padding, so the buttons sit at the lower edge.
        int pad = app.GetValueByVRate(20);
        layout.setPadding(pad, pad, pad, 0);
        tdxTextView title = new tdxTextView(ctx, 1);
        title.setGravity(Gravity.CENTER);
        title.setText(app.ConvertJT2FT(mTitle));
        title.setTextColor(color.GetMsgBoxColor("TxtTitleColor"));
        layout.addView(title);
        if (!mTips.isEmpty()) {
            tdxTextView tips = new tdxTextView(ctx, 0);
            tips.setText(app.ConvertJT2FT(mTips));
            tips.setTextColor(color.GetMsgBoxColor("TxtNoteColor"));
            layout.addView(tips);
        }
        mEdit = new EditText(ctx);
        mEdit.setSingleLine();
        // By default letters and digits are allowed until setInputType picks digits.
        mEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEdit.setTransformationMethod(AsteriskPasswordTransformationMethod.getInstance());
        layout.addView(mEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout btns = new LinearLayout(ctx);
        // The values 1 for cancel and 0 for confirm are the codes the listener receives.
        btns.addView(MakeBtn("取消", color.GetMsgBoxColor("TxtCancelColor"), 1), new LinearLayout.LayoutParams(0, app.GetValueByVRate(60), 1));
        btns.addView(MakeBtn("确定", color.GetMsgBoxColor("TxtOKColor"), 0), new LinearLayout.LayoutParams(0, app.GetValueByVRate(60), 1));
        layout.addView(btns);
        setContentView(layout);
    }

    private View MakeBtn(String text, int color, final int value) {
        tdxTextView btn = new tdxTextView(getContext(), 1);
        btn.setGravity(Gravity.CENTER);
        btn.setText(tdxAppFuncs.getInstance().ConvertJT2FT(text));
        btn.setTextColor(color);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = value == 0 ? getPassword() : "";
                if (mListener != null) mListener.click(value, pwd);
                // Confirming with an empty password still calls the listener with 0 and "", but
                // the box stays open.
                if (value != 0 || !pwd.isEmpty()) dismiss();
            }
        });
        return btn;
    }
}
