/*
 * showDialog builds the box in code as a title, a one-line edit box, a hint line and a row of two
 * buttons, and keeps the edit box and hint line in fields. The confirm button passes the typed
 * text to CreateGroup. CreateGroup trims the name, sends a "CreateGroup" message through the root
 * view's GetJsonInfo and reads the string it returns. On success it sends the notice, closes the
 * box and calls the listener. On failure the reason goes to the hint line, or to a toast when
 * showDialog has not run, because the fields are only set there.
 */
package com.syvitix.DialogView;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.javaControl.tdxTextView;

/**
 * Asks for the name of a new watch-list group and creates it through the core ("CreateGroup").
 * On success the group lists are told (tdxZxgFzInfoChanged) and the listener is called; a
 * rejected name is shown and the box stays open.
 */
public class CreateGroupDialog {
    public interface OnCreateGroupListener {
        void OnCreateGroup();
    }

    /**
     * Only typed input is capped, by the LengthFilter in showDialog; a name passed straight to
     * CreateGroup is not checked against this length.
     */
    public static final int MAX_NAME_LEN = 16;
    private final Context mContext;
    private Dialog mDialog;
    private EditText mEdit;
    private tdxTextView mHint;
    private OnCreateGroupListener mListener;

    public CreateGroupDialog(Context context) {
        mContext = context;
    }

    public void SetOnCreateGroupListener(OnCreateGroupListener listener) {
        mListener = listener;
    }

    public void showDialog() {
        tdxAppFuncs app = tdxAppFuncs.getInstance();
        tdxColorSetV2 color = tdxColorSetV2.getInstance();
        tdxSizeSetV2 size = tdxSizeSetV2.getInstance();
        // Heights are scaled by GetValueByVRate and font sizes by GetFontSize1080, using the
        // message-box entries of tdxSizeSetV2.
        int titleH = app.GetValueByVRate(size.GetMsgBoxEdge("TitleHeight"));
        int btnH = app.GetValueByVRate(size.GetMsgBoxEdge("ButtonHeight"));
        float txtSize = app.GetFontSize1080(size.GetMsgBoxFontInfo("FontTxt"));
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(color.GetMsgBoxColor("BackColor"));
        tdxTextView title = new tdxTextView(mContext, 1);
        title.setGravity(Gravity.CENTER);
        title.setText(app.ConvertJT2FT("新建分组"));
        title.setTextColor(color.GetMsgBoxColor("TxtTitleColor"));
        title.setTextSize(app.GetFontSize1080(size.GetMsgBoxFontInfo("FontTitle")));
        layout.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleH));
        mEdit = new EditText(mContext);
        mEdit.setSingleLine();
        mEdit.setTextSize(txtSize);
        mEdit.setTextColor(color.GetMsgBoxColor("TxtColor"));
        mEdit.setHint(app.ConvertJT2FT("请输入分组名称"));
        mEdit.setHintTextColor(color.GetMsgBoxColor("TxtNoteColor"));
        // Limits the typed text to MAX_NAME_LEN characters as it is entered, so a longer name
        // never reaches CreateGroup from the button.
        mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NAME_LEN)});
        layout.addView(mEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Starts empty; ShowHint later writes the rejection reason here, so the error shows inside
        // the open box.
        mHint = new tdxTextView(mContext, 0);
        mHint.setTextColor(color.GetMsgBoxColor("TxtNoteColor"));
        mHint.setTextSize(txtSize * 0.8f);
        layout.addView(mHint);
        LinearLayout btns = new LinearLayout(mContext);
        // Both buttons have width 0 and weight 1, so they split the row equally.
        btns.addView(MakeBtn("取消", color.GetMsgBoxColor("TxtCancelColor"), false), new LinearLayout.LayoutParams(0, btnH, 1));
        btns.addView(MakeBtn("确定", color.GetMsgBoxColor("TxtOKColor"), true), new LinearLayout.LayoutParams(0, btnH, 1));
        layout.addView(btns);
        // The dialog style is looked up by its resource name "dialog_notice".
        mDialog = new Dialog(mContext, tdxResourceUtil.getStyleId(mContext, "dialog_notice"));
        mDialog.setContentView(layout);
        Window window = mDialog.getWindow();
        // The width is set only when the dialog has a window: 85% of app.GetWidth(), e.g. 1080
        // gives 918.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (app.GetWidth() * 0.85);
            window.setAttributes(lp);
        }
        mDialog.show();
    }

    /**
     * Cancel only closes the box. Confirm leaves it open unless CreateGroup succeeds, so a
     * rejected name can be corrected.
     */
    private View MakeBtn(String text, int color, final boolean ok) {
        tdxTextView btn = new tdxTextView(mContext, 1);
        btn.setGravity(Gravity.CENTER);
        btn.setText(tdxAppFuncs.getInstance().ConvertJT2FT(text));
        btn.setTextColor(color);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ok) dismiss();
                else CreateGroup(mEdit.getText().toString());
            }
        });
        return btn;
    }

    /**
     * Creates the group; true when the core took it. A blank name is refused here.
     */
    public boolean CreateGroup(String name) {
        // A null name counts as empty, and spaces are trimmed: "  " becomes "" and is refused
        // before the core is asked.
        String szName = name == null ? "" : name.trim();
        if (szName.isEmpty()) {
            ShowHint("分组名称不能为空.");
            return false;
        }
        tdxCallBackMsg msg = new tdxCallBackMsg("CreateGroup");
        msg.SetParam(szName);
        String back = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
        // The reply "0" means success. "-2" shows the log-in message, and any other reply, null
        // included, shows the duplicate-name message.
        if ("0".equals(back)) {
            // The notice goes out before dismiss and the listener, so the group lists are told
            // even if the listener fails.
            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxZxgFzInfoChanged", "tdxCreateZxgFz");
            dismiss();
            if (mListener != null) mListener.OnCreateGroup();
            return true;
        }
        ShowHint("-2".equals(back) ? "请先登录一户通." : "存在相同的分组名称,请重新输入.");
        return false;
    }

    private void ShowHint(String text) {
        String t = tdxAppFuncs.getInstance().ConvertJT2FT(text);
        if (mHint != null) mHint.setText(t);
        else tdxAppFuncs.getInstance().ToastTs(t);
    }

    /**
     * Does nothing if showDialog never ran or the box is already closed.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
    }
}
