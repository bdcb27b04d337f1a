/*
 * Factory that holds one registered bridge subclass and creates a new instance of it for each
 * WebView by reflection. When nothing is registered, or creation fails, it returns null.
 */
package com.syvitix.Control;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * App->页面JS 项目接口工厂
 */
public class TdxThirdPartyJsBridgeManager {
    /**
     * volatile so a class registered on one thread is seen by createBridge on another; each new
     * registration replaces the previous one.
     */
    private static volatile Class<? extends TdxThirdPartyJsBridge> sBridgeClass;

    public static void registerBridgeClass(Class<? extends TdxThirdPartyJsBridge> bridgeClass) {
        sBridgeClass = bridgeClass;
    }

    public static TdxThirdPartyJsBridge createBridge(Context context, WebView webView, WebChromeClient webChromeClient) {
        // Callers must handle null when no class has been registered.
        if (sBridgeClass == null) {
            return null;
        }
        try {
            return sBridgeClass.getConstructor(Context.class, WebView.class, WebChromeClient.class)
                    .newInstance(context, webView, webChromeClient);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
}
