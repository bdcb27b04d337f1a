package com.syvitix.yht;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.tdxMsgZx.MsgServiceManager;

/** A page of the unified account (统一账号): a title over a column of fields and buttons. */
public class UIYhtBaseView extends UIViewBase {
    protected LinearLayout mForm = null;
    protected String mstrTitle = "";

    public UIYhtBaseView(Context context) {
        super(context);
        mPhoneTopbarType = 23; // back, the title in the middle
        mbUseZdyTitle = true;
    }

    /** Shown as a page (no frame item gives it a bar): the top bar with back and the page's title. */
    @Override
    public void tdxActivity(boolean bFromView) {
        mPhoneTobBarTxt = mstrTitle;
        super.tdxActivity(bFromView);
        if (bFromView && mTdxBaseItemInfo == null && GetUITopBar() != null && tdxAppFuncs.getInstance().GetViewManage().GetCurView() == this) {
            GetUITopBar().SetTopBarType(mPhoneTopbarType);
            GetUITopBar().SetToolBarText(mPhoneTobBarTxt);
        }
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        mForm = new LinearLayout(context);
        mForm.setOrientation(LinearLayout.VERTICAL);
        int margin = tdxAppFuncs.getInstance().GetMarginLeft();
        mForm.setPadding(margin, margin, margin, margin);
        AddText(mstrTitle);
        InitForm(context);
        SetShowView(mForm);
        return mForm;
    }

    /** Adds the page's fields and buttons. */
    protected void InitForm(Context context) {
    }

    protected TextView AddText(String text) {
        TextView view = new TextView(mContext);
        view.setText(text);
        mForm.addView(view);
        return view;
    }

    protected EditText AddEdit(String hint, boolean bPassword) {
        EditText edit = new EditText(mContext);
        edit.setHint(hint);
        edit.setInputType(bPassword ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_PHONE);
        mForm.addView(edit);
        return edit;
    }

    protected tdxButton AddButton(String text, View.OnClickListener listener) {
        tdxButton button = new tdxButton(mContext);
        button.setText(text);
        button.setOnClickListener(listener);
        mForm.addView(button);
        return button;
    }

    /** The unified account logged in, null when none. */
    protected MsgServiceManager.YhtZhInfo GetYhtZhInfo() {
        MsgServiceManager manager = tdxAppFuncs.getInstance().GetMsgServiceManager();
        return manager != null && manager.IsLoginOk() ? manager.GetYhtZhInfo() : null;
    }
}
