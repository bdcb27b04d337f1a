package com.obrito.lib.core.jsbridge;

import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * A page's JS function, by name, in the web view that made the call; apply calls it with one text
 * argument.
 */
public class JsCallBack {
    private final String name;
    private final WeakReference<WebView> webView;

    public JsCallBack(String name) {
        this.name = name;
        this.webView = new WeakReference<>(JsBridgeManager.getInstance().getCurrentWebView());
    }

    public void apply(final String result) {
        final WebView web = webView.get();
        if (web == null || name == null || name.length() == 0) {
            return;
        }
        web.post(new Runnable() {
            @Override
            public void run() {
                web.evaluateJavascript(name + "(" + JSONObject.quote(result) + ")", null);
            }
        });
    }
}
