/*
 * Wraps an Android Dialog that shows an optional title, HTML content in a WebView and an optional
 * single button, all set up through chained setters. Callers construct it with a Context and call
 * builder() to inflate the layout and create the Dialog. They then chain setTitle, setWebview and
 * setNegativeButton, and finally call show(). The setters only fill views and record visibility
 * flags; show() applies those flags through setLayout just before the dialog appears. Each method
 * except dismiss returns early when the Context is null, so an instance built with a null Context
 * does nothing.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;

public class PbWebViewAlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private Button btn_neg;
    /**
     * Captured once in the constructor; builder() uses it to size the dialog background, so
     * builder() needs a non-null Context.
     */
    private Display display;

    /**
     * Set by the setters and read only by setLayout at show time; clear() resets all three.
     */
    private boolean showTitle = false;
    private boolean showWebview = false;
    private boolean showNegBtn = false;
    private WebView wv_content;

    public PbWebViewAlertDialog(Context context) {
        this.context = context;
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }
    }

    /**
     * Any non-null Context that is not an Activity counts as usable; an Activity counts only while
     * it is neither finishing nor destroyed, so show() and dismiss() leave the window of a
     * departing Activity alone.
     */
    private boolean isValidContext() {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Must run before setTitle, setWebview, setNegativeButton, setCancelable and
     * setCanceledOnTouchOutside, because they use the views and Dialog created here without null
     * checks.
     */
    public PbWebViewAlertDialog builder() {
        // 获取Dialog布局
        if (context == null) {
            return this;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.pb_view_webivewdialog, null);
        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        // The title, content and button all start hidden; setLayout reveals those the setters
        // asked for.
        txt_title.setVisibility(View.GONE);
        wv_content = (WebView) view.findViewById(R.id.wv_content);
        wv_content.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);

        initViewColors();

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), (int) (display.getHeight() * 0.5)));

        return this;
    }

    /**
     * Empty method called from builder() after the views are found and before the Dialog is
     * created.
     */
    public void initViewColors() {
    }

    public PbWebViewAlertDialog setTitle(String title) {
        if (context == null) {
            return this;
        }
        // A null or empty title clears the text and keeps the title hidden at the next show().
        if (TextUtils.isEmpty(title)) {
            showTitle = false;
            txt_title.setText("");
        } else {
            showTitle = true;
            txt_title.setText(title);
        }
        return this;
    }

    public PbWebViewAlertDialog setWebview(String content) {
        if (context == null) {
            return this;
        }
        // A null content changes nothing, so content and flag from an earlier call stay in effect.
        if (content != null) {
            showWebview = true;
            // Loads the string as UTF-8 HTML with no base URL and no history URL.
            wv_content.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
        return this;
    }

    /**
     * Same as the String overload, converting the sequence with toString() first.
     */
    public PbWebViewAlertDialog setWebview(CharSequence content) {
        if (context == null) {
            return this;
        }
        if (content != null) {
            showWebview = true;
            String msg = content.toString();
            wv_content.loadDataWithBaseURL(null, msg, "text/html", "utf-8", null);
        }
        return this;
    }

    public PbWebViewAlertDialog setCancelable(boolean cancel) {
        if (context == null) {
            return this;
        }
        dialog.setCancelable(cancel);
        return this;
    }

    public PbWebViewAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        if (context == null) {
            return this;
        }
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public PbWebViewAlertDialog setButtonColor(int buttonColor) {
        if (context == null) {
            return this;
        }
        // -1 means no colour and leaves the button as it is; btn_neg is null if builder() has not
        // run.
        if (buttonColor != -1) {
            if (btn_neg != null) {
                btn_neg.setTextColor(buttonColor);
            }
        }
        return this;
    }

    public PbWebViewAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        if (context == null) {
            return this;
        }
        showNegBtn = true;
        // Only an exact empty string gets the default label; a null text is passed straight to
        // setText.
        if ("".equals(text)) {
            btn_neg.setText("确定");
        } else {
            btn_neg.setText(text);
        }
        // The wrapper runs the caller's listener, if any, and then always dismisses the dialog.
        btn_neg.setOnClickListener(new View.OnClickListener() {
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
     * Turns the flags into view visibility; the button is only ever made visible here, while
     * builder() and clear() are what hide it.
     */
    private void setLayout() {
        if (context == null) {
            return;
        }
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        } else {
            txt_title.setVisibility(View.GONE);
        }

        if (showWebview) {
            wv_content.setVisibility(View.VISIBLE);
        } else {
            wv_content.setVisibility(View.GONE);
        }

        if (showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With an Activity the dialog shows only while that Activity is alive; any other non-null
     * Context shows it unconditionally.
     */
    public void show() {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (isValidContext()) {
                setLayout();
                dialog.show();
            }
        } else {
            setLayout();
            dialog.show();
        }
    }

    public boolean isShowing() {
        boolean isShowing = false;
        // Reports false when the Context is null or builder() never created the Dialog.
        if (context != null && dialog != null) {
            isShowing = dialog.isShowing();
        }
        return isShowing;
    }

    public void dismiss() {
        // Dismisses only a dialog that exists, is showing and whose Activity, if any, is still
        // alive.
        if (dialog != null && isValidContext() && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (context == null) {
            return;
        }
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    /**
     * Resets the flags and hides the button; the title text and WebView page stay loaded, and the
     * title and content are hidden only from the next show() onward.
     */
    public void clear() {
        if (context == null) {
            return;
        }
        showTitle = false;
        showWebview = false;
        showNegBtn = false;
        btn_neg.setVisibility(View.GONE);
    }
}
