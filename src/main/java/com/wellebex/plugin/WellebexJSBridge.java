/*
 * Receives calls from page JavaScript through two @JavascriptInterface methods and dispatches them
 * by reflection. exec hands invoke to the main thread and answers later through callbackId, while
 * execSync runs invoke on the JavaScript thread with no callback id. Each call builds its own
 * WellebexJSBridgeCallback and API instance, so the bridge keeps no state between calls.
 */
package com.wellebex.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * The "hsbridge" object of the framework's pages. A call "MODULE.METHOD" goes to the JS API class
 * that the string resource "jsapi_MODULE" names: a new instance gets the call's answer channel
 * (setPluginCallback with a WellebexJSBridgeCallback) and METHOD(JSONObject params) runs on the
 * main thread. Unknown modules or methods are answered with error 10006.
 */
public class WellebexJSBridge {
    private final Context context;
    private final WebView webView;
    private final Handler main = new Handler(Looper.getMainLooper());

    public WellebexJSBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public void exec(final String url, final String action, final String callbackId, final String params) {
        // JavaScript interface methods are called on a WebView background thread; posting moves
        // the API work onto the main thread, where it may touch views.
        main.post(new Runnable() {
            @Override
            public void run() {
                invoke(url, action, callbackId, params);
            }
        });
    }

    @JavascriptInterface
    public String execSync(String url, String action, String params) {
        // The callback gets a null id, so its send() discards every answer; the page always
        // receives "{}" whatever the API does.
        invoke(url, action, null, params);
        return "{}";
    }

    void invoke(String url, String action, String callbackId, String params) {
        WellebexJSBridgeCallback callback = new WellebexJSBridgeCallback(webView, callbackId, url);
        // The module is everything before the last dot and the method the rest:
        // "media.camera.open" gives module "media.camera" and method "open". An action without a
        // dot gives an empty module and the whole string as method.
        int dot = action == null ? -1 : action.lastIndexOf('.');
        String module = dot < 0 ? "" : action.substring(0, dot);
        String method = action == null ? "" : action.substring(dot + 1);
        // getIdentifier returns 0 when no string resource has that name, and that case is answered
        // like an unknown class.
        int id = context.getResources().getIdentifier("jsapi_" + module, "string", context.getPackageName());
        try {
            if (id == 0) {
                throw new ClassNotFoundException("jsapi_" + module);
            }
            Class<?> cls = Class.forName(context.getString(id));
            // newInstance needs an accessible no-argument constructor; when it fails, the
            // exception is answered with 10004.
            Object api = cls.newInstance();
            cls.getMethod("setPluginCallback", com.wellebex.JSAPI.IPluginCallback.class).invoke(api, callback);
            Method m = cls.getMethod(method, JSONObject.class);
            // Empty, "null" and "undefined" parameter text become an empty object; any other
            // invalid JSON throws JSONException, answered with 10004.
            String p = params == null || params.length() == 0 || "null".equals(params) || "undefined".equals(params) ? "{}" : params;
            m.invoke(api, new JSONObject(p));
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            callback.sendFailInfoJavascript("10006", action);
        } catch (Exception e) {
            // Method.invoke wraps an exception thrown by the API method in
            // InvocationTargetException, so its cause is reported when there is one.
            callback.sendFailInfoJavascript("10004", String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
    }
}
