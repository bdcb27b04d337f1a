/*
 * Loads one market kind's JSON config and exposes its market ids, user market menus and listed
 * contracts. Every column-setting call is forwarded to a PbMarketTitleConfig whose file names come
 * from titleName. The constructor hands the file to the base class, builds the title config, then
 * parses. initSettings repeats that order so a changed file is picked up. Each parse run builds
 * fresh lists instead of clearing the old ones.
 */
package com.galrero.pbkit.config.system;

import android.content.Context;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.uimanager.data.PbCUserMarket;
import com.galrero.uimanager.data.PbCUserMarketMenu;
import com.galrero.uimanager.data.PbCUserMarketMenuRule;
import com.galrero.uimanager.data.PbMyTitleSetting;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.util.ArrayList;

/**
 * The quote config of one kind of market (futures, options, spot, ...), a JSON file with
 * "markets" (market ids), "settings" (the user markets: {"name", "ids", "menus": [{"title",
 * "breedCode", "rules": [{"category", "marketId", "code", "groupCode", "type"}]}]}) and the
 * kind's own sections; and the column settings of its quote lists.
 */
abstract class PbMarketConfigBean extends PbConfigBaseJson implements IPbMarketTitleConfig {
    /**
     * Kept so that initSettings can reload the same file the constructor read.
     */
    private final String mFileName;
    protected final PbMarketTitleConfig mTitleConfig;
    protected ArrayList<String> mMarketList = new ArrayList<>();
    protected ArrayList<PbCUserMarket> mSettingList = new ArrayList<>();

    PbMarketConfigBean(Context context, String fileName, String titleName) {
        super(context, fileName);
        mFileName = fileName;
        // All three names derive from titleName. "PbXHTitleSetting" gives PbXHTitleSetting.xml for
        // the defaults, PbXHTitleSetting.dat for the saved list and PbXHTitleSetting as the
        // preference file.
        mTitleConfig = new PbMarketTitleConfig(context, titleName + ".xml", titleName + ".dat", titleName);
        // parse runs inside this constructor, before any subclass's own fields are assigned, so an
        // override of parse must not rely on them.
        parse();
    }

    /** Rereads the file and the column settings. */
    public void initSettings() {
        // The file is reloaded before parse so that parse reads the new content. The column
        // settings are reread last.
        reloadConfig(mFileName);
        parse();
        mTitleConfig.initTitleSetting();
    }

    protected void parse() {
        mMarketList = readStrings(readSectionJSONArray("markets"));
        mSettingList = new ArrayList<>();
        JSONArray settings = readSectionJSONArray("settings");
        // A missing settings section leaves an empty setting list; the market list read above is
        // kept.
        if (settings == null) return;
        for (Object o : settings) {
            // Entries that are not objects are skipped without notice; menus and rules below
            // follow the same rule.
            if (!(o instanceof JSONObject)) continue;
            JSONObject m = (JSONObject) o;
            // Name and ids are passed straight from getAsString. Menu and rule fields instead go
            // through str, which turns a missing key into "".
            PbCUserMarket market = new PbCUserMarket(m.getAsString("name"), m.getAsString("ids"));
            Object menus = m.get("menus");
            if (menus instanceof JSONArray) {
                for (Object mo : (JSONArray) menus) {
                    if (!(mo instanceof JSONObject)) continue;
                    JSONObject mj = (JSONObject) mo;
                    PbCUserMarketMenu menu = new PbCUserMarketMenu();
                    menu.mTitle = str(mj, "title");
                    menu.mBreedCode = str(mj, "breedCode");
                    Object rules = mj.get("rules");
                    if (rules instanceof JSONArray) {
                        for (Object ro : (JSONArray) rules) {
                            if (!(ro instanceof JSONObject)) continue;
                            JSONObject rj = (JSONObject) ro;
                            PbCUserMarketMenuRule rule = new PbCUserMarketMenuRule();
                            rule.mCategory = str(rj, "category");
                            rule.mMarketID = str(rj, "marketId");
                            rule.mCode = str(rj, "code");
                            rule.mGroupCode = str(rj, "groupCode");
                            rule.mType = str(rj, "type");
                            menu.mRules.add(rule);
                        }
                    }
                    market.mMenus.add(menu);
                }
            }
            mSettingList.add(market);
        }
    }

    public ArrayList<String> getMarketList() {
        // A copy, so callers can change the result without touching mMarketList.
        return new ArrayList<>(mMarketList);
    }

    public ArrayList<PbCUserMarket> getSettingList() {
        // Unlike getMarketList, this hands out the bean's own list, not a copy.
        return mSettingList;
    }

    /** Contracts listed in a section: [{"market", "code", "name"}]. */
    protected ArrayList<PbCodeInfo> readCodeInfos(String section) {
        ArrayList<PbCodeInfo> list = new ArrayList<>();
        JSONArray arr = readSectionJSONArray(section);
        // A missing section gives an empty list, never null.
        if (arr == null) return list;
        for (Object o : arr) {
            if (o instanceof JSONObject) {
                JSONObject j = (JSONObject) o;
                // The market id is converted with PbSTD.StringToInt; a missing code or name
                // becomes "".
                list.add(new PbCodeInfo(PbSTD.StringToInt(j.getAsString("market")), str(j, "code"), 0, str(j, "name")));
            }
        }
        return list;
    }

    protected static ArrayList<String> readStrings(JSONArray arr) {
        ArrayList<String> list = new ArrayList<>();
        if (arr != null) {
            for (Object o : arr) {
                // Nulls and entries whose string form is empty are dropped. Numbers keep their
                // string form, so [1, "", null, "2"] gives ["1", "2"].
                if (o != null && !String.valueOf(o).isEmpty()) list.add(String.valueOf(o));
            }
        }
        return list;
    }

    protected static String str(JSONObject o, String key) {
        String v = o.getAsString(key);
        // A missing key and a key mapped to null both give "".
        return v == null ? "" : v;
    }

    /**
     * The IPbMarketTitleConfig methods from here on forward to mTitleConfig without change.
     */
    @Override
    public void initTitleSetting() {
        mTitleConfig.initTitleSetting();
    }

    @Override
    public ArrayList<PbMyTitleSetting> getTitleSettingArray() {
        return mTitleConfig.getTitleSettingArray();
    }

    @Override
    public ArrayList<PbMyTitleSetting> getTitleSettingArray_DZ() {
        return mTitleConfig.getTitleSettingArray_DZ();
    }

    @Override
    public ArrayList<PbMyTitleSetting> getTitleSettingArray_DZ_ALL() {
        return mTitleConfig.getTitleSettingArray_DZ_ALL();
    }

    @Override
    public void updateDZMyTitleSettings(ArrayList<PbMyTitleSetting> settings) {
        mTitleConfig.updateDZMyTitleSettings(settings);
    }
}
