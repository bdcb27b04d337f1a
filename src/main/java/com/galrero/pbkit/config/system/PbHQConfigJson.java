package com.galrero.pbkit.config.system;

import android.content.Context;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.uimanager.data.PbGlobalData;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.util.ArrayList;

/**
 * PbHQConfig.json: the quote markets per address mode ("hqMarket": {"ZS"|"FZ": {"stock": [...],
 * "option": [...]}}), trade status names by status code ("tradeStatus"), the outer-market
 * purchase and register links, and the refresh interval of flowing prices. The five-level
 * panel's shown/open states are the user's settings, kept in the "MySettingConfig" preferences.
 */
public class PbHQConfigJson extends PbConfigBaseJson {
    public static final String FILE_NAME = "PbHQConfig.json";
    private static PbHQConfigJson instance;

    public PbHQConfigJson(Context context, String fileName) {
        super(context, fileName);
    }

    public static synchronized PbHQConfigJson getInstance() {
        if (instance == null) {
            instance = new PbHQConfigJson(PbGlobalData.getInstance().getContext(), FILE_NAME);
        }
        return instance;
    }

    public void reloadConfig() {
        reloadConfig(FILE_NAME);
    }

    public ArrayList<String> getStockMarkets(String addressMode) {
        return getMarkets(addressMode, "stock");
    }

    public ArrayList<String> getOptionMarkets(String addressMode) {
        return getMarkets(addressMode, "option");
    }

    private ArrayList<String> getMarkets(String addressMode, String kind) {
        ArrayList<String> list = new ArrayList<>();
        JSONObject byMode = readSectionJSONObject("hqMarket");
        Object mode = byMode == null ? null : byMode.get(addressMode);
        Object markets = mode instanceof JSONObject ? ((JSONObject) mode).get(kind) : null;
        if (markets instanceof JSONArray) {
            for (Object m : (JSONArray) markets) {
                if (m != null && !String.valueOf(m).isEmpty()) list.add(String.valueOf(m));
            }
        }
        return list;
    }

    /** Name of a trading status code, "" when the config has none. */
    public String getTradeStatus(String status) {
        return readFieldString("tradeStatus", status, "");
    }

    public String getWaiPanBuyHQUrl() {
        return readFieldString("waipan", "buyHQUrl", "");
    }

    public String getWaiPanBuyHQBtnTitle() {
        return readFieldString("waipan", "buyHQBtnTitle", "");
    }

    public String getWaiPanRegisterHqUrl() {
        return readFieldString("waipan", "registerHQUrl", "");
    }

    public String getWaiPanRegisterBtnTitle() {
        return readFieldString("waipan", "registerBtnTitle", "");
    }

    /** Seconds between requests of flowing prices, 3 by default. */
    public int getFlowPriceRequestIntervals() {
        return readSectionInt("flowPriceRequestIntervals", 3);
    }

    public boolean getShowWudangPricePrefSetting() {
        return PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "pref_key_show_wudang_price", true);
    }

    public void setShowWudangPricePrefSetting(boolean show) {
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "pref_key_show_wudang_price", show);
    }

    /** Whether the five-level panel is open on the trend (isTrend) or on the K-line page. */
    public boolean isShowWuDangFromPrefSetting(boolean isTrend) {
        return PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", isTrend ? "pref_key_wudang_open_trend" : "pref_key_wudang_open_kline", true);
    }

    public void setWudangOpenToPrefSetting(boolean open, boolean isTrend) {
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", isTrend ? "pref_key_wudang_open_trend" : "pref_key_wudang_open_kline", open);
    }
}
