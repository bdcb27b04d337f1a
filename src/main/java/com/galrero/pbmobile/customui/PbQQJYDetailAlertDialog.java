/*
 * Wraps a Dialog built in code: a vertical LinearLayout with a title text, a name text, a
 * scrolling column of row texts and one button. builder must run first, because every setter and
 * show use the views and the Dialog it creates; calling it again replaces those fields. The
 * setters return this for chaining, and setAdapter turns each PbQQContractDetailInfo into one text
 * row. The button closes the dialog, after running the caller's listener when setPositiveButton
 * was used.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.qqtrade.PbQQContractDetailInfo;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

/**
 * Option position details: title, contract name, then one "label value" row per field, and a
 * confirm button.
 */
public class PbQQJYDetailAlertDialog {
    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private TextView mName;
    private LinearLayout mRows;
    private Button mPositive;

    public PbQQJYDetailAlertDialog(Context context) {
        mContext = context;
    }

    public PbQQJYDetailAlertDialog builder() {
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));
        mTitle = addText(root, Gravity.CENTER);
        mName = addText(root, Gravity.CENTER);
        ScrollView scroll = new ScrollView(mContext);
        mRows = new LinearLayout(mContext);
        mRows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(mRows);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mPositive = new Button(mContext);
        mPositive.setText("确定");
        mPositive.setOnClickListener(v -> dismiss());
        root.addView(mPositive);
        mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
        // The content is 85 percent of the screen width (918 px on a 1080 px screen) and as tall
        // as its content.
        mDialog.setContentView(root, new ViewGroup.LayoutParams(
                (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * The colour is read from the theme once, when the text view is created.
     */
    private TextView addText(LinearLayout parent, int gravity) {
        TextView tv = new TextView(mContext);
        tv.setGravity(gravity);
        tv.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        parent.addView(tv);
        return tv;
    }

    public PbQQJYDetailAlertDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    /**
     * The contract name shown under the title.
     */
    public PbQQJYDetailAlertDialog setData(String name) {
        mName.setText(name);
        // Null or empty hides the name line entirely, so no blank gap is left.
        mName.setVisibility(name == null || name.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public PbQQJYDetailAlertDialog setAdapter(List<PbQQContractDetailInfo> details) {
        // Old rows are removed first, so calling this again replaces the list instead of adding to
        // it.
        mRows.removeAllViews();
        if (details != null) {
            for (PbQQContractDetailInfo info : details) {
                TextView row = addText(mRows, Gravity.START);
                // A missing label shows as empty and a missing value as "--".
                row.setText((info.tittle == null ? "" : info.tittle) + " " + (info.value == null ? "--" : info.value));
            }
        }
        return this;
    }

    public PbQQJYDetailAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * The listener runs, then the dialog closes.
     */
    public PbQQJYDetailAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        mPositive.setText(text);
        // Replaces the default handler set in builder; the dialog still closes when listener is
        // null.
        mPositive.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        });
        return this;
    }

    public void show() {
        // Nothing is shown when the context is an Activity that is finishing.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        mDialog.show();
    }

    public boolean isShowing() {
        // The null check lets isShowing and dismiss be called before builder.
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mDialog.dismiss();
        }
    }
}
