/*
 * Shows a web page with agree and disagree buttons inside a non-cancellable dialog. The static
 * show builds the view, wires the callback, URL and server URL into it, loads the page, and shows
 * the dialog at 300 by 465 dip. Agree invokes the callback with an empty string and dismisses.
 * Disagree dismisses and opens DisagreeWarnView on a bundled page, passing the same callback on.
 */
package com.wellebex.obmbase.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brivinix.util.Callback;
import com.brivinix.util.ScreenTool;
import com.brivinix.view.FreeDialog;
import com.wellebex.gmubase.widget.LightWebView;
import com.wellebex.obmbase.R;
import com.wellebex.obmbase.inetrfaces.ThirdJSInterface;

public class WarnView extends LinearLayout {

    LightWebView webview;
    Callback callback;
    FreeDialog dialog;
    String url;
    String SERVERURL;

    public WarnView(Context context) {
        super (context);
        init();
    }

    public WarnView(Context context, AttributeSet attrs) {
        super (context, attrs);
        init();
    }

    public int getViewId() {
        return R.layout.warn_view;
    }

    /**
     * context must be an Activity because of the casts; everything runs on its UI thread.
     */
    public static void show(final Context context, final String url, final String SERVERURL, final Callback listener)
    {
        ((Activity)context).runOnUiThread (new Runnable () {
            @Override
            public void run() {
                WarnView view = new WarnView (context);

                FreeDialog dialog = new FreeDialog(context,view);
                view.callback = listener;
                view.url = url;
                // Fields are set before load because load reads SERVERURL when it creates the
                // JavaScript interface.
                view.SERVERURL = SERVERURL;
                view.dialog = dialog;

                view.load(url);

                // Neither back nor an outside touch closes the dialog, so only the agree and
                // disagree buttons end it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

                LinearLayout root = (LinearLayout) dialog.getWindow().findViewById (R.id.root);

                ((Activity) context).getWindowManager().getDefaultDisplay();

                // Fixes the root size to 300 by 465 dip, converted to pixels by ScreenTool.
                root.setLayoutParams(new LinearLayout.LayoutParams (ScreenTool.toDip(context,300.0F),ScreenTool.toDip(context,465.0F)));
            }
        });

    }

    public void init() {
        LayoutInflater.from (getContext()).inflate (getViewId(),this);

        findViewById (R.id.disagree).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                disagreeClicked();
            }
        });

        findViewById (R.id.agree).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeClicked();
            }
        });

    }

    public void load(String url)
    {
        webview = (LightWebView) findViewById (R.id.webview);

        // The interface is registered under the name "hs" before any page loads; a null url still
        // registers it but loads nothing.
        webview.addJavascriptInterface(new ThirdJSInterface((Activity) getContext(), SERVERURL), "hs");

        if (url!=null)
            webview.loadUrl (url);
    }

    public void disagreeClicked()
    {
        // Dismissed first, then the disagree page takes over; the callback is handed on, not
        // invoked here.
        dialog.dismiss();
        DisagreeWarnView.show((Activity) getContext(), "file:///android_asset/xy_disagree.html", SERVERURL, callback);
    }

    public void agreeClicked()
    {
        Callback listener = callback;

        // The callback fires before the dismiss; a null callback just dismisses.
        if (listener!=null)
            listener.onInvoke ("");

        dialog.dismiss();
    }
}
