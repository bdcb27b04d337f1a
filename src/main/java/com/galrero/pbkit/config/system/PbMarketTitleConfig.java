/*
 * Keeps the ordered column settings of one quote list: defaults parsed from an xml, and the user's
 * list stored as JSON. initTitleSetting loads both and decides whether the saved list still
 * applies. Each getter and the update method first call ensureLoaded, so the first access triggers
 * that load. The public methods are synchronized on the instance and hand out copies, so callers
 * can edit results without reaching mDefaults or mUserAll. Only updateDZMyTitleSettings replaces
 * the stored list and writes it to disk.
 */
package com.galrero.pbkit.config.system;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbMyTitleSetting;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * Column settings of one quote list. The defaults come from an xml file of the resource folder
 * (or the asset of that name): {@code <item id="5" subID="" name="最新" sortType="5" market=""
 * checked="1" fixed="0"/>} elements in order. The user's ordered list is saved as JSON in the
 * files folder (datName); the preference file prefName remembers the defaults' version it was
 * made from, so a new default set replaces an old saved list.
 */
public class PbMarketTitleConfig implements IPbMarketTitleConfig {
    private final Context mContext;
    private final String mXmlName;
    private final String mDatName;
    private final String mPrefName;
    /**
     * Null until the first load. After initTitleSetting both lists are non-null, which the getters
     * rely on.
     */
    private ArrayList<PbMyTitleSetting> mDefaults;
    private ArrayList<PbMyTitleSetting> mUserAll;

    public PbMarketTitleConfig(Context context, String xmlName, String datName, String prefName) {
        mContext = context;
        mXmlName = xmlName;
        mDatName = datName;
        mPrefName = prefName;
    }

    @Override
    public synchronized void initTitleSetting() {
        String xml = null;
        if (mContext != null) {
            // The resource config folder is tried first; the asset of the same name is used when
            // that read gives nothing.
            xml = new PbFileService(mContext).readFileWithPath(PbGlobalData.getInstance().getPbresConfPathWithFileName(mXmlName));
            if (TextUtils.isEmpty(xml)) xml = PbFileService.getFromAssets(mContext, mXmlName);
        }
        // Must be set before updateDZMyTitleSettings below. Otherwise its ensureLoaded would find
        // mDefaults null and call back into this method.
        mDefaults = parseXml(xml);
        mUserAll = null;
        String saved = mContext == null ? null : new PbFileService(mContext).readFileWithPath(mDatName);
        // The version is the hash of the xml text, so editing the defaults file changes it and
        // retires the saved list. No xml gives "0".
        String version = String.valueOf(xml == null ? 0 : xml.hashCode());
        // The saved list is used only when it exists and was written under the same defaults
        // version. Otherwise the defaults overwrite it.
        if (!TextUtils.isEmpty(saved) && version.equals(PbPreferenceEngine.getInstance().getString(mPrefName, "titleVersion", ""))) {
            Object parsed = JSONValue.parse(saved);
            // Saved text that is not a JSON array leaves mUserAll null, which resets it to the
            // defaults. An empty array is kept as an empty list.
            if (parsed instanceof JSONArray) {
                mUserAll = new ArrayList<>();
                for (Object o : (JSONArray) parsed) {
                    if (o instanceof JSONObject) mUserAll.add(fromJson((JSONObject) o));
                }
            }
        }
        // Writes a copy of the defaults to the dat file and records the version, so the next start
        // loads them as the saved list.
        if (mUserAll == null) {
            updateDZMyTitleSettings(mDefaults);
            PbPreferenceEngine.getInstance().saveString(mPrefName, "titleVersion", version);
        }
    }

    private void ensureLoaded() {
        if (mDefaults == null) initTitleSetting();
    }

    @Override
    public synchronized ArrayList<PbMyTitleSetting> getTitleSettingArray() {
        ensureLoaded();
        return copy(mDefaults);
    }

    @Override
    public synchronized ArrayList<PbMyTitleSetting> getTitleSettingArray_DZ() {
        ensureLoaded();
        ArrayList<PbMyTitleSetting> list = new ArrayList<>();
        for (PbMyTitleSetting s : mUserAll) {
            // Only checked or fixed columns are kept, in the user's order.
            if (s.isChecked || s.isFixed) list.add(copy(s));
        }
        return list;
    }

    @Override
    public synchronized ArrayList<PbMyTitleSetting> getTitleSettingArray_DZ_ALL() {
        ensureLoaded();
        return copy(mUserAll);
    }

    @Override
    public synchronized void updateDZMyTitleSettings(ArrayList<PbMyTitleSetting> settings) {
        ensureLoaded();
        // The whole list is replaced by a copy, so the caller's later edits don't reach it. It is
        // saved on each call; without a context it stays in memory only.
        mUserAll = copy(settings);
        JSONArray arr = new JSONArray();
        for (PbMyTitleSetting s : mUserAll) {
            JSONObject o = new JSONObject();
            o.put("id", s.id);
            o.put("subID", s.subID);
            o.put("name", s.name);
            o.put("sortType", s.sortType);
            o.put("market", s.market);
            o.put("checked", s.isChecked ? "1" : "0");
            o.put("fixed", s.isFixed ? "1" : "0");
            arr.add(o);
        }
        if (mContext != null) new PbFileService(mContext).saveFileWithPath(mDatName, arr.toJSONString());
    }

    static ArrayList<PbMyTitleSetting> parseXml(String xml) {
        ArrayList<PbMyTitleSetting> list = new ArrayList<>();
        // A null or empty xml gives an empty list.
        if (TextUtils.isEmpty(xml)) return list;
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(new StringReader(xml));
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                // Only item start tags count. Their attributes are copied into a JSONObject so
                // that fromJson reads xml and saved JSON alike.
                if (e == XmlPullParser.START_TAG && "item".equals(p.getName())) {
                    JSONObject o = new JSONObject();
                    for (int i = 0; i < p.getAttributeCount(); i++) o.put(p.getAttributeName(i), p.getAttributeValue(i));
                    list.add(fromJson(o));
                }
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    static PbMyTitleSetting fromJson(JSONObject o) {
        PbMyTitleSetting s = new PbMyTitleSetting();
        s.id = str(o, "id");
        s.subID = str(o, "subID");
        s.name = str(o, "name");
        s.sortType = str(o, "sortType");
        s.market = str(o, "market");
        // Checked unless the value is exactly "0"; fixed only when it is "1". A missing attribute
        // therefore gives checked and not fixed.
        s.isChecked = !"0".equals(o.getAsString("checked"));
        s.isFixed = "1".equals(o.getAsString("fixed"));
        return s;
    }

    private static String str(JSONObject o, String key) {
        String v = o.getAsString(key);
        return v == null ? "" : v;
    }

    private static PbMyTitleSetting copy(PbMyTitleSetting s) {
        PbMyTitleSetting c = new PbMyTitleSetting();
        c.id = s.id;
        c.subID = s.subID;
        c.name = s.name;
        c.sortType = s.sortType;
        c.market = s.market;
        c.isChecked = s.isChecked;
        c.isFixed = s.isFixed;
        return c;
    }

    private static ArrayList<PbMyTitleSetting> copy(ArrayList<PbMyTitleSetting> list) {
        ArrayList<PbMyTitleSetting> c = new ArrayList<>();
        if (list != null) for (PbMyTitleSetting s : list) c.add(copy(s));
        return c;
    }
}
