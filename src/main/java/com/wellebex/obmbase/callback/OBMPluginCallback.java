/*
 * Builds the JSON reply for one plugin call and delivers it by running
 * LightJSBridge.callbackFromNative in a WebView. Each send method wraps its input in an object
 * with an "info" block; success replies may also carry a "data" field. If callbackId is non-empty,
 * the object is posted to a main-looper Handler; otherwise it is only logged. The Handler runs the
 * script on the main thread, passing true as the last argument for message 6001 and false for
 * 6002. The WebView is held weakly, so replies are silently dropped once it has been collected.
 */
package com.wellebex.obmbase.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.brivinix.util.ModuleLogger;
import com.wellebex.JSAPI.JSErrors;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OBMPluginCallback implements IOBMPluginCallback {
    /**
     * Weak, so this callback does not keep the page alive. get() can return null at any point,
     * which is why each use checks it.
     */
    WeakReference<WebView> mWeakRefWebView;
    /**
     * Fixed at construction and used to route every reply. When it is null or empty, replies are
     * only logged and never reach the page.
     */
    private String callbackId;
    /**
     * Bound to the main looper, so evaluateJavascript runs on the UI thread whichever thread
     * called the send method.
     */
    Handler doInUIThread = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (null == msg) {
                return;
            }

            // 6001 is chosen when isEverytimeCallback is true, and 6002 otherwise. Any other what
            // value is ignored.
            if (msg.what == 6001) {
                try {
                    JSONObject object = (JSONObject) msg.obj;
                    ModuleLogger.logMethodExit(object);
                    if (null != mWeakRefWebView && null != mWeakRefWebView.get()) {

                        // With callbackId "cb1" this runs
                        // LightJSBridge.callbackFromNative('cb1',{"info":{...}},true). The object
                        // is inserted as a JSON literal, not as a quoted string.
                        mWeakRefWebView.get().evaluateJavascript("LightJSBridge.callbackFromNative('" + callbackId + "'," + object.toString() + ",true)", null);
                    }


                } catch (Exception e) {
                    // A ClassCastException from a non-JSONObject obj, or any WebView error, is
                    // printed here and not rethrown.
                    e.printStackTrace();
                }
            } else if (msg.what == 6002) {
                try {
                    JSONObject object = (JSONObject) msg.obj;
                    ModuleLogger.logMethodExit(object);
                    if (null != mWeakRefWebView && null != mWeakRefWebView.get()) {

                        mWeakRefWebView.get().evaluateJavascript("LightJSBridge.callbackFromNative('" + callbackId + "'," + object.toString() + ",false)", null);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    };

    public OBMPluginCallback(WebView webView, String callbackId) {
        mWeakRefWebView = new WeakReference<>(webView);
        this.callbackId = callbackId;
    }

    @Override
    public void sendSuccessInfoJavascript(JSONObject jsonSuceObj, boolean isEverytimeCallback) {
        JSONObject obj = new JSONObject();
        try {
            JSONObject info = new JSONObject();
            info.put("error_code", "0");
            info.put("error_message", "success");
            obj.put("info", info);
            // Both null and an empty object omit "data". Passing new JSONObject() yields just
            // {"info":{"error_code":"0","error_message":"success"}}.
            if (null != jsonSuceObj && !"{}".equals(jsonSuceObj.toString())) {
                obj.put("data", jsonSuceObj);
            }

            if (!TextUtils.isEmpty(callbackId)) {
                Message message = Message.obtain();
                if (isEverytimeCallback) {
                    message.what = 6001;
                } else {
                    message.what = 6002;
                }
                message.obj = obj;
                // The handler casts obj back to JSONObject, so only JSONObject payloads may be
                // posted.
                doInUIThread.sendMessage(message);

            } else {
                ModuleLogger.logMethodExit(obj);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public WebView getWebView() {
        return mWeakRefWebView.get();

    }

    public void sendSuccessInfoJavascript(JSONObject jsonSuceObj) {
        // Flagless forms pass false, so they end up as message 6002.
        sendSuccessInfoJavascript(jsonSuceObj, false);
    }

    public void sendSuccessInfoJavascript(JSONArray jsonSuceObj) {
        sendSuccessInfoJavascript(jsonSuceObj, false);
    }

    public void sendFailInfoJavascript(JSONObject jsonInfo, String errCode,
                                       String errorExtInfo) {
        sendFailInfoJavascript(jsonInfo, errCode, errorExtInfo, false);
    }

    public void sendFailInfoJavascript(String errorInfo, String errCodeAttr,
                                       String errNoAttr, String errExtInfo) {
        sendFailInfoJavascript(errorInfo, errCodeAttr, errNoAttr, errExtInfo, false);

    }

    public void sendFailInfoJavascript(String message, String mcallbackId) {
        sendFailInfoJavascript(message, mcallbackId, false);
    }

    @Override
    public void sendSuccessInfoJavascript(JSONArray jsonSuceObj, boolean isEverytimeCallback) {
        JSONObject obj = new JSONObject();
        try {
            JSONObject info = new JSONObject();
            info.put("error_code", "0");
            info.put("error_message", "success");
            obj.put("info", info);
            // Only null is skipped here. An empty array is still sent as "data":[], unlike the
            // object overload above.
            if (null != jsonSuceObj) {
                obj.put("data", jsonSuceObj);
            }
            if (!TextUtils.isEmpty(callbackId)) {
                Message message = Message.obtain();
                if (isEverytimeCallback) {
                    message.what = 6001;
                } else {
                    message.what = 6002;
                }
                message.obj = obj;
                doInUIThread.sendMessage(message);

            } else {
                ModuleLogger.logMethodExit(obj);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendFailInfoJavascript(JSONObject jsonInfo, String errCode,
                                       String errorExtInfo, boolean isEverytimeCallback) {
        JSONObject obj = new JSONObject();
        try {
            JSONObject info = new JSONObject();
            // errCode fills both error_code and error_no. The message and info text come from
            // JSErrors.ERROR_MAP; with Android's JSONObject, putting a null value removes the key,
            // so an unmapped code leaves those two fields absent.
            info.put("error_code", errCode);
            info.put("error_no", errCode);
            info.put("error_message", JSErrors.ERROR_MAP.get(errCode));
            info.put("error_info", JSErrors.ERROR_MAP.get(errCode));
            info.put("error_extinfo", errorExtInfo);
            obj.put("info", info);

            if (!TextUtils.isEmpty(callbackId)) {
                Message message = Message.obtain();
                if (isEverytimeCallback) {
                    message.what = 6001;
                } else {
                    message.what = 6002;
                }
                message.obj = obj;
                doInUIThread.sendMessage(message);

            } else {
                ModuleLogger.logMethodExit(obj);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void sendFailInfoJavascript(String errorInfo, String errCodeAttr,
                                       String errNoAttr, String errExtInfo, boolean isEverytimeCallback) {
        JSONObject obj = new JSONObject();
        try {
            JSONObject info = new JSONObject();
            info.put("error_code", errCodeAttr);
            info.put("error_no", errNoAttr);
            // Here the caller supplies all fields. errorInfo fills both error_info and
            // error_message.
            info.put("error_info", errorInfo);
            info.put("error_message", errorInfo);
            info.put("error_extinfo", errExtInfo);
            obj.put("info", info);
            if (!TextUtils.isEmpty(callbackId)) {
                Message message = Message.obtain();
                if (isEverytimeCallback) {
                    message.what = 6001;
                } else {
                    message.what = 6002;
                }
                message.obj = obj;
                doInUIThread.sendMessage(message);

            } else {
                ModuleLogger.logMethodExit(obj);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void sendFailInfoJavascript(String message, String mcallbackId, boolean isEverytimeCallback) {
        JSONObject obj = new JSONObject();
        try {
            JSONObject info = new JSONObject();
            // The second argument fills error_code and error_no, and message fills all three text
            // fields. The reply is still routed by the callbackId from the constructor.
            info.put("error_code", mcallbackId);
            info.put("error_no", mcallbackId);
            info.put("error_info", message);
            info.put("error_message", message);
            info.put("error_extinfo", message);
            obj.put("info", info);
            if (!TextUtils.isEmpty(callbackId)) {
                Message m = Message.obtain();
                if (isEverytimeCallback) {
                    m.what = 6001;
                } else {
                    m.what = 6002;
                }
                m.obj = obj;
                doInUIThread.sendMessage(m);

            } else {
                ModuleLogger.logMethodExit(obj);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getCallbackId() {
        return callbackId;
    }

    @Override
    public String getBundleUrl() {
        // Always null; this class has no bundle.
        return null;
    }
}
