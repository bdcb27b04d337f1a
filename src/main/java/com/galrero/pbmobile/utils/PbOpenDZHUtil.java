/*
 * Fetches a page URL from the server configured under "reg"/"authUrl" and opens it as UI page
 * 900004. openDZY builds the request from that base URL, a fixed path and the getJGID value, and
 * sends the cloud-certify user id and token as headers from getRequestHeaders. A reply with code
 * "0" and a non-empty obj.resultUrl opens the page through PbUIManager. Any other reply shows a
 * parse-failure toast, and a network failure shows a fetch-failure toast.
 */
package com.galrero.pbmobile.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.galrero.pbkit.network.httputils.PbAsyncHttpConnection;
import com.galrero.pbkit.network.httputils.PbAsyncHttpResponseHandler;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.HashMap;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbOpenDZHUtil {
    private static final String subPath ="/v1.0.0/app/dzh/getDzhUrl/";

    /**
     * When no base URL is configured, it returns with no request and no toast. Example: base B
     * gives B/v1.0.0/app/dzh/getDzhUrl/ followed by the getJGID value.
     */
    public static void openDZY(Activity activity){
        String baseUrl = PbGlobalData.getInstance().readFromConfigCenter("reg", "authUrl");
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        String requestUrl = baseUrl + subPath + PbGlobalData.getInstance().getJGID();
        HashMap<String, String> requestHeaders = getRequestHeaders();
        PbAsyncHttpConnection connection = new PbAsyncHttpConnection();
        connection.get(PbGlobalData.getInstance().getContext(), requestUrl, requestHeaders, null, new PbAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = (JSONObject) JSONValue.parse(response);
                        if (jsonObject != null) {
                            String codeStr = jsonObject.getAsString("code");
                            // Only code "0" counts as success. A parse exception, a missing field
                            // or a finishing Activity falls through to the toast below, which
                            // appends the raw response.
                            if (codeStr.equals("0")) {
                                JSONObject tmpObj = (JSONObject) jsonObject.get("obj");
                                if (tmpObj != null) {
                                    String resultUrl = tmpObj.getAsString("resultUrl");
                                    if (!TextUtils.isEmpty(resultUrl) && activity != null && !activity.isFinishing()) {
                                        Intent intent = new Intent();
                                        intent.putExtra("pageId", 900004);
                                        intent.putExtra("url", resultUrl);
                                        PbUIManager.getInstance().execUICommand(new PbUICommand(900004, activity, intent, false));
                                        // This return is the only path that skips the
                                        // parse-failure toast.
                                        return;
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                PbToastUtils.showToast("解析大智慧直播地址失败。 " + (response==null?"":response));
            }

            @Override
            public void onFailure(Throwable error) {
                PbToastUtils.showToast("获取大智慧直播地址失败。 " + error.getMessage());
            }
        });
    }

    /**
     * Builds exactly two headers: uid, holding the cloud-certify user id, and sid, holding the
     * token, both from PbGlobalData.
     */
    public static HashMap<String,String> getRequestHeaders(){
        HashMap<String,String> headers=new HashMap<>(2);
        headers.put("uid", PbGlobalData.getInstance().getCloudCertifyUserId());
        headers.put("sid",PbGlobalData.getInstance().getCloudCertifyToken());
        return headers;
    }
}
