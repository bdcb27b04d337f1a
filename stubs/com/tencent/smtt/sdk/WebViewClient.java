// Stand-in for the X5 web view's WebViewClient (the X5 kernel is not served).
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/** Told of page loads in an X5 WebView; by default the web view itself loads each link. */
public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
