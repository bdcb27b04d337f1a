package com.wellebex.gmubase.webview;

import android.content.Context;
import android.webkit.ValueCallback;

/** What the JS bridge needs of a web view, whichever engine shows the page. */
public interface IWebviewInterface {
    Context getContext();

    void loadUrl(String url);

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);
}
