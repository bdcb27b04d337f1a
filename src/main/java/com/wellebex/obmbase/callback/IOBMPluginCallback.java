/*
 * Defines how a plugin call reports its result back to JavaScript. There is success with an object
 * or an array, and failure in three argument shapes. Each send method also has a variant that adds
 * isEverytimeCallback. Accessors give the WebView, bundle URL and callback id. GMUPluginCallback
 * forwards these calls to an IPluginCallback, while OBMPluginCallback builds the reply JSON
 * itself.
 */
package com.wellebex.obmbase.callback;

import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IOBMPluginCallback {
    // 插件调用成功回调
    void sendSuccessInfoJavascript(JSONObject jsonInfo);

    // 插件调用成功回调
    void sendSuccessInfoJavascript(JSONArray jsonArray);

    // 插件调用失败回调
    void sendFailInfoJavascript(JSONObject jsonInfo, String errCode,
                                String errorExtInfo);

    // 插件调用失败回调
    void sendFailInfoJavascript(String errorInfo, String errCode,
                                String errNo, String errorExtInfo);

    // 插件调用失败回调
    void sendFailInfoJavascript(String errorCode, String callback);

    /**
     * The flagless overloads in OBMPluginCallback pass false. There, the flag selects whether the
     * bridge receives true or false as its last argument.
     */
    void sendSuccessInfoJavascript(JSONObject jsonInfo, boolean isEverytimeCallback);

    // 插件调用成功回调
    void sendSuccessInfoJavascript(JSONArray jsonArray, boolean isEverytimeCallback);

    // 插件调用失败回调
    void sendFailInfoJavascript(JSONObject jsonInfo, String errCode,
                                String errorExtInfo, boolean isEverytimeCallback);

    // 插件调用失败回调
    void sendFailInfoJavascript(String errorInfo, String errCode,
                                String errNo, String errorExtInfo, boolean isEverytimeCallback);

    // 插件调用失败回调
    void sendFailInfoJavascript(String errorCode, String callback, boolean isEverytimeCallback);

    /**
     * May return null: GMUPluginCallback returns null for callbacks other than a bridge callback,
     * and OBMPluginCallback returns null after its WebView has been collected.
     */
    WebView getWebView();

    String getBundleUrl();

    /**
     * Typed Object because GMUPluginCallback returns an untyped reflective read. OBMPluginCallback
     * narrows it to String.
     */
    Object getCallbackId();
}
