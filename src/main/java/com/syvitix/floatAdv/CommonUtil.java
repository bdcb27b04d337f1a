/*
 * Static helpers that pass ad events and URL opening to tdxAppFuncs as JSON strings, plus a
 * pixel-to-dp conversion. The three send methods build the same payload, a local timestamp with
 * the ad ids and name, and differ only in the notification name: jump for clicks, close and
 * finish.
 */
package com.syvitix.floatAdv;

import android.content.res.Resources;

import com.syvitix.AndroidCore.tdxAppFuncs;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {
    /**
     * Runs the "tdxOpenUrl" command through tdxFuncCall with an empty callback id, passing the
     * name and URL with OpenType "native".
     */
    public static void openUrl(String name, String jumpUrl) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OpenName",name);
            jsonObject.put("OpenUrl",jumpUrl);
            jsonObject.put("OpenType","native");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String cbid = "";
        String cmd = "tdxOpenUrl";
        tdxAppFuncs.getInstance().tdxFuncCall(cbid,cmd,jsonObject.toString(),null);

    }

    public static void sendClickMessage(String advDeId, String advId, String advName) {
        // The timestamp uses the default locale and time zone in the pattern yyyy-MM-dd HH:mm:ss.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System
                        .currentTimeMillis()));
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("Time", time);
            jObject.put("AdvDeId",advDeId);
            jObject.put("AdvId",advId);
            jObject.put("AdvName",advName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tdxAppFuncs.getInstance().SendSubscribeNotification("MSG_TDX_VIDEO_JUMP",jObject.toString());
    }

    public static void sendCloseMessage(String advDeId, String advId, String advName) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System
                        .currentTimeMillis()));
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("Time", time);
            jObject.put("AdvDeId",advDeId);
            jObject.put("AdvId",advId);
            jObject.put("AdvName",advName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tdxAppFuncs.getInstance().SendSubscribeNotification("MSG_TDX_VIDEO_CLOSE",jObject.toString());
    }

    public static void sendFinishMessage(String advDeId, String advId, String advName) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System
                        .currentTimeMillis()));
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("Time", time);
            jObject.put("AdvDeId",advDeId);
            jObject.put("AdvId",advId);
            jObject.put("AdvName",advName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tdxAppFuncs.getInstance().SendSubscribeNotification("MSG_TDX_VIDEO_FINISH",jObject.toString());
    }

    /**
     * Uses the system display density rather than an app context and rounds to the nearest
     * integer; e.g. 300 px at density 2.75 is 109.09, giving 109.
     */
    public static int pxToDp(int px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(px / density);
    }
}
