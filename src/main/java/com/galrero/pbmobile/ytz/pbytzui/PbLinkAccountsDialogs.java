/*
 * Wraps an Android Dialog as a non-cancelable confirmation with a content text and a left and
 * right button. The caller configures it through chained setters and then calls show(). Each
 * button first notifies the optional listener, then dismisses the dialog; a click from any other
 * view only dismisses.
 */
package com.galrero.pbmobile.ytz.pbytzui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbLinkAccountsDialogs implements View.OnClickListener {

    private final Dialog dialog;
    private final Button leftButton;
    private final Button rightButton;
    private OnButtonClickedListener listener;
    private final TextView content;

    /**
     * This returns the underlying Dialog and not this wrapper, so a setter chain ends here;
     * passing null simply turns off the callbacks.
     */
    public Dialog setOnButtonClickedListener(OnButtonClickedListener listener) {
        this.listener = listener;
        return dialog;
    }

    public PbLinkAccountsDialogs(Context context) {
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Because the dialog cannot be cancelled and touching outside does nothing, the user can
        // close it only through the buttons, or code can close it through dismiss().
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.pb_notification_link_accounts, null, false);
        dialog.setContentView(view);

        PbActivityUtils.setupWindowSize(context, dialog.getWindow(),
                0.75f, ViewGroup.LayoutParams.MATCH_PARENT);
        leftButton = view.findViewById(R.id.btn_left_button);
        leftButton.setOnClickListener(this);
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view,
                R.id.btn_left_button, "c_1_1");

        rightButton = view.findViewById(R.id.btn_right_button);
        rightButton.setOnClickListener(this);
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view,
                R.id.btn_right_button, "c_1_1");

        // 初始化提示内容
        content = view.findViewById(R.id.pb_notification_dialog_content);
    }

    /**
     * The appearance and content setters return this, so they can be chained before show().
     */
    public PbLinkAccountsDialogs setLeftButtonAppearance(String leftButtonText, boolean leftButtonBold) {
        leftButton.setText(leftButtonText);
        leftButton.getPaint().setFakeBoldText(leftButtonBold);
        return this;
    }

    public PbLinkAccountsDialogs setRightButtonAppearance(String rightButtonText, boolean rightButtonBold) {
        rightButton.setText(rightButtonText);
        rightButton.getPaint().setFakeBoldText(rightButtonBold);
        return this;
    }

    public PbLinkAccountsDialogs setContent(String content) {
        this.content.setText(content);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 是否显示按钮
     */
    public PbLinkAccountsDialogs shouldShowButtons(boolean shouldShowLeft, boolean shouldShowRight) {
        // Each button is hidden or shown on its own, so hiding both leaves the dialog with no way
        // for the user to close it.
        leftButton.setVisibility(shouldShowLeft ? View.VISIBLE : View.GONE);
        rightButton.setVisibility(shouldShowRight ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener runs before dismiss, so it still receives a showing dialog.
        if (id == R.id.btn_right_button) {
            if (listener != null) {
                listener.onRightButtonClicked(v, PbLinkAccountsDialogs.this);
            }
            // 默认自动关闭
            dismiss();
        } else if (id == R.id.btn_left_button) {
            if (listener != null) {
                listener.onLeftButtonClicked(v, PbLinkAccountsDialogs.this);
            }
            // 默认自动关闭
            dismiss();
        } else {
            // 默认自动关闭
            dismiss();
        }
    }

    /**
     * The callbacks receive this wrapper rather than the Dialog, so handlers can reach its setters
     * and dismiss().
     */
    public interface OnButtonClickedListener {
        void onLeftButtonClicked(View view, PbLinkAccountsDialogs pbLinkAccountsDialogs);

        void onRightButtonClicked(View view, PbLinkAccountsDialogs pbLinkAccountsDialogs);
    }
}
