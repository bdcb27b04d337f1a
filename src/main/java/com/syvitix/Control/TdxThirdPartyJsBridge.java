/*
 * Abstract base for objects exposed to page JavaScript. Its three final JavaScript-interface
 * methods form a fixed surface, and two of them delegate to handleInvoke and buildMeta, which
 * subclasses supply. The owner view is optional and can be set after construction.
 */
package com.syvitix.Control;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.syvitix.AndroidCore.UIViewBase;

/**
 * App->页面JS 接口框架
 */
public abstract class TdxThirdPartyJsBridge {
    protected final Context context;
    protected final WebView webView;
    protected final WebChromeClient mMyWebChromeClient;
    protected UIViewBase mOwnerView;

    /**
     * TdxThirdPartyJsBridgeManager calls this public (Context, WebView, WebChromeClient)
     * constructor by reflection, so every subclass must declare it.
     */
    public TdxThirdPartyJsBridge(Context context, WebView webView, WebChromeClient myWebChromeClient) {
        this.context = context;
        this.webView = webView;
        this.mMyWebChromeClient = myWebChromeClient;
    }

    @JavascriptInterface
    public final String tdxThirdPartyInvoke(String json) {
        return handleInvoke(json);
    }

    @JavascriptInterface
    public final String getTdxThirdPartyJsBridgeMeta() {
        return buildMeta();
    }

    @JavascriptInterface
    public final boolean isTdxThirdPartyJsBridgeAvailable() {
        // Returns true whenever the bridge was built with a WebView that is not null.
        return webView != null;
    }

    protected abstract String handleInvoke(String json);

    protected abstract String buildMeta();

    public final void setOwnerView(UIViewBase view) {
        mOwnerView = view;
    }
}
