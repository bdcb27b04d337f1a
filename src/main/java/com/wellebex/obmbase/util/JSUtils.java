/*
 * Delivers native results to a WebView page by wrapping them in a fixed success envelope and
 * running the page's LightJSBridge.callbackFromNative with the callback's id. A private helper
 * reads a declared field by reflection.
 */
package com.wellebex.obmbase.util;

import android.webkit.WebView;

import com.brivinix.util.LogUtil;
import com.wellebex.obmbase.callback.IOBMPluginCallback;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class JSUtils {

    private static final String TAG = "JSUtils";

    public static void sendOriDataToJS(String result, IOBMPluginCallback callback) {
        // A null result, callback or WebView makes the call return without notifying the page.
        if (result == null || callback == null) {
            return;
        }

        WebView webView = callback.getWebView();
        if (webView == null) {
            return;
        }

        Object callbackID = callback.getCallbackId();
        JSONObject sendMsg = new JSONObject();
        JSONObject info = new JSONObject();
        try {
            info.put("error_code", "0");
            info.put("error_message", "success");
            sendMsg.put("info", info);
            //剔除掉前后的引号,需要判断长度,避免截串异常
            if(result.length() >= 2 && result.startsWith("\"") && result.endsWith("\"")){
                result = result.substring(1, result.length() - 1);
            }
            sendMsg.put("data", result);

            // The callback id is placed inside single quotes and the envelope as a JSON object
            // literal, followed by the flag true.
            String script = "LightJSBridge.callbackFromNative('" + callbackID + "'," + sendMsg.toString()
                    + ",true)";
            webView.evaluateJavascript(script, null);
        } catch (Exception e) {
            LogUtil.info(TAG,"sendOriDataToJS err = " + e.getMessage());
        }

    }

    /**
     * Any failure, including a missing field, is logged and yields null; obj may be null only for
     * a static field.
     */
    private static Object reflectField(Class cl, Object obj, String str) {
        try {
            Field declaredField = cl.getDeclaredField(str);
            declaredField.setAccessible(true);
            return declaredField.get(obj);
        }catch (Exception localException) {
            localException.printStackTrace();
            LogUtil.info(TAG,"reflectField err = " + localException.getMessage());
            return null;
        }
    }

}
