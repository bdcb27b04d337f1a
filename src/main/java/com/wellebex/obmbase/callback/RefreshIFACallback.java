/*
 * Wraps another IPluginCallback to receive the result of an Authorization refresh. refreshType
 * only labels the log lines. On a success object that contains "Authorization", the value is
 * copied into HSOBMManager.getObmUser() and the full response is passed to the wrapped callback. A
 * success without that key, or a JSONObject failure, still reaches the wrapped callback, as a
 * success with an empty JSONObject. Both paths use isEverytimeCallback true, and every other
 * overload has an empty body, so those results are dropped.
 */
package com.wellebex.obmbase.callback;

import com.brivinix.util.LogUtil;
import com.brivinix.util.log.ObmLog;
import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.obmbase.util.HSOBMManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefreshIFACallback implements IPluginCallback {
    private static final String TAG = "RefreshIFACallback";
    /**
     * May be null. Each forward checks it, in which case only the token update and logging happen.
     */
    private IPluginCallback mCallback;
    /**
     * Appears only in log text and never affects control flow.
     */
    private String refreshType;

    public RefreshIFACallback(IPluginCallback callback, String refreshType) {
        this.mCallback = callback;
        this.refreshType = refreshType;
    }

    @Override
    public String getBundleUrl() {
        // Always null; this wrapper has no bundle of its own.
        return null;
    }

    @Override
    public void sendFailInfoJavascript(String error_code, String error_extinfo) {

    }

    @Override
    public void sendFailInfoJavascript(String error_message, String error_code, String error_no, String error_extinfo) {

    }

    @Override
    public void sendFailInfoJavascript(String error_message, String error_code, String error_no, String error_extinfo, boolean isEverytimeCallback) {

    }

    @Override
    public void sendFailInfoJavascript(String error_code, String error_extinfo, boolean isEverytimeCallback) {

    }

    @Override
    public void sendFailInfoJavascript(JSONObject responseObject, String statusCode, String responseString, boolean isEverytimeCallback) {

    }

    @Override
    public void sendSuccessInfoJavascript(JSONArray responseObject) {

    }

    @Override
    public void sendSuccessInfoJavascript(JSONObject responseObject) {
        try {
            // A response such as {"Authorization":"x"} takes this branch. {} or null takes the
            // else branch.
            if (responseObject != null && responseObject.has("Authorization")) {
                LogUtil.info(TAG, "refreshIFAToken sendSuccessInfoJavascript-----refreshType:" + refreshType + "----" + responseObject.toString());
                //obmuser里更新ifatoken
                HSOBMManager.getObmUser().put("Authorization", responseObject.get("Authorization"));
                ObmLog.i(TAG, "sendSuccessInfoJavascript 刷新ifatoken 成功，回调sendSuccessInfoJavascript()方法-->出参：" + responseObject.toString());
                if (mCallback != null) {
                    // Forwards the whole response, not only the token, with the flag set to true.
                    mCallback.sendSuccessInfoJavascript(responseObject, true);
                }
            } else {
                //刷新ifatoken失败，接口外调失败 也回调ifa存在的回调js
                ObmLog.i(TAG, "sendSuccessInfoJavascript  回调sendSuccessInfoJavascript()方法");
                if (mCallback != null) {
                    // Deliberately empty: the wrapped callback receives {} rather than the
                    // original response.
                    JSONObject inJson = new JSONObject();
                    ObmLog.i(TAG, "sendSuccessInfoJavascript  回调h5-->入参：" + inJson);
                    mCallback.sendSuccessInfoJavascript(inJson, true);
                }
            }
        } catch (Exception e) {
            // Any exception, including one from updating the user object, is logged and swallowed.
            // If it happens before the forward, the wrapped callback is never called.
            ObmLog.i(TAG, "sendSuccessInfoJavascript  err = " + e.getMessage());
        }

    }

    @Override
    public void sendSuccessInfoJavascript(JSONArray responseObject, boolean isEverytimeCallback) {

    }

    @Override
    public void sendSuccessInfoJavascript(JSONObject responseObject, boolean isEverytimeCallback) {

    }

    @Override
    public void sendFailInfoJavascript(JSONObject responseObject, String statusCode, String responseString) {
        // The failure text is only logged. statusCode and responseString are not passed on.
        LogUtil.info(TAG, "refreshIFAToken sendFailInfoJavascript-----refreshType:" + refreshType + "----" + responseObject.toString());
        ObmLog.i(TAG, "sendFailInfoJavascript 刷新ifa token 失败：" + refreshType + "----" + responseObject.toString());
        //刷新ifatoken失败，接口外调失败 也回调ifa存在的回调js
        if (mCallback != null) {
            JSONObject inJson = new JSONObject();
            ObmLog.i(TAG, "sendFailInfoJavascript 回调h5-->入参：" + inJson);

            // A failure is reported to the wrapped callback as a success with {}, the same as a
            // success that lacks Authorization.
            mCallback.sendSuccessInfoJavascript(inJson, true);
        }
    }
}
