/*
 * Builds and drives a modal dialog for entering a verification code: builder() inflates the
 * layout, looks up and themes its views and wraps them in a Dialog, then chainable setters fill in
 * texts and listeners and raise one flag per section. show() turns those flags into view
 * visibility through setLayout() and displays the dialog only when the context is usable, while
 * dismiss() stops the countdown button, empties the texts and closes it. The countdown button and
 * the code field are reached through startTimer, stopTimer, timeButtonClick and getYzm. builder()
 * must run before the setters, show() and clear(), which use the views and dialog it creates
 * without a null check.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbAlertSMSVerifyDialog {
    /**
     * Flags raised by the text and button setters and read by setLayout(); a section stays hidden
     * unless its setter was called. Nothing resets them, so they carry over from one show() to the
     * next.
     */
    private  boolean showTitle = false;
    private  boolean showMsg = false;
    private  boolean showMsgHint1 = false;
    private  boolean showMsgHint2 = false;
    private  boolean showPosBtn = false;
    private  boolean showNegBtn = false;

    private  Context context;
    private  Dialog dialog;
    private LinearLayout lLayout_bg;
    private  TextView txt_title;
    private  TextView txt_msg;
    private TextView tv_msg_hint_1;
    private TextView tv_msg_hint_2;
    private TextView btn_pos;
    private TextView btn_neg;
    private ImageView img_line;
    private View line_center;
    private EditText edit_register_yzm;
    private PbTimeButton mTimeButton;

    /**
     * Default display captured in the constructor; its width sizes the dialog background in
     * builder().
     */
    private  Display display;

    public PbAlertSMSVerifyDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }
    /**
     * Returns false only for an Activity context that is finishing or destroyed; any non-Activity
     * context counts as valid.
     */
    private boolean isValidContext() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }
    /**
     * Inflates the layout without a parent and hides the title, message and both hints until
     * show() decides their visibility. It then configures the countdown button, applies theme
     * colors and wraps the view in a Dialog with AlertDialogStyle.
     */
    public  PbAlertSMSVerifyDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.pb_view_sms_verify_dialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (TextView) view.findViewById(R.id.btn_neg);
        btn_pos = (TextView) view.findViewById(R.id.btn_pos);
        img_line = (ImageView) view.findViewById(R.id.img_line);
        tv_msg_hint_1 = (TextView) view.findViewById(R.id.tv_msg_hint_1);
        tv_msg_hint_1.setVisibility(View.GONE);
        tv_msg_hint_2 = (TextView) view.findViewById(R.id.tv_msg_hint_2);
        tv_msg_hint_2.setVisibility(View.GONE);
        edit_register_yzm = (EditText) view.findViewById(R.id.edit_register_yzm);
        
        mTimeButton = (PbTimeButton) view.findViewById(R.id.btn_register_hqyzm);
        // The button's texts and a length of 60 * 1000L are set before onCreate(null) runs on it.
        mTimeButton.setTextAfter("重发(%s)").setTextBefore("重发").setLenght(60 * 1000L);
        mTimeButton.onCreate(null);
        // Colors must be applied after every view above has been looked up, because initViewColors
        // writes to each of them.
        initViewColors();
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // The width is 70% of the display width, so a 1080 px wide display gives a 756 px wide
        // dialog; the height wraps its content.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.7), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }
    /**
     * Reads each color from the theme manager singleton by id. The cast requires lLayout_bg's
     * background to be a GradientDrawable; any other drawable throws a ClassCastException.
     */
    public void initViewColors() {
        GradientDrawable gradientDrawable = (GradientDrawable) lLayout_bg.getBackground();
        gradientDrawable.setColor(PbThemeManager.getInstance().getColorById("c_7_1"));
        txt_title.setTextColor(PbThemeManager.getInstance().getColorById("c_1_15"));
        txt_msg.setTextColor(PbThemeManager.getInstance().getColorById("c_1_15"));
        edit_register_yzm.setTextColor(PbThemeManager.getInstance().getColorById("c_1_16"));
        edit_register_yzm.setHintTextColor(PbThemeManager.getInstance().getColorById("c_1_16"));
        btn_neg.setTextColor(PbThemeManager.getInstance().getColorById("c_1_15"));
        btn_pos.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        tv_msg_hint_1.setTextColor(PbThemeManager.getInstance().getColorById("c_1_15"));
        tv_msg_hint_2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        if (mTimeButton != null) {
            PbThemeManager.getInstance().setRoundRectClickSelector(mTimeButton, "c_1_1", "c_1_1", "c_4_13", 5.0f, 5, 5, 5, 5);
        }
        // This is the same color that the finish wrapper in setPbTimeButtonListener restores.
        mTimeButton.setTextColor(PbThemeManager.getInstance().getColorById("c_1_4"));
    }

    public  PbAlertSMSVerifyDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public  PbAlertSMSVerifyDialog setCanceledOnTouchOutside(
            boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * A color of -1 means leave unchanged, so none of these three setters ever applies -1, which
     * as an ARGB int is opaque white.
     */
    public PbAlertSMSVerifyDialog setButtonColor(int color) {
        if (-1 != color) {
            if (btn_pos != null) {
                btn_pos.setTextColor(color);
            }
            if (btn_neg != null) {
                btn_neg.setTextColor(color);
            }
        }
        return this;
    }

    public PbAlertSMSVerifyDialog setPosButonTextColor(int color) {
        if (-1 != color) {
            if (btn_pos != null) {
                btn_pos.setTextColor(color);
            }
        }
        return this;
    }

    public PbAlertSMSVerifyDialog setNegButtonTextColor(int color) {
        if (-1 != color) {
            if (btn_neg != null) {
                btn_neg.setTextColor(color);
            }
        }
        return this;
    }

    /**
     * Empty text gets a default confirm label. The click handler runs the caller's listener first
     * and then dismiss(), so a click closes the dialog even when the listener is null.
     */
    public PbAlertSMSVerifyDialog setPositiveButton(String text,
            final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * Works like setPositiveButton but with a default cancel label: the listener runs first, then
     * dismiss().
     */
    public PbAlertSMSVerifyDialog setNegativeButton(String text,
            final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * Either listener may be null. The finish wrapper runs the caller's callback and then resets
     * the button text to the c_1_4 theme color. A click on this button never dismisses the dialog.
     */
    public PbAlertSMSVerifyDialog setPbTimeButtonListener(
            final PbTimeButton.TimerFinishListener finishListener,
            final View.OnClickListener listener) {
        mTimeButton.setTimerFinishListener(new PbTimeButton.TimerFinishListener() {
            @Override
            public void onFinish() {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
                mTimeButton.setTextColor(PbThemeManager.getInstance().getColorById("c_1_4"));
            }
        });

        mTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * An empty title falls back to a default title text; setLayout decides whether the title is
     * shown.
     */
    public PbAlertSMSVerifyDialog setTitle(String title) {
        showTitle = true;
        if ("".equals(title)) {
            txt_title.setText("安全认证");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    /**
     * Only the flag affects visibility, so an empty message still makes the message view visible,
     * just blank.
     */
    public PbAlertSMSVerifyDialog setMsg(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
            txt_msg.setText("");
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }

    public PbAlertSMSVerifyDialog setMsgHint1(String msgHint) {
        showMsgHint1 = true;
        if ("".equals(msgHint)) {
            tv_msg_hint_1.setText("");
        } else {
            tv_msg_hint_1.setText(msgHint);
        }
        return this;
    }

    /**
     * The click handler is attached only for non-empty text. On a click it does nothing when the
     * listener is null; otherwise it dismisses the dialog before running the listener.
     */
    public PbAlertSMSVerifyDialog setMsgHint2(String msgHint, final View.OnClickListener listener) {
        showMsgHint2 = true;
        if ("".equals(msgHint)) {
            tv_msg_hint_2.setText("");
        } else {
            tv_msg_hint_2.setText(msgHint);
            tv_msg_hint_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        dismiss();
                        listener.onClick(v);
                    }
                }
            });
        }
        return this;
    }

    /**
     * Net rule: the title is visible when showTitle is true or showMsg is false, and with neither
     * set it also gets the default title text. For example, calling only setMsg gives a hidden
     * title and a visible message, while calling only setTitle gives a visible title and a hidden
     * message. Each hint is visible exactly when its setter was called.
     */
    private  void setLayout() {
        if (!showTitle && !showMsg) {
            txt_title.setText("安全认证");
            txt_title.setVisibility(View.VISIBLE);
        } else {
            txt_title.setVisibility(View.GONE);
        }
        // This check decides the title's final visibility and overrides the one set just above.
        if (showTitle || !showMsg) {
            txt_title.setVisibility(View.VISIBLE);
        } else {
            txt_title.setVisibility(View.GONE);
        }
        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        } else {
            txt_msg.setVisibility(View.GONE);
        }
        if (showMsgHint1) {
            tv_msg_hint_1.setVisibility(View.VISIBLE);
        } else {
            tv_msg_hint_1.setVisibility(View.GONE);
        }
        if (showMsgHint2) {
            tv_msg_hint_2.setVisibility(View.VISIBLE);
        } else {
            tv_msg_hint_2.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for a finishing or destroyed Activity. Otherwise setLayout runs right before
     * the dialog appears, so visibility reflects every setter called so far.
     */
    public void show() {
        if(context instanceof Activity) {
            if (isValidContext()) {
                setLayout();
                dialog.show();
            }
        } else {
            setLayout();
            dialog.show();
        }
    }

    /**
     * Returns false before builder() has created the dialog.
     */
    public boolean isShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    /**
     * Acts only when the dialog exists, is showing and the context is valid, so a repeated call
     * does nothing. The countdown button is destroyed and the texts are emptied before the dialog
     * closes; the button handlers reach this method as well.
     */
    public void dismiss() {
        if (null != dialog && isValidContext() && dialog.isShowing()) {
            if (mTimeButton != null) {
                mTimeButton.onDestroy();
            }
            clear();
            dialog.dismiss();
        }
    }

    /**
     * Ignored if called before builder().
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (null != dialog) {
            dialog.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * Empties the title, message and hint texts but leaves the show flags and the typed code as
     * they are. A later show() therefore shows the same sections with empty text unless the
     * setters run again.
     */
    public void clear() {
        txt_msg.setText("");
        txt_title.setText("");
        tv_msg_hint_1.setText("");
        tv_msg_hint_2.setText("");
    }

    /**
     * Only switches the countdown button's work flag on; this and stopTimer do nothing before
     * builder() has run.
     */
    public void startTimer() {
        if (mTimeButton != null) {
            mTimeButton.setWorkFlag(true);
        }
    }

    public void stopTimer() {
        if (mTimeButton != null) {
            mTimeButton.setWorkFlag(false);
        }
    }

    /**
     * Returns the code currently typed into the field, or an empty string before builder() has
     * run.
     */
    public String getYzm() {
        if (edit_register_yzm != null) {
            return edit_register_yzm.getText().toString();
        }
        return "";
    }

    /**
     * Simulates a tap on the countdown button, which fires the click listener installed by
     * setPbTimeButtonListener.
     */
    public void timeButtonClick() {
        if (mTimeButton != null) {
            mTimeButton.performClick();
        }
    }
}
