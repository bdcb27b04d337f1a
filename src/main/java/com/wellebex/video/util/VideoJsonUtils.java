/*
 * Reads a face match result from a JSON response string and returns true only when data.match
 * reads as "true".
 */
package com.wellebex.video.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoJsonUtils {

    /**
     *
     * 人脸是否匹配
     *
     * @return boolean
     *
     *  data.match
     *
     */
    public static boolean faceDetectIsMatch(String result){
        if (!TextUtils.isEmpty(result)){
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("data")) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (dataObject.has("match")){
                        // getString converts a JSON boolean to text, so both true and "true"
                        // match. Malformed JSON, a missing key or an empty string give false.
                        String value = dataObject.getString("match");
                        if (value.equals("true")) return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
