/*
 * Shows a web page in a dialog, built in stages through chained setters. builder() inflates the
 * layout, configures the PbWebView with JavaScript and overview mode, and creates the Dialog. It
 * must run before setWebUrl, setCancelable, setCanceledOnTouchOutside, setCloseButton and show,
 * since those methods use the views and dialog it creates. isShowing, dismiss and
 * setOnDismissListener check for a missing dialog, so they are harmless before builder().
 */
package com.galrero.pbmobile.ytz.pbytzui.pbdialogmanagement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galrero.h5browser.engine.impl.confmanager.PbConfManager;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;

public class PbMustWebDialog {

    private Context context;
    private Dialog dialog;
    private RelativeLayout lineBg;
    private Display display;
    private PbWebView webView;
    private View closeIma;

    /**
     * Holds a file URL for the pbres folder inside the app's internal files directory, built from
     * the global context each time an instance is created.
     */
    private final String routePrefix = "file://" + PbGlobalData.getInstance().getContext().getFilesDir().getAbsolutePath() + "/pbres/";

    public PbMustWebDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Only an Activity context can fail this check, and it fails when the Activity is destroyed or
     * finishing; any other context passes.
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

    public PbMustWebDialog builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.pb_ytz_must_web_dialog, null);
        lineBg = (RelativeLayout) view.findViewById(R.id.lLayout_bg);
        webView = (PbWebView) view.findViewById(R.id.pb_ytz_must_web);
        closeIma = (View)view.findViewById(R.id.pb_ytz_must_web_close);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        initViewColors(view);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Sizes the content panel to 90% of the display width and 80% of its height: a 1080 × 2400
        // display gives 972 × 1920 px.
        lineBg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.9),
                (int) (display.getHeight() * 0.8)));
        return this;
    }

    public PbMustWebDialog setWebUrl(String url) {
        // The given url is first mapped through PbConfManager's getNativeUrl, and the result is
        // what loads.
        webView.loadUrl(PbConfManager.getInstance().getNativeUrl(url));
        return this;
    }

    public PbMustWebDialog setCancelable( boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        return this;
    }

    public PbMustWebDialog setCanceledOnTouchOutside( boolean isCanceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        return this;
    }

    /**
     * Any caller listener runs first, and the dialog is dismissed afterwards in every case, even
     * when the listener is null.
     */
    public PbMustWebDialog setCloseButton(final View.OnClickListener listener) {
        closeIma.setOnClickListener(new View.OnClickListener() {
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

    public void initViewColors(View view) {
    }

    /**
     * Skips showing only for a destroyed or finishing Activity; a non-Activity context always
     * shows.
     */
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
        // Does nothing before builder(), when the dialog is not showing, or once its window was
        // removed with its destroyed Activity. Inside onDestroy, where isDestroyed() is already
        // true, the window is still attached and is dismissed.
        if (dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView().getParent() != null) {
            dialog.dismiss();
        }
    }

    /**
     * Calls made before builder() are dropped, not stored for later.
     */
    public void setOnDismissListener(final DialogInterface.OnDismissListener onDismissListener) {
        if (dialog != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
    }

    public void clear(){
    }
}
