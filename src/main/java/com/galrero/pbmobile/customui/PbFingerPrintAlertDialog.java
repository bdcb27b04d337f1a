/*
 * Builds and shows a themed confirmation dialog with three title lines, a check box and a negative
 * and a positive button. Callers must call builder() right after the constructor, because it
 * inflates the layout and creates the Dialog. Every setter, show() and getCheckBoxChecked()
 * dereference those views or that Dialog. Setters return this for chaining, and a click on either
 * button runs the caller's listener and then dismisses the dialog. show() does nothing when the
 * context is an Activity that is finishing.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbFingerPrintAlertDialog {
    private Context mContext;
    private Dialog dialog;
    LinearLayout lLayout_bg;
    private Display display;
    TextView tv_finger_title1;
    TextView tv_finger_title2;
    TextView tv_finger_title3;
    CheckBox check_notify;
    Button btn_neg;
    Button btn_pos;
    View line_center;
    View button_container_horizontal;
    View img_line;

    public PbFingerPrintAlertDialog(Context context) {
        this.mContext = context;
        // The default display is captured once here so builder() can size the dialog from its
        // width.
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
    }

    /**
     * Must run before any other method except isShowing() and dismiss(). Until then the view
     * fields and dialog are null, so the other methods would throw.
     */
    public PbFingerPrintAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.pb_fingerprint_alert_dialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        tv_finger_title1 = (TextView) view.findViewById(R.id.tv_finger_title1);
        tv_finger_title2 = (TextView) view.findViewById(R.id.tv_finger_title2);
        tv_finger_title3 = (TextView) view.findViewById(R.id.tv_finger_title3);
        check_notify = (CheckBox) view.findViewById(R.id.check_notify);
        line_center = view.findViewById(R.id.line_center);
        button_container_horizontal = view.findViewById(R.id.button_container_horizontal);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        img_line = view.findViewById(R.id.img_line);

        // Runs only after every view above has been looked up, since initViewColors() dereferences
        // each of them.
        initViewColors();

        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.AlertDialogStyle);
        // Width is 90% of the display width, cast down to an int, and height wraps the content.
        // For example, a 1080 px wide display gives a 972 px wide dialog.
        dialog.setContentView(view, new LinearLayout.LayoutParams((int) (display.getWidth() * 0.90), LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * Reads each color from the theme manager singleton on every call, so calling it again applies
     * the current theme's colors to the same views.
     */
    public void initViewColors() {
        lLayout_bg.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));
        tv_finger_title1.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        tv_finger_title2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        tv_finger_title3.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        check_notify.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        line_center.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));
        btn_neg.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        btn_pos.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        img_line.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));
    }


    public PbFingerPrintAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        // Only an exactly empty string gets the built-in default label; any other value, null
        // included, is passed straight to setText.
        if ("".equals(text)) {
            btn_pos.setText("好的");
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before the dialog closes, so it still sees the
                // dialog's views and check box in their current state.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public PbFingerPrintAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        if ("".equals(text)) {
            btn_neg.setText("取消");

        } else {
            btn_neg.setText(text);
        }
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }


    /**
     * The label is replaced only for non-empty text; null or "" keeps whatever text the layout
     * already has.
     */
    public PbFingerPrintAlertDialog setCheckBox(boolean isCheck, String text) {
        check_notify.setChecked(isCheck);
        if (!TextUtils.isEmpty(text)) {
            check_notify.setText(text);
        }
        return this;
    }

    /**
     * Like the next setter, this needs builder() to have created the dialog first.
     */
    public PbFingerPrintAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public PbFingerPrintAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public boolean getCheckBoxChecked() {
        return check_notify.isChecked();
    }

    public void show() {
        // A dialog is never shown on an Activity that is finishing, because its window is being
        // torn down. Non-Activity contexts are shown without this check.
        if (mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                dialog.show();
            }
        } else {
            dialog.show();
        }
    }

    public boolean isShowing() {
        // The null check lets callers query the state even before builder() has created the
        // dialog.
        return null != dialog && dialog.isShowing();
    }

    public void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();

        }
    }
}
