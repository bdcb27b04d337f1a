/*
 * Web view that exposes itself to page scripts as crhbridge and forwards each bridge call to
 * JsBridgeManager.
 */
package com.obrito.lib.core.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obrito.lib.core.CRHAppCore;
import com.obrito.lib.core.jsbridge.JsBridgeManager;

/**
 * The module's web view. Pages call window.crhbridge.call(method, argsJsonArray, callbackName) or
 * callWp(method, data, callbackName) to reach the registered JS APIs.
 */
public class JsWebView extends WebView {
    public JsWebView(Context context) {
        this(context, null);
    }

    public JsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CRHAppCore.attach(context);
        getSettings().setJavaScriptEnabled(true);
        // JavaScript is enabled first; pages reach these methods as window.crhbridge.
        addJavascriptInterface(this, "crhbridge");
    }

    @JavascriptInterface
    public boolean call(final String method, final String args, final String callback) {
        // JavascriptInterface methods run off the UI thread, so the dispatch is posted to the
        // view's thread. True returns before the API runs, so results reach the page only through
        // the named callback.
        post(new Runnable() {
            @Override
            public void run() {
                JsBridgeManager.getInstance().call(JsWebView.this, method, args, callback);
            }
        });
        return true;
    }

    @JavascriptInterface
    public boolean callWp(final String method, final String data, final String callback) {
        post(new Runnable() {
            @Override
            public void run() {
                // Same as call, but the WP dispatch also gets the view's context.
                JsBridgeManager.getInstance().callWp(getContext(), JsWebView.this, method, data, callback);
            }
        });
        return true;
    }
}
