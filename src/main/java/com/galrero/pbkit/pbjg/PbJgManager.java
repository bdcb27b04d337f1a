/*
 * Reads the organisation list from a JSON file in the resource folder and keeps the chosen
 * organisation's id in preferences. copyFromAsset seeds that file from the app's assets once.
 * Every later read goes back to the file, so getJGList, getJGItem and isStoreOnReview each parse
 * it again. A missing context, an empty file or JSON that is not an object reads as an empty
 * object, which gives an empty list and no item.
 */
package com.galrero.pbkit.pbjg;

import android.content.Context;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.uimanager.data.PbGlobalData;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.io.File;
import java.util.ArrayList;

/**
 * The organisations of a multi-organisation app (PbJgConfig.json: {"storeOnReview": "0",
 * "jgList": [{"jgID", "jgName", "jgSupport", "jgHQSupport", "jgTradeSupport"}]}), read from the
 * resource folder, and the user's chosen one (kept in the app's preferences).
 */
public class PbJgManager {
    public static final String FILE_NAME = "PbJgConfig.json";
    private static final String PREF = "com.galrero.preference.jg";
    private static PbJgManager instance;

    public static synchronized PbJgManager getInstance() {
        if (instance == null) {
            instance = new PbJgManager();
        }
        return instance;
    }

    /** Puts the asset's list into the resource folder unless one is there already. */
    public void copyFromAsset(Context context) {
        String path = PbGlobalData.getInstance().getPbresConfPathWithFileName(FILE_NAME);
        // Returns early when the file already exists under the app's files directory, so an
        // existing list is never replaced by the asset's copy.
        if (new File(context.getFilesDir(), path).isFile()) return;
        String text = PbFileService.getFromAssets(context, FILE_NAME);
        // Nothing is written when the asset is missing or empty.
        if (!TextUtils.isEmpty(text)) new PbFileService(context).saveFileWithPath(path, text);
    }

    private JSONObject readConfig() {
        Context context = PbGlobalData.getInstance().getContext();
        // Without a context no file can be read, so an empty object stands in for no
        // configuration.
        if (context == null) return new JSONObject();
        String text = new PbFileService(context).readFileWithPath(PbGlobalData.getInstance().getPbresConfPathWithFileName(FILE_NAME));
        Object o = TextUtils.isEmpty(text) ? null : JSONValue.parse(text);
        return o instanceof JSONObject ? (JSONObject) o : new JSONObject();
    }

    public ArrayList<PbJgBean> getJGList() {
        ArrayList<PbJgBean> list = new ArrayList<>();
        Object arr = readConfig().get("jgList");
        if (arr instanceof JSONArray) {
            for (Object o : (JSONArray) arr) {
                // Entries that are not JSON objects are skipped; fields missing from an entry stay
                // null in the bean.
                if (!(o instanceof JSONObject)) continue;
                JSONObject j = (JSONObject) o;
                PbJgBean b = new PbJgBean();
                b.jgID = j.getAsString("jgID");
                b.jgName = j.getAsString("jgName");
                b.jgSupport = j.getAsString("jgSupport");
                b.jgHQSupport = j.getAsString("jgHQSupport");
                b.jgTradeSupport = j.getAsString("jgTradeSupport");
                list.add(b);
            }
        }
        return list;
    }

    public PbJgBean getJGItem(String jgId) {
        for (PbJgBean b : getJGList()) {
            // TextUtils.equals treats two nulls as equal, so a null id matches an entry that has
            // no jgID. The first match in file order wins.
            if (TextUtils.equals(b.jgID, jgId)) return b;
        }
        return null;
    }

    public String getChosenJGID() {
        // An empty string until an id has been saved.
        return PbPreferenceEngine.getInstance().getString(PREF, "chosenJGID", "");
    }

    public String getChosenJGName() {
        PbJgBean b = getJGItem(getChosenJGID());
        // Empty when the saved id is not in the current list or its entry has no name.
        return b == null || b.jgName == null ? "" : b.jgName;
    }

    public void saveChosenJGID(String jgId, boolean firstChoose) {
        PbPreferenceEngine.getInstance().saveString(PREF, "chosenJGID", jgId);
        // A chosen flag is stored next to the id.
        PbPreferenceEngine.getInstance().saveBoolean(PREF, "chosen", true);
    }

    /** The app is being reviewed by a store: its trade features stay hidden. */
    public boolean isStoreOnReview() {
        // Only the exact text "1" counts; a missing key or any other value gives false.
        return "1".equals(readConfig().getAsString("storeOnReview"));
    }
}
