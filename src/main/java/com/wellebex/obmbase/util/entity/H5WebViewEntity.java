/*
 * Holds what is tracked for one H5 window shown in a LightSdkWebViewFragment: its WebView, url,
 * viewName, the plugin callback that opened it, and the JSON params it was opened with.
 * GmuH5EventManager builds one entry per opened window and keys it by viewName.
 */
package com.wellebex.obmbase.util.entity;

import android.webkit.WebView;

import com.wellebex.obmbase.Fragment.LightSdkWebViewFragment;
import com.wellebex.obmbase.callback.IOBMPluginCallback;

import org.json.JSONObject;

public class H5WebViewEntity {
    private WebView webView;
    private String url;
    private String viewName;
    private IOBMPluginCallback callback;
    private JSONObject params;
    private LightSdkWebViewFragment fragment;

    public LightSdkWebViewFragment getFragment() {
        return fragment;
    }

    public void setFragment(LightSdkWebViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the WebView set through setWebView first. Only when none was set does it ask the
     * fragment for getLightWebView, and it returns null when neither is present. The event
     * managers compare this result by reference to find the window a callback belongs to.
     */
    public WebView getWebView() {
        if (webView != null) {
            return webView;
        } else if (fragment != null) {
            return fragment.getLightWebView();
        } else {
            return null;
        }
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public IOBMPluginCallback getCallback() {
        return callback;
    }

    public void setCallback(IOBMPluginCallback callback) {
        this.callback = callback;
    }

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }
}
