package com.galrero.pbkit.config.system;

import android.content.Context;

import java.util.ArrayList;

import com.galrero.uimanager.data.PbGlobalData;

/**
 * Quote config of stock options (PbStockOptionConfig.json).
 */
public class PbStockOptionConfigBean extends PbMarketConfigBean {
    private static PbStockOptionConfigBean instance;

    public PbStockOptionConfigBean(Context context) {
        super(context, "PbStockOptionConfig.json", "PbGPQQTitleSetting");
    }

    public static synchronized PbStockOptionConfigBean getInstance() {
        if (instance == null) {
            instance = new PbStockOptionConfigBean(PbGlobalData.getInstance().getContext());
        }
        return instance;
    }

    /** Quotes of stock options are offered: the login type is supported and markets are set. */
    public boolean isHQSupportGPQQ() {
        return PbGlobalData.getInstance().isHQSupport("6") && !mMarketList.isEmpty();
    }

    /** The option quote markets of the main config. */
    public ArrayList<String> getQQHQMarketFromMainCfg() {
        return getMarketList();
    }
}
