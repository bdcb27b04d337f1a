package com.wellebex.gmubase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.wellebex.gmubase.webview.IWebviewInterface;

/** The framework's web view: JavaScript and DOM storage on, pages sized to the view. */
public class LightWebView extends WebView implements IWebviewInterface {
    public LightWebView(Context context) {
        this(context, null);
    }

    public LightWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
    }
}
