/*
 * Lazily reads a tips JSON file under the user path and caches the text in one shared instance. It
 * also pulls a help ID out of semicolon-separated module info. On a help click it either posts the
 * matching tip's title and content as a TDX_SHOW_TIPS notification, or dispatches the frame item
 * registered under that ID. handleHelpClick takes a JSON object text and a key, the same shapes
 * that getTipsJson and getHelpId return.
 */
package com.syvitix.tdxUtil;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;

import org.json.JSONException;
import org.json.JSONObject;

public class ZXGSettingTipsUtil {
    private String jsonPath = "syscfg/tips.json";
    private String tipsJson = "";
    /**
     * The JVM initializes this holder class once, on first access from getInstance, so a single
     * instance is created lazily without explicit locking.
     */
    private static class ViewHolder {
        private static ZXGSettingTipsUtil instance = new ZXGSettingTipsUtil();
    }

    private ZXGSettingTipsUtil() {
    }

    public static ZXGSettingTipsUtil getInstance() {
        return ViewHolder.instance;
    }

    public String getTipsJson() {
        // A null or empty read result is not treated as cached, so the next call reads the file
        // again.
        if (!TextUtils.isEmpty(tipsJson)) {
            return tipsJson;
        }
        String jsonFile = tdxAndroidCore.GetUserPath() + jsonPath;
        tipsJson = tdxXwtjUtil.getInstance().readCustomPathFile(jsonFile, null);
        return tipsJson;
    }

    public String getHelpId(String moduleInfo) {
        if (TextUtils.isEmpty(moduleInfo) || !moduleInfo.contains("NeedHelpID")) {
            return "";
        }
        // Example: "Name:X;NeedHelpID:H01;Other:Y" splits into three segments. The first one
        // containing NeedHelpID yields "H01". A bare "NeedHelpID" segment with no colon yields "".
        String[] tipinfos = moduleInfo.split(";");
        for (int i = 0; i < tipinfos.length; i++) {
            if (tipinfos[i].contains("NeedHelpID")) {
                String[] parts = tipinfos[i].split(":");
                String helpId = parts.length > 1 ? parts[1] : "";
                return helpId;
            }
        }
        return "";
    }

    public void handleHelpClick(String itemInfoJson, String helpId) {
        tdxAppFuncs.getInstance().getMainActivity();
        try {
            JSONObject tipsJsonO = new JSONObject(itemInfoJson);
            // optString returns "" for a missing key, which selects the frame-item fallback below.
            String vID = tipsJsonO.optString(helpId);
            if (TextUtils.isEmpty(vID)) {
                tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(helpId);
                ((tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess()).onClickZdyListItem(itemInfo);
            } else {
                // The stored value is itself JSON text. For example, Title "A" and Content "B"
                // give the payload "A,B".
                JSONObject showTipsInfo = new JSONObject(vID);
                String tips = showTipsInfo.optString("Title");
                String content = showTipsInfo.optString("Content");
                tdxAppFuncs.getInstance().SendSubscribeNotification("TDX_SHOW_TIPS",tips+","+content);
            }
        } catch (JSONException e) {
            // Malformed outer or inner JSON is only printed; no notification or item click
            // happens.
            e.printStackTrace();
        }
    }
}
