/*
 * Spot-market config bean. It adds a second column-settings set for the market panel, a per-market
 * check against jzMarkets and a cached list of tradable spot contracts. initSpotTradeHY fills that
 * cache and getSpotHY reads it; both are synchronized. Until the first fill, the cache is empty.
 */
package com.galrero.pbkit.config.system;

import android.content.Context;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbMyTitleSetting;

import java.util.ArrayList;

/**
 * Quote config of spot markets (PbSpotConfig.json). "jzMarkets" lists the markets whose positions
 * show the deferred-delivery state; the tradable spot contracts are those of "tradeHY" when set,
 * else every contract of the spot markets' name tables. The market panel has its own columns.
 */
public class PbSpotConfigBean extends PbMarketConfigBean {
    private static PbSpotConfigBean instance;
    private final PbMarketTitleConfig mPanKouTitles;
    private ArrayList<PbCodeInfo> mSpotHY = new ArrayList<>();

    public PbSpotConfigBean(Context context) {
        super(context, "PbSpotConfig.json", "PbXHTitleSetting");
        // The panel columns have their own xml, dat and preference names and are independent of
        // the list columns. initSettings does not reinitialise them.
        mPanKouTitles = new PbMarketTitleConfig(context, "PbXHPanKouTitleSetting.xml", "PbXHPanKouTitleSetting.dat", "PbXHPanKouTitleSetting");
    }

    public static synchronized PbSpotConfigBean getInstance() {
        if (instance == null) {
            instance = new PbSpotConfigBean(PbGlobalData.getInstance().getContext());
        }
        return instance;
    }

    public ArrayList<PbMyTitleSetting> getPanKouTitleSettingArray() {
        return mPanKouTitles.getTitleSettingArray_DZ_ALL();
    }

    public boolean isXHMarketSuppportJZ(short marketId) {
        // The section is reread on each call. The id is compared as a decimal string, so 12
        // matches "12" or 12 in the array.
        return readStrings(readSectionJSONArray("jzMarkets")).contains(String.valueOf(marketId));
    }

    public synchronized void initSpotTradeHY() {
        ArrayList<PbCodeInfo> list = readCodeInfos("tradeHY");
        if (list.isEmpty()) {
            for (String m : mMarketList) {
                ArrayList<PbNameTableItem> items = PbHQDataManager.getInstance().getNameTableArray((short) PbSTD.StringToInt(m));
                // Markets whose name table isn't loaded yet are skipped. A call made before the
                // tables arrive gives fewer contracts; calling again later refills the list.
                if (items == null) continue;
                for (PbNameTableItem item : items) {
                    list.add(new PbCodeInfo(item.MarketID, item.ContractID, item.GroupOffset, item.ContractName, item.GroupFlag));
                }
            }
        }
        // The list is assigned only once it is complete.
        mSpotHY = list;
    }

    public synchronized ArrayList<PbCodeInfo> getSpotHY() {
        return new ArrayList<>(mSpotHY);
    }
}
