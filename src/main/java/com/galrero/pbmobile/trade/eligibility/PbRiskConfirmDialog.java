/*
 * Shows a modal confirmation dialog whose confirm button works only after a checkbox is ticked.
 * Callers fill a Builder with button texts, listeners and content, call build, then call show with
 * a context; each show inflates a fresh Dialog. Empty button texts fall back to fixed defaults.
 * The confirm button starts disabled in the pb_color17 colour and is enabled and recoloured as the
 * checkbox changes. Each button dismisses the dialog before calling its listener.
 */
package com.galrero.pbmobile.trade.eligibility;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbRiskConfirmDialog
{
    private View.OnClickListener mLeftListener;
    private View.OnClickListener mRightListener;
    private String mLeftBtnText;
    private String mRightBtnText;
    private String mContent;

    private PbRiskConfirmDialog() {}

    /**
     * Only Builder.build calls this; values are stored as given, and show applies the defaults
     * later.
     */
    private PbRiskConfirmDialog(
            View.OnClickListener left, View.OnClickListener right,
            String leftTxt, String rightTxt, String contentTxt) {
        mLeftListener = left;
        mRightListener = right;
        mLeftBtnText = leftTxt;
        mRightBtnText = rightTxt;
        mContent = contentTxt;
    }

    public void show(Context context) {
        Dialog dialog = new Dialog(context);
        // Back presses and outside touches do not close it, so only the buttons can.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View v = View.inflate(context, R.layout.pb_risk_oncfirm_dialog, null);
        dialog.setContentView(v);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.pb_tv_dialog_cancel);
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.pb_tv_dialog_confirm);

        // With no content text, the layout's own text is left unchanged.
        if (!TextUtils.isEmpty(mContent))
        {
            TextView tvContent = dialog.findViewById(R.id.pb_risk_confirm_dialog_content);
            PbThemeManager.getInstance().setTextColor(tvContent, "c_1_6");
            tvContent.setText(mContent);
        }

        if (TextUtils.isEmpty(mLeftBtnText))
        {
            // The default is written into the field, so later shows of the same instance reuse it.
            mLeftBtnText = "取消";
        }
        tvCancel.setText(mLeftBtnText);
        PbThemeManager.getInstance().setTextColor(tvCancel, "c_1_1");

        if (TextUtils.isEmpty(mRightBtnText))
        {
            mRightBtnText = "确定";
        }
        // Starts in the disabled colour; the checkbox listener switches it.
        tvConfirm.setTextColor(context.getResources().getColor(R.color.pb_color17));

        tvConfirm.setText(mRightBtnText);
        ShapeDrawable shape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_7_1", "c_7_1");
        View linearLayout = dialog.findViewById(R.id.risk_sign_ll);
        linearLayout.setBackground(shape);

        // Dismisses first, then calls the optional listener, so cancel always closes the dialog.
        tvCancel.setOnClickListener(v1 -> {
            dialog.dismiss();
            if (mLeftListener != null) {
                mLeftListener.onClick(v1);
            }
        });

        CheckBox checkBox = dialog.findViewById(R.id.pb_cb_risk_confirm_dialog);
        checkBox.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        // Keeps the confirm button's enabled state and colour in step with the checkbox on every
        // change.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            tvConfirm.setEnabled(isChecked);
            if (isChecked)
            {
                tvConfirm.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
            }
            else
            {
                tvConfirm.setTextColor(context.getResources().getColor(R.color.pb_color17));
            }
        });
        // The change listener fires only on changes, so the initial unchecked state must be
        // applied here.
        if (!checkBox.isChecked())
        {
            tvConfirm.setEnabled(false);
        }

        // Without a right listener the confirm button has no click handler, so it never closes the
        // dialog.
        if (mRightListener != null) {
            tvConfirm.setOnClickListener(v1 -> {
                // Checked again as a guard, even though the confirm button is disabled while the
                // box is unchecked.
                if (checkBox.isChecked()) {
                    dialog.dismiss();
                    mRightListener.onClick(v1);
                }
            });
        }

        dialog.show();
    }

    /**
     * Every setter is optional. Null texts fall back to defaults in show(). A null left listener
     * still lets cancel close the dialog; a null right listener leaves confirm without a handler.
     */
    public static class Builder {

        /**
         * Copied into the dialog by build; values that were never set stay null.
         */
        private View.OnClickListener mLeftListener;
        private View.OnClickListener mRightListener;
        private String mLeftBtnText;
        private String mRightBtnText;
        private String mContent;

        public Builder setLeftBtn(String leftBtnText,
                                  View.OnClickListener l) {
            mLeftListener = l;
            mLeftBtnText = leftBtnText;
            return this;
        }

        public Builder setRightBtn(String rightBtnText,
                                   View.OnClickListener l) {
            mRightListener = l;
            mRightBtnText = rightBtnText;
            return this;
        }

        public Builder setContent(String txt) {
            mContent = txt;
            return this;
        }

        public PbRiskConfirmDialog build()
        {
            return new PbRiskConfirmDialog(mLeftListener, mRightListener, mLeftBtnText, mRightBtnText, mContent);
        }
    }

}
