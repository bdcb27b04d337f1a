/*
 * Builds and shows a themed modal dialog that lists contract detail rows in a single-column
 * RecyclerView, with a title and confirm and cancel buttons. The constructor only keeps the
 * context and default display. builder() must run next, because it inflates the layout, binds
 * every view field, applies theme colors, wires the adapter and creates the Dialog that the
 * setters and show() use. Setters return the same instance so calls can be chained. Both buttons
 * run the caller's listener before dismissing.
 */
package com.galrero.pbmobile.customui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.adapter.PbListDialogdapter;
import com.galrero.pbmobile.trade.qqtrade.PbQQContractDetailInfo;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

public class PbListDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout lineBg;
    private TextView textTitle;
    private Button confirmBtn, cancelBtn;

    private LinearLayout lineName;

    private RecyclerView rv_action;

    private View line_center;
    private Display display;

    private PbListDialogdapter adapter;


    /**
     * Returns true for any context that is not an Activity. For an Activity it is true only while
     * the Activity is neither finishing nor destroyed, so the dialog is never shown on or removed
     * from a dead window.
     */
    @SuppressLint("NewApi")
    private boolean isValidContext() {
        if (this.context instanceof Activity) {
            Activity activity = (Activity) this.context;
            return activity != null && !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    public PbListDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must be called before any setter, because until it runs the view fields, adapter and dialog
     * are all null. Calling it again inflates a fresh layout and replaces all of them.
     */
    public PbListDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.pb_list_dialog, null);

        // 获取自定义Dialog布局中的控件
        lineBg = (LinearLayout) view.findViewById(R.id.lLayout_bg);

        textTitle = (TextView) view.findViewById(R.id.pb_txt_title);


        line_center = (View) view.findViewById(R.id.line_center);
        confirmBtn = (Button) view.findViewById(R.id.pb_txt_confirm);
        cancelBtn = (Button) view.findViewById(R.id.pb_btn_neg);

        lineName = (LinearLayout) view.findViewById(R.id.ll_option_name);

        rv_action = (RecyclerView) view.findViewById(R.id.detail_recycle);

        // Colors are applied only after every view field is bound, because initViewColors reads
        // lineBg, line_center, both buttons and rv_action.
        initViewColors(view);



        initRecycleView();

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);

        // The background width is 85% of the display width, truncated to int: 1080 px gives 918
        // px. The height wraps the content.
        dialog.setContentView(view);
        // 调整dialog背景大小
        lineBg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * Every color is read from the theme manager by id, so calling this again repaints these views
     * with the current theme. The option-name label is looked up by resource id inside the given
     * root view.
     */
    public void initViewColors(View view) {
        lineBg.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));
        line_center.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));
        textTitle.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        confirmBtn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        cancelBtn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        rv_action.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.txt_option_name, "c_1_6");
    }

    /**
     * A one-column grid lays rows out as a vertical list. The adapter stays empty until setAdapter
     * supplies rows.
     */
    public void initRecycleView() {
        adapter = new PbListDialogdapter(context);
        rv_action.setLayoutManager(new GridLayoutManager(context, 1));

        rv_action.setAdapter(adapter);
    }

    /**
     * Only the empty string falls back to the default title. A null title is not treated as empty
     * and goes straight to setText.
     */
    public PbListDialog setTitle(String title) {
        if ("".equals(title)) {
            textTitle.setText("标题");
        } else {
            textTitle.setText(title);
        }
        return this;
    }

    public PbListDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public PbListDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Hands the rows to the adapter. Does nothing before builder() has run, because the
     * RecyclerView and adapter are still null then.
     */
    public PbListDialog setAdapter(List<PbQQContractDetailInfo> list) {
        if (rv_action != null && adapter != null)
            adapter.setData(list);

        return this;
    }

    /**
     * Works on views the caller passes in, not on this dialog's fields. A null or empty string
     * hides the whole row, and any other string shows the row with that text.
     */
    public void setTextData(final LinearLayout lineData, final TextView textData, String str) {
        if (TextUtils.isEmpty(str)) {
            lineData.setVisibility(View.GONE);
        } else {
            lineData.setVisibility(View.VISIBLE);
            textData.setText(str);
        }
    }

    /**
     * An empty label falls back to the default confirm text. A click calls the listener first if
     * there is one, then always dismisses, so the listener cannot keep the dialog open.
     */
    public PbListDialog setPositiveButton(String text, final View.OnClickListener listener) {
        if ("".equals(text)) {
            confirmBtn.setText("确定");
        } else {
            confirmBtn.setText(text);
        }
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }

                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 设置取消按钮
     */
    public PbListDialog setCancelButton(String text,
                                        final View.OnClickListener listener) {
        // Follows the confirm button's pattern: empty text gives the default cancel label, and a
        // click runs the listener and then dismisses.
        if ("".equals(text)) {
            cancelBtn.setText("取消");
        } else {
            cancelBtn.setText(text);
        }
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * With an Activity context the dialog is shown only while isValidContext() holds. With any
     * other context it is shown directly.
     */
    public void show() {
        if (this.context instanceof Activity) {
            if (isValidContext()) {
                dialog.show();
            }
        } else {
            dialog.show();
        }
    }

    public boolean isShowing() {
        if (dialog == null) {
            return false;
        } else {
            return dialog.isShowing();
        }
    }


    /**
     * Skips the dismissal if the dialog was never built, the owning Activity is finishing or
     * destroyed, or the dialog is not showing.
     */
    public void dismiss() {
        if (dialog != null) {
            if (isValidContext()) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    public void clear() {
    }

    /**
     * Has no effect before builder(), because there is no dialog yet to attach the listener to.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }
}
