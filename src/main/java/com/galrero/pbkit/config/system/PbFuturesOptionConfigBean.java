package com.galrero.pbkit.config.system;

import android.content.Context;


import com.galrero.uimanager.data.PbGlobalData;

/**
 * Quote config of options on futures (PbFuturesOptionConfig.json).
 */
public class PbFuturesOptionConfigBean extends PbMarketConfigBean {
    private static PbFuturesOptionConfigBean instance;

    public PbFuturesOptionConfigBean(Context context) {
        super(context, "PbFuturesOptionConfig.json", "PbQHQQTitleSetting");
    }

    public static synchronized PbFuturesOptionConfigBean getInstance() {
        if (instance == null) {
            instance = new PbFuturesOptionConfigBean(PbGlobalData.getInstance().getContext());
        }
        return instance;
    }

    /** Quotes of options on futures are offered: futures quotes are supported and markets are set. */
    public boolean isHqSupportQHQQ() {
        return PbGlobalData.getInstance().isHQSupport("8") && !mMarketList.isEmpty();
    }
}
