/*
 * Every answer method builds an info object with info() and ends in send(), which adds the
 * optional data and posts a JavaScript call to the main thread. Success uses code "0" and message
 * "success". The overloads without a message look it up in JSErrors.ERROR_MAP by code, while those
 * with one take it from the caller. The web view is held weakly, so an answer for a page that is
 * gone is dropped, and keep is false unless the caller passes it.
 */
package com.wellebex.plugin;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.JSAPI.JSErrors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Answers one JS call of a page: runs LightJSBridge.callbackFromNative(callbackId, result, keep)
 * on the page, with result {"info": {"error_code", "error_message", ...}, "data": ...}; error code
 * "0" is success.
 */
public class WellebexJSBridgeCallback implements IPluginCallback {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * A weak reference keeps a pending answer from holding a closed page in memory.
     */
    private final WeakReference<WebView> mWebView;
    private final String callbackId;
    private final String bundleUrl;

    public WellebexJSBridgeCallback(WebView webView, String callbackId, String bundleUrl) {
        this.mWebView = new WeakReference<>(webView);
        this.callbackId = callbackId;
        this.bundleUrl = bundleUrl;
    }

    public WebView getmWebView() {
        return mWebView.get();
    }

    @Override
    public String getBundleUrl() {
        return bundleUrl;
    }

    private void send(JSONObject info, Object data, final boolean keep) {
        final JSONObject result = new JSONObject();
        try {
            result.put("info", info);
            // Data whose text is "{}" is left out, so the page sees no data key; an empty
            // JSONArray, "[]", is still sent.
            if (data != null && !"{}".equals(data.toString())) {
                result.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no callback id, as for synchronous bridge calls, the result is built and thrown
        // away.
        if (callbackId == null || callbackId.length() == 0) {
            return;
        }
        // evaluateJavascript must be called on the main thread, so the call is always posted
        // there.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                WebView web = mWebView.get();
                if (web != null) {
                    // Example: id "cb1" with no data runs
                    // LightJSBridge.callbackFromNative('cb1',{"info":{"error_code":"0",...}},false).
                    web.evaluateJavascript("LightJSBridge.callbackFromNative('" + callbackId + "'," + result + "," + keep + ")", null);
                }
            }
        });
    }

    /**
     * JSONObject.put with a null value leaves the key out, so success answers carry no error_no or
     * error_extinfo, and a null message drops both error_message and error_info.
     */
    private static JSONObject info(String code, String message, String no, String extinfo) {
        JSONObject info = new JSONObject();
        try {
            info.put("error_code", code);
            info.put("error_no", no);
            info.put("error_message", message);
            info.put("error_info", message);
            info.put("error_extinfo", extinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    public void sendSuccessInfoJavascript(JSONObject data) {
        sendSuccessInfoJavascript(data, false);
    }

    @Override
    public void sendSuccessInfoJavascript(JSONArray data) {
        sendSuccessInfoJavascript(data, false);
    }

    @Override
    public void sendSuccessInfoJavascript(JSONObject data, boolean keep) {
        send(info("0", "success", null, null), data, keep);
    }

    @Override
    public void sendSuccessInfoJavascript(JSONArray data, boolean keep) {
        send(info("0", "success", null, null), data, keep);
    }

    @Override
    public void sendFailInfoJavascript(String code, String extinfo) {
        sendFailInfoJavascript(code, extinfo, false);
    }

    @Override
    public void sendFailInfoJavascript(String code, String extinfo, boolean keep) {
        send(info(code, JSErrors.ERROR_MAP.get(code), code, extinfo), null, keep);
    }

    @Override
    public void sendFailInfoJavascript(JSONObject data, String code, String extinfo) {
        sendFailInfoJavascript(data, code, extinfo, false);
    }

    @Override
    public void sendFailInfoJavascript(JSONObject data, String code, String extinfo, boolean keep) {
        send(info(code, JSErrors.ERROR_MAP.get(code), code, extinfo), data, keep);
    }

    @Override
    public void sendFailInfoJavascript(String message, String code, String no, String extinfo) {
        sendFailInfoJavascript(message, code, no, extinfo, false);
    }

    @Override
    public void sendFailInfoJavascript(String message, String code, String no, String extinfo, boolean keep) {
        send(info(code, message, no, extinfo), null, keep);
    }
}
