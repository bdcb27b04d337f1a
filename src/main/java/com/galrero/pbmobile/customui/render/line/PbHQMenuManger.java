/*
 * Loads the detail page's bottom menu items from the PbDetailMenus.json config, orders them by a
 * user-saved id list, and tracks which items still show a "new" badge and whether "more" was
 * clicked. One shared instance is built on the first getInstance call. Its constructor reads the
 * file into mOriginalMenus first, because initSortedMenus looks items up there, so mSortedMenus
 * shares item objects with mOriginalMenus until saveCustomerMenuList replaces its contents.
 * Clicked-new ids, the more flag and the menu order are persisted through PbPreferenceEngine as
 * comma-separated strings or a boolean.
 */
package com.galrero.pbmobile.customui.render.line;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.customui.hqdetail.PbHqBottomBtnData;
import com.galrero.pbmobile.customui.hqdetail.PbThirdMenusData;
import com.galrero.uimanager.data.PbGlobalData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbHQMenuManger {
    public static final String FUNC_BIANJFZ = "FUNC_BIANJFZ";
    public static final String FUNC_F10 = "FUNC_F10";
    public static final String FUNC_FENX = "FUNC_FENX";
    public static final String FUNC_GUANLPZ = "FUNC_GUANLPZ";
    public static final String FUNC_HUAX = "FUNC_HUAX";
    public static final String FUNC_HUAXXD = "FUNC_HUAXXD";
    public static final String FUNC_JIAOYI = "FUNC_JIAOYI";
    public static final String FUNC_KUCCD = "FUNC_KUCCD";
    public static final String FUNC_LONGHB = "FUNC_LONGHB";
    public static final String FUNC_MINGX = "FUNC_MINGX";
    public static final String FUNC_QUJTJ = "FUNC_QUJTJ";
    public static final String FUNC_SHANDXD = "FUNC_SHANDXD";
    public static final String FUNC_TIAOJD = "FUNC_TIAOJD";
    public static final String FUNC_XINW = "FUNC_XINW";
    public static final String FUNC_YUJ = "FUNC_YUJ";
    public static final String FUNC_ZIJLX = "FUNC_ZIJLX";
    private static final String TAG = "PbHQMenuManger";
    private static PbHQMenuManger instance;
    /**
     * Ids of new menus already clicked, each followed by a comma, e.g. "FUNC_QUJTJ,"; stays null
     * if the config file was empty, since the preferences are then not read.
     */
    private String mMenuClicked;
    private boolean mMoreClicked;
    //新增菜单，未点击过时显示"新"标记
    private List<String> newAddMenus = new CopyOnWriteArrayList<>(new ArrayList<String>() {
        {
            // The list only shrinks: ids are removed when found in the saved clicked string at
            // load and when clicked in saveMenuClicked.
            add("FUNC_QUJTJ");
        }
    });
    /**
     * Items in config file order, loaded once in the constructor and never reassigned.
     */
    private ArrayList<PbHqBottomBtnData> mOriginalMenus;
    private ArrayList<PbHqBottomBtnData> mSortedMenus;

    private PbHQMenuManger(Activity activity) {
        // Must run before initSortedMenus, which resolves saved ids against mOriginalMenus.
        mOriginalMenus = initOriginalFromFile(activity);
        mSortedMenus = initSortedMenus();
        // With no saved order the sorted list comes back empty, so the file order is used as is.
        if (mSortedMenus.isEmpty()) {
            mSortedMenus.addAll(mOriginalMenus);
        }
    }

    /**
     * Synchronized lazy creation; the activity only matters on the first call, and later calls
     * return the same instance whatever they pass.
     */
    public static synchronized PbHQMenuManger getInstance(Activity activity) {
        if (instance == null) {
            instance = new PbHQMenuManger(activity);
        }
        return instance;
    }

    /**
     * Returns the live list, so changes made by a caller reach the manager directly.
     */
    public ArrayList<PbHqBottomBtnData> getSortedMenus() {
        return mSortedMenus;
    }

    //按排序后的顺序筛选出ids中的菜单，匹配到的id会从ids中移除
    public ArrayList<PbHqBottomBtnData> getFilteredMenus(List<String> ids, boolean includeThirdMenus) {
        ArrayList<PbHqBottomBtnData> filtered = new ArrayList<>();
        List<PbHqBottomBtnData> sortedMenus = getSortedMenus();
        for (int i = 0; i < sortedMenus.size(); i++) {
            PbHqBottomBtnData data = sortedMenus.get(i);
            // With includeThirdMenus, every third-party item is added whether or not its id is in
            // ids, and its id stays in ids.
            if (includeThirdMenus && data instanceof PbThirdMenusData) {
                filtered.add(data);
            } else if (ids.contains(data.id)) {
                filtered.add(data);
                // ids is changed in place and afterwards holds only unmatched ids, e.g. ids
                // [FUNC_F10, X] with FUNC_F10 among the menus returns that item and leaves [X].
                ids.remove(data.id);
            }
        }
        return filtered;
    }

    public ArrayList<PbHqBottomBtnData> getFilteredMenus(List<String> ids) {
        return getFilteredMenus(ids, false);
    }

    //从配置文件读取原始菜单，并标记未点击过的新增菜单
    private ArrayList<PbHqBottomBtnData> initOriginalFromFile(Activity activity) {
        ArrayList<PbHqBottomBtnData> menus = new ArrayList<>();
        String content = new PbFileService(activity)
                .readFileWithPath(PbGlobalData.getInstance().getPbresConfPathWithFileName("PbDetailMenus.json"));
        // An empty file returns before the preferences below are read, leaving mMenuClicked null
        // and mMoreClicked false.
        if (TextUtils.isEmpty(content)) {
            return menus;
        }
        JSONObject root = (JSONObject) JSONValue.parse(content);
        // A null root skips the items but still loads the clicked state below.
        if (root != null) {
            PbLog.d(TAG, "initOriginalFromFile: read and parse");
            root.getAsString("version");
            root.getAsString("versionDate");
            JSONArray items = (JSONArray) root.get("items");
            if (items != null && items.size() > 0) {
                for (Object item : items) {
                    JSONObject itemObject = (JSONObject) item;
                    String title = itemObject.getAsString("title");
                    String icon = itemObject.getAsString("icon");
                    String id = itemObject.getAsString("id");
                    String eventId = itemObject.getAsString("eventId");
                    // Items without a title are dropped entirely, third-party ones included.
                    if (TextUtils.isEmpty(title)) {
                        continue;
                    }
                    //带eventId的为第三方菜单
                    if (!TextUtils.isEmpty(eventId)) {
                        // No icon_selected is read for these items.
                        PbThirdMenusData data = new PbThirdMenusData();
                        data.id = id;
                        data.textStr = title;
                        data.imageRes = icon;
                        data.eventId = eventId;
                        menus.add(data);
                        continue;
                    }
                    PbHqBottomBtnData data = new PbHqBottomBtnData();
                    data.id = id;
                    data.textStr = title;
                    data.imageRes = icon;
                    data.imageResChecked = itemObject.getAsString("icon_selected");
                    menus.add(data);
                }
            }
        }
        mMenuClicked = PbPreferenceEngine.getInstance().getString("hq_detail_guide", "pb_trade_hq_menu_new", "");
        mMoreClicked = PbPreferenceEngine.getInstance().getBoolean("hq_detail_guide", "pb_trade_hq_menu_more", false);
        PbLog.d(TAG, "initOriginalFromFile:clickedNew= " + mMenuClicked);
        if (!TextUtils.isEmpty(mMenuClicked)) {
            // String.split drops the trailing empty piece, so "FUNC_QUJTJ," gives just
            // [FUNC_QUJTJ].
            String[] clickedIds = mMenuClicked.split(",");
            for (String clickedId : clickedIds) {
                if (newAddMenus.contains(clickedId)) {
                    newAddMenus.remove(clickedId);
                }
            }
        }
        if (!menus.isEmpty()) {
            for (PbHqBottomBtnData data : menus) {
                // Marks items whose id is still pending as new; an item with a null id never
                // matches.
                for (String newId : newAddMenus) {
                    if (newId.equals(data.id)) {
                        data.bNew = true;
                    }
                }
            }
        }
        return menus;
    }

    public boolean getMoreClicked() {
        return mMoreClicked;
    }

    public void saveMoreClicked() {
        // Writes the preference at most once per instance; further calls return early.
        if (mMoreClicked) {
            return;
        }
        mMoreClicked = true;
        PbPreferenceEngine.getInstance().saveBoolean("hq_detail_guide", "pb_trade_hq_menu_more", mMoreClicked);
    }

    //记录新增菜单已被点击，取消"新"标记
    public void saveMenuClicked(PbHqBottomBtnData clickedData) {
        // clickedData must not be null. Only ids still pending in newAddMenus are handled, so a
        // repeat click neither clears flags nor grows the saved string.
        String id = clickedData.id;
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (!newAddMenus.contains(id)) {
            return;
        }
        newAddMenus.remove(id);
        // Both lists are updated because after saveCustomerMenuList the sorted list may hold
        // objects other than the originals.
        for (PbHqBottomBtnData data : mOriginalMenus) {
            if (id.equals(data.id)) {
                data.bNew = false;
            }
        }
        for (PbHqBottomBtnData data : mSortedMenus) {
            if (id.equals(data.id)) {
                data.bNew = false;
            }
        }
        // mMenuClicked is null when the config file was empty; it becomes an empty string so the
        // StringBuffer is not built from null.
        if (TextUtils.isEmpty(mMenuClicked)) {
            mMenuClicked = "";
        }
        // Appends the id with a trailing comma, e.g. "" becomes "FUNC_QUJTJ,", the form split at
        // load.
        String saveStr = new StringBuffer(mMenuClicked).append(id).append(",").toString();
        PbLog.d(TAG, "onMenuClick:saveStr= " + saveStr);
        mMenuClicked = saveStr;
        PbPreferenceEngine.getInstance().saveString("hq_detail_guide", "pb_trade_hq_menu_new", saveStr);
    }

    //按用户保存的顺序排列菜单，未在保存顺序中的原始菜单追加在后面
    public ArrayList<PbHqBottomBtnData> initSortedMenus() {
        // Reads mOriginalMenus, so it depends on that being loaded first; without it every saved
        // id is dropped.
        String order = PbPreferenceEngine.getInstance()
                .getString("pref_name_hq_menu_setting", "pref_key_hq_menu_order", "");
        ArrayList<PbHqBottomBtnData> sorted = new ArrayList<>();
        // No saved order returns an empty list rather than the originals.
        if (!TextUtils.isEmpty(order)) {
            String[] ids = order.split(",");
            for (String id : ids) {
                // Saved ids no longer present in the config are skipped.
                PbHqBottomBtnData data = getDataFromList(id);
                if (data != null) {
                    sorted.add(data);
                }
            }
            // Originals missing from the saved order are appended in file order: saved "B,A" with
            // originals A, B, C gives B, A, C.
            if (mOriginalMenus != null) {
                for (int i = 0; i < mOriginalMenus.size(); i++) {
                    PbHqBottomBtnData data = mOriginalMenus.get(i);
                    if (data != null && !sorted.contains(data)) {
                        sorted.add(data);
                    }
                }
            }
        }
        return sorted;
    }

    /**
     * Linear search over the originals; returns the first match, or null for an empty id or no
     * match.
     */
    private PbHqBottomBtnData getDataFromList(String id) {
        if (!TextUtils.isEmpty(id)) {
            ArrayList<PbHqBottomBtnData> originalMenus = this.mOriginalMenus;
            if (originalMenus != null) {
                for (PbHqBottomBtnData data : originalMenus) {
                    if (id.equals(data.id)) {
                        return data;
                    }
                }
            }
        }
        return null;
    }

    public void saveCustomerMenuList(ArrayList<PbHqBottomBtnData> menus) {
        // Persists the id order, then refills mSortedMenus in place so anyone holding the list
        // from getSortedMenus sees the new order.
        PbPreferenceEngine.getInstance()
                .saveString("pref_name_hq_menu_setting", "pref_key_hq_menu_order", listToString(menus));
        ArrayList<PbHqBottomBtnData> sortedMenus = this.mSortedMenus;
        if (sortedMenus == null) {
            this.mSortedMenus = new ArrayList<>();
        } else {
            sortedMenus.clear();
        }
        this.mSortedMenus.addAll(menus);
    }

    private String listToString(List<PbHqBottomBtnData> menus) {
        if (menus == null) {
            return null;
        }
        // Null or empty input yields null rather than an empty string.
        if (menus.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < menus.size(); i++) {
            builder.append(menus.get(i).id);
            builder.append(",");
        }
        // Drops the last comma, so [A, B] gives "A,B", the form initSortedMenus splits.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        Log.d(TAG, "saveCustomerMenuList: " + builder.toString());
        return builder.toString();
    }
}
