/*
 * Exposes an empty closeLoadingView method that page JavaScript can call through a WebView.
 */
package com.wellebex.obmbase.callback;

import android.webkit.JavascriptInterface;

public class LoadingJSInterface {
    private static final String TAG = "LoadingJSInterface";

    @JavascriptInterface
    public void closeLoadingView() {
    }
}
