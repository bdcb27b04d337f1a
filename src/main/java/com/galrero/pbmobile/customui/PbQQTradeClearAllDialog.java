/*
 * Builds a themed modal dialog with a title, a tip, two options whose text is coloured from the
 * second character on, a middle label and a cancel button, all read from an inflated layout.
 * Construction only captures the display, and builder() must run before any setter or show(),
 * because it creates the views and the Dialog that the setters use. Setters return this so calls
 * can be chained. Every click handler runs the caller's listener first and then dismisses the
 * dialog. show() and dismiss() are skipped when the owning Activity is finishing or destroyed.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbQQTradeClearAllDialog {

    private Context context;
    private Dialog dialog;
    private Button btnQL, btnYW, btnCancel;
    private TextView textTitle, textTip, textMiddle;
    private LinearLayout lineBg;
    /**
     * Captured at construction; builder() sets the dialog background width from this display's
     * width.
     */
    private Display display;
    private View line_center, line_shu, line_heng;

    /**
     * No views exist yet, so every setter before builder() would hit null fields.
     */
    public PbQQTradeClearAllDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Returns false only for an Activity that is destroyed or finishing; any non-Activity context
     * counts as valid.
     */
    private boolean isValidContext() {
        if (this.context instanceof Activity) {
            Activity activity = (Activity) this.context;
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The layout is inflated with a null parent, so the root's XML layout params are not applied
     * and the background width is set explicitly below.
     */
    public PbQQTradeClearAllDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.pb_qq_trade_clear_all_dialog, null);

        // 获取自定义Dialog布局中的控件
        lineBg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        textTitle = (TextView) view.findViewById(R.id.txt_title);
        textMiddle = (TextView) view.findViewById(R.id.pb_qq_middle_tv);
        textTip = (TextView) view.findViewById(R.id.txt_tip);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnQL = (Button) view.findViewById(R.id.btn_1);
        btnYW = (Button) view.findViewById(R.id.btn_2);
        line_center = (View) view.findViewById(R.id.line_center);
        line_shu = (View) view.findViewById(R.id.line_1);
        line_heng = (View) view.findViewById(R.id.line_2);

        // Theme colours are applied here, after all the lookups above, because initViewColors
        // works on those fields.
        initViewColors(view);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // Once the content is set, the background gets 85% of the display width with wrap-content
        // height. For example, a 1080 px wide display gives (int) 918.0, which is 918 px.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lineBg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * Paints the background, the divider lines and the button text from theme colour ids, and
     * gives the middle label a rectangle background built by the theme manager.
     */
    public void initViewColors(View view) {
        lineBg.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));
        line_center.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));
        line_shu.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));
        line_heng.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));
        btnCancel.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        btnQL.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        btnYW.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        textMiddle.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_30_1", "c_30_1"));
    }

    public PbQQTradeClearAllDialog setTitle(String title) {
        // An empty title falls back to a fixed default label. Any other value, including null, is
        // passed to setText unchanged.
        if ("".equals(title)) {
            textTitle.setText("标题");
        } else {
            textTitle.setText(title);
        }

        return this;
    }

    //    设置提示文字
    public PbQQTradeClearAllDialog setTip(String tip) {
        if ("".equals(tip)) {
            textTip.setText("注意");
        } else {
            textTip.setText(tip);
        }
        return this;
    }

    public PbQQTradeClearAllDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public PbQQTradeClearAllDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    //设置左侧按钮
    public PbQQTradeClearAllDialog setButton1(String text, final View.OnClickListener listener) {
        // Empty text gets a fixed default label with no span. Otherwise the colour span covers
        // index 1 to the end, so the first character keeps the button's own colour. For example,
        // "A123" colours only "123".
        if ("".equals(text)) {
            btnQL.setText("权利仓");
        } else {
            SpannableString ss = new SpannableString(text);
            ss.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_2")), 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            btnQL.setText(ss);
        }
        // The caller's listener runs before dismiss(), so it sees the dialog still showing.
        btnQL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });

        return this;
    }

    //设置右侧按钮
    public PbQQTradeClearAllDialog setButton2(String text, final View.OnClickListener listener) {
        if ("".equals(text)) {
            btnYW.setText("义务仓");
        } else {
            SpannableString ss = new SpannableString(text);
            // Same span rule as setButton1, using a different theme colour id for the right-hand
            // option.
            ss.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_3")), 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            btnYW.setText(ss);
        }
        btnYW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });

        return this;
    }

    /**
     * This labels and wires the cancel button. A null listener is allowed, and the click then only
     * dismisses the dialog.
     */
    public PbQQTradeClearAllDialog setPositiveButton(String text,
                                                     final View.OnClickListener listener) {
        if ("".equals(text)) {
            btnCancel.setText("取消");
        } else {
            btnCancel.setText(text);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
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
     * The middle text view acts as a button. A null listener just dismisses the dialog.
     */
    public PbQQTradeClearAllDialog setMiddleButton(String text,
                                                   final View.OnClickListener listener) {
        if ("".equals(text)) {
            textMiddle.setText("全部");
        } else {
            textMiddle.setText(text);
        }
        textMiddle.setOnClickListener(new View.OnClickListener() {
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

    public void show() {
        // A non-Activity context always shows the dialog. An Activity context shows it only while
        // that Activity is alive, so no window is added to a finishing Activity.
        if (context instanceof Activity) {
            if (isValidContext()) {
                dialog.show();
            }
        } else {
            dialog.show();
        }
    }

    public boolean isShowing() {
        // Before builder() the dialog is null, and this reports false.
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    public void dismiss() {
        // Dismisses only when builder() has run, the context is still valid and the dialog is
        // actually showing.
        if ((dialog != null) && isValidContext()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void clear() {
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // If builder() has not run yet, the listener is silently dropped.
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }


}
