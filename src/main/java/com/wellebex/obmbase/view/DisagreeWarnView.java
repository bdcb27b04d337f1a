/*
 * Builds a modal prompt that shows a web page with agree and disagree buttons inside a
 * non-cancellable FreeDialog. show() creates the view on the UI thread and wires the callback,
 * URL, server URL and dialog into it. It then loads the page and sizes the dialog root. Agreeing
 * invokes the callback and dismisses the dialog; disagreeing dismisses it and finishes the host
 * activity.
 */
package com.wellebex.obmbase.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivinix.util.Callback;
import com.brivinix.util.ScreenTool;
import com.brivinix.view.FreeDialog;
import com.wellebex.gmubase.widget.LightWebView;
import com.wellebex.obmbase.R;
import com.wellebex.obmbase.inetrfaces.ThirdJSInterface;

public class DisagreeWarnView extends LinearLayout {
    LightWebView webview;
    TextView disagree;
    Callback callback;
    String url;
    String SERVERURL;
    FreeDialog dialog;

    public int getViewId() {
        return R.layout.warn_view;
    }

    public DisagreeWarnView(Context context) {
        super(context);
        init();

    }

    public DisagreeWarnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * context must be an Activity: it is cast for runOnUiThread here, and again in load() and
     * disagreeClicked().
     */
    public static void show(final Context context, final String url, final String SERVERURL,final Callback listener) {

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DisagreeWarnView view = new DisagreeWarnView(context);
                FreeDialog dialog = new FreeDialog(context, view);
                view.callback = listener;
                view.url = url;
                // SERVERURL and dialog are assigned before load(); load() passes SERVERURL to the
                // script bridge, and the click handlers use dialog later.
                view.SERVERURL = SERVERURL;
                view.dialog = dialog;
                view.load(url);
                // Neither outside touches nor Back dismiss the dialog, so the user must pick one
                // of the two buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();


                LinearLayout layout = (LinearLayout) dialog.getWindow().findViewById(R.id.root);

                ((Activity) context).getWindowManager().getDefaultDisplay();

                // After show(), the root is resized to ScreenTool.toDip(context, 300) by
                // ScreenTool.toDip(context, 250).
                layout.setLayoutParams(new LinearLayout.LayoutParams(ScreenTool.toDip(context, 300), ScreenTool.toDip(context, 250)));
            }
        });

    }

    public void init() {
        // Inflates into this layout itself, so the findViewById calls below find the buttons as
        // its descendants.
        LayoutInflater.from(getContext()).inflate(getViewId(), this);
        disagree = (TextView) findViewById(R.id.disagree);
        findViewById(R.id.disagree).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                disagreeClicked();
            }
        });

        findViewById(R.id.agree).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeClicked();
            }
        });
    }



    public void load(String url) {

        webview = (LightWebView) findViewById(R.id.webview);

        // The bridge is registered under the name hs before loadUrl, so the page loaded here can
        // call it.
        webview.addJavascriptInterface(new ThirdJSInterface((Activity)getContext(), SERVERURL), "hs");


        disagree = (TextView) findViewById(R.id.disagree);
        disagree.setText("不同意退出");

        // A null url leaves the web view empty, but both buttons still work.
        if(url != null)
        webview.loadUrl(url);
    }



    public void disagreeClicked() {
        dialog.dismiss();
        ((Activity) getContext()).finish();

    }


    public void agreeClicked() {


        // The callback receives an empty string and runs before the dialog is dismissed.
        if(callback != null)
        callback.onInvoke("");

        dialog.dismiss();
    }

}
