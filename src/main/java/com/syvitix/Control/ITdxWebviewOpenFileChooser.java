package com.syvitix.Control;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Implemented by the view that owns a tdxWebView when it can answer a page's file chooser.
 */
public interface ITdxWebviewOpenFileChooser {
    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
}
