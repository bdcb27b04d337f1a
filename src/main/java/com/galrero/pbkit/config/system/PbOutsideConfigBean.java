/*
 * Outer-market config bean that adds two string maps to the shared market config, one for codes
 * and one for months. Each getter reads its section again on every call and returns a new map.
 */
package com.galrero.pbkit.config.system;

import android.content.Context;

import net.minidev.json.JSONObject;

import java.util.HashMap;

import com.galrero.uimanager.data.PbGlobalData;

/**
 * Quote config of outer markets (PbOutsideConfig.json); "codeRule" and "monthRule" map quote codes and months to the trade side's.
 */
public class PbOutsideConfigBean extends PbMarketConfigBean {
    private static PbOutsideConfigBean instance;

    public PbOutsideConfigBean(Context context) {
        super(context, "PbOutsideConfig.json", "PbWPTitleSetting");
    }

    public static synchronized PbOutsideConfigBean getInstance() {
        if (instance == null) {
            instance = new PbOutsideConfigBean(PbGlobalData.getInstance().getContext());
        }
        return instance;
    }

    public HashMap<String, String> getCodeRuleMapsWP() {
        return readMap("codeRule");
    }

    public HashMap<String, String> getMonthRuleMapsWP() {
        return readMap("monthRule");
    }

    /**
     * A missing section gives an empty map. Each value comes from getAsString, so a key mapped to
     * null keeps a null value.
     */
    HashMap<String, String> readMap(String section) {
        HashMap<String, String> map = new HashMap<>();
        JSONObject o = readSectionJSONObject(section);
        if (o != null) {
            for (String k : o.keySet()) map.put(k, o.getAsString(k));
        }
        return map;
    }
}
