/*
 * Adapts an IPluginCallback so it can be used wherever an IOBMPluginCallback is expected. Each
 * send method first logs its payload through ModuleLogger.logMethodExit and then passes the same
 * arguments, unchanged, to the wrapped callback. The bundle URL always comes from the wrapped
 * callback. The WebView and the callback id can be read only when the wrapped object is a
 * WellebexJSBridgeCallback, and the id is fetched by reflection.
 */
package com.wellebex.obmbase.callback;

import android.webkit.WebView;

import com.brivinix.util.ModuleLogger;
import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.plugin.WellebexJSBridgeCallback;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class GMUPluginCallback implements IOBMPluginCallback {
    /**
     * Set once in the constructor. Every send and getter delegates to it, so a null here makes
     * each delegating call throw.
     */
    private IPluginCallback gmuCallback;

    public GMUPluginCallback(IPluginCallback gmuCallback) {
        this.gmuCallback = gmuCallback;
    }

    @Override
    public String getBundleUrl() {
        return gmuCallback.getBundleUrl();
    }

    @Override
    public void sendSuccessInfoJavascript(JSONObject successInfo) {
        // Every send overload follows the same order: log the first argument, then forward the
        // call. Only the first argument is logged, so error codes and flags never appear in this
        // log line.
        ModuleLogger.logMethodExit(successInfo);
        gmuCallback.sendSuccessInfoJavascript(successInfo);
    }

    @Override
    public void sendSuccessInfoJavascript(JSONArray object) {
        ModuleLogger.logMethodExit(object);
        gmuCallback.sendSuccessInfoJavascript(object);
    }

    @Override
    public void sendFailInfoJavascript(JSONObject failInfo, String error_no, String error_extinfo) {
        ModuleLogger.logMethodExit(failInfo);
        gmuCallback.sendFailInfoJavascript(failInfo, error_no, error_extinfo);

    }

    @Override
    public void sendFailInfoJavascript(String errorInfo, String error_code,
                                       String error_no, String error_extinfo) {
        // This overload forwards four separate strings: the message, the code, the number and the
        // extra info. Unlike the JSONObject form, no lookup or merging happens here.
        ModuleLogger.logMethodExit(errorInfo);
        gmuCallback.sendFailInfoJavascript(errorInfo, error_code, error_no, error_extinfo);
    }

    @Override
    public void sendFailInfoJavascript(String message, String callbackId) {
        ModuleLogger.logMethodExit(message);
        gmuCallback.sendFailInfoJavascript(message, callbackId);

    }

    @Override
    public void sendSuccessInfoJavascript(JSONObject successInfo, boolean isEverytimeCallback) {
        ModuleLogger.logMethodExit(successInfo);
        // The isEverytimeCallback flag is forwarded untouched, so any repeat behaviour depends
        // entirely on the wrapped callback.
        gmuCallback.sendSuccessInfoJavascript(successInfo,isEverytimeCallback);
    }

    @Override
    public void sendSuccessInfoJavascript(JSONArray object, boolean isEverytimeCallback) {
        ModuleLogger.logMethodExit(object);
        gmuCallback.sendSuccessInfoJavascript(object,isEverytimeCallback);
    }

    @Override
    public void sendFailInfoJavascript(JSONObject failInfo, String error_no, String error_extinfo, boolean isEverytimeCallback) {
        ModuleLogger.logMethodExit(failInfo);
        gmuCallback.sendFailInfoJavascript(failInfo, error_no, error_extinfo,isEverytimeCallback);
    }

    @Override
    public void sendFailInfoJavascript(String errorInfo, String error_code,
                                       String error_no, String error_extinfo, boolean isEverytimeCallback) {
        ModuleLogger.logMethodExit(errorInfo);
        gmuCallback.sendFailInfoJavascript(errorInfo, error_code, error_no, error_extinfo, isEverytimeCallback);
    }

    @Override
    public void sendFailInfoJavascript(String message, String callbackId, boolean isEverytimeCallback) {
        ModuleLogger.logMethodExit(message);
        gmuCallback.sendFailInfoJavascript(message, callbackId,isEverytimeCallback);
    }

    @Override
    public WebView getWebView() {
        // Only a WellebexJSBridgeCallback exposes its WebView. Any other wrapped callback yields
        // null, so callers must handle a null WebView.
        if (gmuCallback instanceof WellebexJSBridgeCallback) {
            return (WebView) ((WellebexJSBridgeCallback) gmuCallback).getmWebView();
        } else
            return null;
    }

    @Override
    public Object getCallbackId() {
        // Mirrors getWebView. For any other callback type the id is null, not an empty string.
        if (gmuCallback instanceof WellebexJSBridgeCallback) {
            // getDeclaredField searches only fields declared on WellebexJSBridgeCallback itself. A
            // callbackId inherited from a superclass is not found, and null is returned.
            return reflectField(WellebexJSBridgeCallback.class, (WellebexJSBridgeCallback) gmuCallback, "callbackId");
        } else {
            return null;
        }
    }

    /**
     * Returns the field's value, or null when any step throws (missing field, access refused,
     * wrong owner object). The exception's stack trace is printed, not rethrown. setAccessible
     * lets it read non-public fields.
     */
    private Object reflectField(Class mClass, Object mObject, String fieldName) {
        Object result = null;
        try {
            Field field = mClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            result = field.get(mObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Gives callers the original IPluginCallback, for example to test its concrete type
     * themselves.
     */
    public IPluginCallback getGmuCallback() {
        return gmuCallback;
    }
}
