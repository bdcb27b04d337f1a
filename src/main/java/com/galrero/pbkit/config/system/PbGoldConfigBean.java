/*
 * Gives the precious-metals quote config as a singleton, made with the global context on first
 * use.
 */
package com.galrero.pbkit.config.system;

import android.content.Context;

import com.galrero.hqunit.data.PbCodeInfo;

import java.util.ArrayList;

import com.galrero.uimanager.data.PbGlobalData;

/**
 * Quote config of precious metals (PbGoldConfig.json); "canTrade" lists the tradable contracts.
 */
public class PbGoldConfigBean extends PbMarketConfigBean {
    private static PbGoldConfigBean instance;

    public PbGoldConfigBean(Context context) {
        super(context, "PbGoldConfig.json", "PbGJSTitleSetting");
    }

    public static synchronized PbGoldConfigBean getInstance() {
        if (instance == null) {
            instance = new PbGoldConfigBean(PbGlobalData.getInstance().getContext());
        }
        return instance;
    }

    /**
     * Calls readCodeInfos on every call rather than keeping a list of its own.
     */
    public ArrayList<PbCodeInfo> getGoldCanTradeList() {
        return readCodeInfos("canTrade");
    }
}
