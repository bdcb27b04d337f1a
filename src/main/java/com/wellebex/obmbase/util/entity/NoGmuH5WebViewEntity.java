/*
 * Holds what is tracked for one H5 window shown in an OBMWrapperFragment: its WebView, url,
 * viewName, the plugin callback that opened it, and the JSON params it was opened with.
 * NoGmuH5EventManager builds one entry per opened window and keys it by viewName.
 */
package com.wellebex.obmbase.util.entity;

import android.webkit.WebView;

import com.wellebex.obmbase.Fragment.OBMWrapperFragment;
import com.wellebex.obmbase.callback.IOBMPluginCallback;

import org.json.JSONObject;

public class NoGmuH5WebViewEntity {
    private WebView webView;
    private String url;
    private String viewName;//请求的标识
    private IOBMPluginCallback callback;//当前的callback
    private JSONObject params;
    private OBMWrapperFragment fragment;

    public OBMWrapperFragment getFragment() {
        return fragment;
    }

    public void setFragment(OBMWrapperFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the WebView set through setWebView first. Only when none was set does it ask the
     * fragment for getCurrWebView, and it returns null when neither is present. Callers match
     * windows by comparing this result by reference.
     */
    public WebView getWebView() {
        if (webView != null) {
            return webView;
        } else if (fragment != null) {
            return fragment.getCurrWebView();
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
