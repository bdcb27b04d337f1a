/*
 * Shows a non-cancelable signing dialog that displays a document from a URL in a web view, with a
 * left button and a right confirm button gated by a checkbox. Instances come only from Builder,
 * whose setters collect labels, listeners and the URL and hand them to the private constructor.
 * show inflates the layout, applies theme colors and wires the buttons so each dismisses the
 * dialog before calling its listener.
 */
package com.galrero.pbmobile.cloudtrade;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.Locale;

public class PbTJDSignConfirmDialog {

    private View.OnClickListener mListener;
    private View.OnClickListener mRightListener;
    private String mBtnText;
    private String mRightBtnText;
    private String mUrL;

    private PbTJDSignConfirmDialog() {
    }

    private PbTJDSignConfirmDialog(View.OnClickListener listener,
                                   View.OnClickListener rightListener,
                                   String btnText, String rightbtnText, String url) {
        mListener = listener;
        mRightListener = rightListener;
        mBtnText = btnText;
        mRightBtnText = rightbtnText;
        mUrL = url;
    }

    /**
     * Each call builds a new Dialog; empty labels are replaced by defaults written back into the
     * fields, so later calls reuse them.
     */
    public void show(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(View.inflate(context, R.layout.pb_tjd_sign_oncfirm_dialog, null));
        TextView lfetButton = dialog.findViewById(R.id.pb_tv_dialog_cancel);
        TextView rightButton = dialog.findViewById(R.id.pb_tv_dialog_confirm);
        // With an empty URL the web view is left unloaded.
        if (!TextUtils.isEmpty(mUrL)) {
            PbWebView htmlShowText = dialog.findViewById(R.id.tv_content_h5);
            // PDF documents are shown through the bundled pdf.js viewer
            if (mUrL.toLowerCase(Locale.ROOT).endsWith(".pdf")) {
                // The extension test is lowercased with Locale.ROOT, so a URL ending in .PDF also
                // goes through the viewer, which receives the URL as its file query parameter.
                htmlShowText.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + mUrL);
            } else {
                htmlShowText.loadUrl(mUrL);
            }
        }

        if (TextUtils.isEmpty(mBtnText)) {
            mBtnText = "取消";
        }
        lfetButton.setText(mBtnText);
        PbThemeManager.getInstance().setTextColor(lfetButton, "c_1_1");

        if (TextUtils.isEmpty(mRightBtnText)) {
            mRightBtnText = "确定";
        }
        rightButton.setTextColor(context.getResources().getColor(R.color.pb_color17));
        rightButton.setText(mRightBtnText);

        ShapeDrawable shapeDrawable = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_7_1", "c_7_1");
        View viewGroup = dialog.findViewById(R.id.risk_sign_ll);
        viewGroup.setBackground(shapeDrawable);

        // The left button gets a click handler only when a listener was supplied.
        if (mListener != null) {
            lfetButton.setOnClickListener(v -> {
                dialog.dismiss();
                mListener.onClick(v);
            });
        }
        CheckBox checkBox = dialog.findViewById(R.id.pb_cb_risk_confirm_dialog);
        checkBox.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        // Enabling and text color follow the checkbox, so the right button becomes usable only
        // once the box is ticked.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            rightButton.setEnabled(isChecked);
            if (isChecked) {
                rightButton.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
            } else {
                rightButton.setTextColor(context.getResources().getColor(R.color.pb_color17));
            }
        });

        // Sets the starting state, because the checked-change listener fires only on later
        // changes; an unchecked box leaves the right button disabled.
        if (!checkBox.isChecked()) {
            rightButton.setEnabled(false);
        }

        if (mRightListener != null) {
            rightButton.setOnClickListener(v -> {
                // Checks the box again on click, so a press dismisses and calls the listener only
                // while it is checked.
                boolean isChecked = checkBox.isChecked();
                if (isChecked) {
                    dialog.dismiss();
                    mRightListener.onClick(v);
                }
            });
        }

        dialog.show();
    }

    /**
     * Every setter returns the same Builder for chaining; unset fields stay null, which show turns
     * into default labels and no URL load.
     */
    public static class Builder {
        private View.OnClickListener mListener;
        private View.OnClickListener mRightListener;
        private String mBtnText;
        private String mRightBtnText;
        private String mUrL;

        public Builder setLeftBtn(String btnText, View.OnClickListener listener) {
            this.mListener = listener;
            this.mBtnText = btnText;
            return this;
        }

        public Builder setRightBtn(String rightBtnText, View.OnClickListener rightlistener) {
            this.mRightListener = rightlistener;
            this.mRightBtnText = rightBtnText;
            return this;
        }

        public Builder setUrl(String url) {
            this.mUrL = url;
            return this;
        }

        public PbTJDSignConfirmDialog build() {
            return new PbTJDSignConfirmDialog(mListener, mRightListener, mBtnText, mRightBtnText, mUrL);
        }
    }
}
