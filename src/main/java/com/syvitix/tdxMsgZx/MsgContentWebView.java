/*
 * Creates a WebView with JavaScript enabled, loads the page address from the bundle, and destroys
 * the WebView when the view exits.
 */
package com.syvitix.tdxMsgZx;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvitix.AndroidCore.UIViewBase;

/**
 * A message whose content is a web page: shows the bundle's "URL" (or "tdxmsg_rawdata").
 */
public class MsgContentWebView extends UIViewBase {
    private WebView mWebView;

    public MsgContentWebView(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        mWebView = new WebView(mContext);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of passing them
        // to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // "URL" takes precedence, and the raw-data key is read only when "URL" is absent; a null
        // or empty result leaves the page blank.
        String url = initBundle == null ? null : initBundle.getString("URL", initBundle.getString(MsgServiceManager.MSG_RAWDATA));
        if (url != null && !url.isEmpty()) {
            mWebView.loadUrl(url);
        }
        SetShowView(mWebView);
        return mWebView;
    }

    @Override
    public void ExitView() {
        if (mWebView != null) {
            // The WebView is destroyed and cleared before the base exit, so a second ExitView does
            // not destroy it again.
            mWebView.destroy();
            mWebView = null;
        }
        super.ExitView();
    }
}
