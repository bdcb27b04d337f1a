/*
 * Builds a themed dialog that hosts a PbWebView under an optional title, with one or two buttons
 * below. The constructor saves the context and the display. builder() must run before any other
 * method, because it inflates the layout, enables JavaScript and wide-viewport scaling, applies
 * theme colors and creates the Dialog with its background sized to 90% by 70% of the display.
 * setWebUrl maps the given URL through PbConfManager before loading it. Each button wrapper closes
 * the dialog after the caller's listener runs. show and dismiss do nothing while the Activity is
 * finishing or destroyed.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.h5browser.engine.impl.confmanager.PbConfManager;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;

/**
 * 网页对话框
 */
public class PbWebDialog {
    private Dialog dialog;
    private PbWebView webView;
    private RelativeLayout lineBg;
    private TextView textTitle;
    private Button btnCancel, btnConfirm;
    private View line_shu;
    private View line_heng;

    private Context context;
    private Display display;
    /**
     * Evaluated when each instance is created, so PbGlobalData must already hold a context by
     * then.
     */
    private final String routePrefix = "file://" + PbGlobalData.getInstance().getContext().getFilesDir().getAbsolutePath() + "/pbres" + "/";

    @SuppressWarnings("deprecation")
    public PbWebDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Any context that is not an Activity counts as valid.
     */
    private boolean isValidContext() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity != null && !activity.isDestroyed() && !activity.isFinishing();
        }

        return true;
    }

    public PbWebDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.pb_web_dialog, null);

        // 获取自定义Dialog布局中的控件
        lineBg = (RelativeLayout) view.findViewById(R.id.lLayout_bg);
        textTitle = (TextView) view.findViewById(R.id.txt_title);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnConfirm = (Button) view.findViewById(R.id.btn_2);
        line_shu = view.findViewById(R.id.line_1);
        line_heng = view.findViewById(R.id.line_heng);
        webView = (PbWebView) view.findViewById(R.id.pb_web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        initViewColors(view);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The background view is sized after setContentView: 90% of the width and 70% of the
        // height, so a 1080x1920 display gives 972x1344.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lineBg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.9), (int) (display.getHeight() * 0.70)));

        return this;
    }

    /**
     * Relies on builder() having looked up the views first. Calling it again reapplies the current
     * theme colors.
     */
    public void initViewColors(View view) {
        lineBg.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));
        line_shu.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));
        line_heng.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));
        btnCancel.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        btnConfirm.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
    }

    public PbWebDialog setWebUrl(String url) {
        // The WebView loads whatever getNativeUrl returns for the given URL, not the raw argument.
        String nativeUrl = PbConfManager.getInstance().getNativeUrl(url);
		webView.loadUrl(nativeUrl);
        return this;
    }


    public PbWebDialog setTitle(String title) {
        // Only the exact empty string hides the title; null goes to setText and leaves the title
        // visible.
        if ("".equals(title)) {
            textTitle.setText("");
            textTitle.setVisibility(View.GONE);
        } else {
            textTitle.setText(title);
            textTitle.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 设置物理/返回键是否可用
     */
    public PbWebDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 设置点击外部是否可取消
     */
    public PbWebDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);

        return this;
    }

    /**
     * 设置确定按钮的内容和监听
     */
    public PbWebDialog setButton2(String text,
                                  final View.OnClickListener listener) {
        // Labels and wires btnConfirm. Its listener is called without a null check, so it must be
        // non-null.
        if ("".equals(text)) {
            btnConfirm.setText("确定");
        } else {
            btnConfirm.setText(text);
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 设置按钮的内容和监听
     */
    public PbWebDialog setPositiveButton(String text,
                                         final View.OnClickListener listener) {
        // Labels and wires btnCancel, defaulting to the cancel text. A null listener is allowed,
        // and the click still closes the dialog.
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

    public PbWebDialog setSingleButton(String text, final View.OnClickListener listener) {
        if ("".equals(text)) {
            btnCancel.setText("取消");
        } else {
            btnCancel.setText(text);
        }
        // Hides the confirm button and the vertical divider line_shu, leaving btnCancel as the
        // only button.
        btnConfirm.setVisibility(View.GONE);
        line_shu.setVisibility(View.GONE);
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

    public void show() {
        if (context instanceof Activity) {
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
        }
        return dialog.isShowing();
    }

    public void dismiss() {
        // If the Activity is finishing or destroyed, the dialog is not dismissed here even when it
        // is showing.
        if (dialog == null || !isValidContext()) {
            return;
        }

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Has an effect only after builder(), because before that there is no dialog to attach the
        // listener to.
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    public void clear(){
    }

}
