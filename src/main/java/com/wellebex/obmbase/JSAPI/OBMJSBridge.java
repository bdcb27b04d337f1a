/*
 * Exposes a single JavaScript-callable entry point to the page in the given WebView and dispatches
 * each call to a LightJSAPI method by reflection. Every call builds a fresh LightJSAPI wired to an
 * OBMPluginCallback that holds the WebView and the caller's callback id. The named method is
 * looked up and given the arguments parsed as a JSONObject. Results reach the page only through
 * that callback.
 */
package com.wellebex.obmbase.JSAPI;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brivinix.util.LogUtil;
import com.brivinix.util.ModuleLogger;
import com.wellebex.obmbase.callback.OBMPluginCallback;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class OBMJSBridge {

    private static final String TAG = "OBMJSBridge";
    private WebView webView;

    public OBMJSBridge(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public String exec(String service, String action, String callbackId, String arguments) {

        LogUtil.info(TAG,"exec: service = " + service + " action = " + action + " callbackId = " + callbackId + " arguments = " + arguments);

        // The part of the action after the first '.' names the LightJSAPI method to call
        String method = action.substring(action.indexOf(".")+1);
        LightJSAPI lightJSAPI = new LightJSAPI();
        OBMPluginCallback pluginCallback = new OBMPluginCallback(webView,callbackId);
        lightJSAPI.setOBMPluginCallback(pluginCallback);

        try {
            // Only public methods with exactly one JSONObject parameter match. With no '.' in the
            // action, indexOf gives -1, so "a.b" looks up "b" and "b" looks up "b".
            Method jsmethod = lightJSAPI.getClass().getMethod(method, JSONObject.class);
            // Empty, "null" or "undefined" arguments become an empty object, since JSONObject
            // would reject those strings.
            if(TextUtils.isEmpty(arguments) || "null".equals(arguments) || "undefined".equals(arguments)){
                arguments = "{}";
            }
            JSONObject jsonObject = new JSONObject(arguments);

            //OBM组件调试log入口
            ModuleLogger.setCurrentMethod(method);
            // An exception thrown inside the target method arrives wrapped in
            // InvocationTargetException and is caught below.
            jsmethod.invoke(lightJSAPI,jsonObject);

        } catch (Exception e) {
            //OBM组件调试log入口
            ModuleLogger.logMethodException(method,e);
            e.printStackTrace();

        }
        // The return value is always empty, whether the call succeeded or failed.
        return "";
    }

}
