package com.wellebex.JSAPI;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers a page's JS call. Success carries data; failure carries an error code and text. With
 * isEverytimeCallback the page callback stays registered for further answers.
 */
public interface IPluginCallback {
    String getBundleUrl();

    void sendSuccessInfoJavascript(JSONObject data);

    void sendSuccessInfoJavascript(JSONArray data);

    void sendSuccessInfoJavascript(JSONObject data, boolean isEverytimeCallback);

    void sendSuccessInfoJavascript(JSONArray data, boolean isEverytimeCallback);

    void sendFailInfoJavascript(String error_code, String error_extinfo);

    void sendFailInfoJavascript(String error_code, String error_extinfo, boolean isEverytimeCallback);

    void sendFailInfoJavascript(JSONObject info, String error_code, String error_extinfo);

    void sendFailInfoJavascript(JSONObject info, String error_code, String error_extinfo, boolean isEverytimeCallback);

    void sendFailInfoJavascript(String error_message, String error_code, String error_no, String error_extinfo);

    void sendFailInfoJavascript(String error_message, String error_code, String error_no, String error_extinfo, boolean isEverytimeCallback);
}
