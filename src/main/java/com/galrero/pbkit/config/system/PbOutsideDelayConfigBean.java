package com.galrero.pbkit.config.system;

import android.content.Context;

import net.minidev.json.JSONObject;

import java.util.HashMap;

import com.galrero.uimanager.data.PbGlobalData;

/**
 * Quote config of delayed outer markets (PbOutsideDelayConfig.json); "serverTypes" names the server kind of each market ("pb" or another).
 */
public class PbOutsideDelayConfigBean extends PbMarketConfigBean {
    private static PbOutsideDelayConfigBean instance;

    public PbOutsideDelayConfigBean(Context context) {
        super(context, "PbOutsideDelayConfig.json", "PbWPDelayTitleSetting");
    }

    public static synchronized PbOutsideDelayConfigBean getInstance() {
        if (instance == null) {
            instance = new PbOutsideDelayConfigBean(PbGlobalData.getInstance().getContext());
        }
        return instance;
    }

    /** Each market of the config with its server type ("" when none is named). */
    public HashMap<String, String> getMarketListWithServerType() {
        HashMap<String, String> map = new HashMap<>();
        JSONObject types = readSectionJSONObject("serverTypes");
        for (String m : mMarketList) {
            String t = types == null ? null : types.getAsString(m);
            map.put(m, t == null ? "" : t);
        }
        return map;
    }
}
