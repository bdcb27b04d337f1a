package com.syvitix.zxgListView;

import android.content.Context;
import android.text.TextUtils;

import com.syvitix.tdxUtil.tdxSharedReferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One column of the watchlist's scroll area: id, title, width and whether it shows. Stored as
 * {"Name","ColId","Width","ShowFlag"} (the "ZXGCOLINFO" setting) or as [ColId, Name, ShowFlag].
 */
public class ZxgV2ColInfo {
    /** The column list the core sent last; a change means the saved list must be merged. */
    private static final String KEY_SRCCOLINFO = "ZXGCOLINFOSRC";

    public int mColId = -1;
    public String mstrColName = "";
    public int mColWidth = 0;
    public boolean mbShow = true;

    public boolean isEmpty() {
        return mColId < 0 && TextUtils.isEmpty(mstrColName);
    }

    public boolean LoadColInfoFromJsonStr(String strJson, int defWidth) {
        try {
            JSONObject json = new JSONObject(strJson);
            if (!json.has("ColId")) {
                return false;
            }
            mColId = json.getInt("ColId");
            mstrColName = json.optString("Name");
            mColWidth = json.optInt("Width", 0) > 0 ? json.optInt("Width") : defWidth;
            mbShow = json.optBoolean("ShowFlag", json.optInt("ShowFlag", 1) != 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean LoadColInfoFromJsonArrayStr(String strJson, int defWidth) {
        try {
            JSONArray array = new JSONArray(strJson);
            mColId = array.getInt(0);
            mstrColName = array.optString(1);
            mbShow = array.length() < 3 || array.optInt(2, 1) != 0;
            mColWidth = defWidth;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** True when the core's column list changed since the last call (and a saved list exists to merge). */
    public static boolean IsNeedMergeColInof(Context context, String strNewColInfo) {
        if (context == null || TextUtils.isEmpty(strNewColInfo)) {
            return false;
        }
        tdxSharedReferences pref = new tdxSharedReferences(context);
        String last = pref.getStringValue(KEY_SRCCOLINFO);
        if (TextUtils.equals(last, strNewColInfo)) {
            return false;
        }
        pref.putValue(KEY_SRCCOLINFO, strNewColInfo);
        return !TextUtils.isEmpty(last);
    }

    /**
     * The saved columns in their saved order and visibility, without those the new list lacks,
     * followed by the new list's columns that were not saved.
     */
    public static String MergeColInfo(String strNewColInfo, String strSavedColInfo) {
        try {
            JSONArray newArray = new JSONArray(strNewColInfo);
            JSONArray savedArray = new JSONArray(strSavedColInfo);
            JSONArray result = new JSONArray();
            for (int i = 0; i < savedArray.length(); i++) {
                JSONObject saved = savedArray.optJSONObject(i);
                if (saved != null && IndexOfCol(newArray, saved.optInt("ColId", -1)) >= 0) {
                    result.put(saved);
                }
            }
            for (int i = 0; i < newArray.length(); i++) {
                JSONObject item = newArray.optJSONObject(i);
                if (item != null && IndexOfCol(result, item.optInt("ColId", -1)) < 0) {
                    result.put(item);
                }
            }
            return result.toString();
        } catch (Exception e) {
            return strNewColInfo;
        }
    }

    private static int IndexOfCol(JSONArray array, int colId) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && item.optInt("ColId", -2) == colId) {
                return i;
            }
        }
        return -1;
    }
}
