package com.wellebex.obmbase.inetrfaces;

import android.app.Activity;
import android.webkit.WebView;

import com.wellebex.obmbase.JSAPI.OBMJSBridge;

/**
 * The "android" object of the OBM pages: exec(service, action, callbackId, args) reaches the
 * LightJSAPI method the action names, as the OBM bridge does.
 */
public class JavaScriptinterface extends OBMJSBridge {
    private final Activity activity;
    private final String url;

    public JavaScriptinterface(Activity activity, WebView webView, String url) {
        super(webView);
        this.activity = activity;
        this.url = url;
    }
}
