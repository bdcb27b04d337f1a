package com.galrero.pbkit.config.system;

import android.content.Context;


import com.galrero.uimanager.data.PbGlobalData;

/**
 * Quote config of index options (PbIndexOptionConfig.json).
 */
public class PbIndexOptionConfigBean extends PbMarketConfigBean {
    private static PbIndexOptionConfigBean instance;

    public PbIndexOptionConfigBean(Context context) {
        super(context, "PbIndexOptionConfig.json", "PbGZQQTitleSetting");
    }

    public static synchronized PbIndexOptionConfigBean getInstance() {
        if (instance == null) {
            instance = new PbIndexOptionConfigBean(PbGlobalData.getInstance().getContext());
        }
        return instance;
    }

    /** Quotes of index options are offered: futures quotes are supported and markets are set. */
    public boolean isHqSupportGZQQ() {
        return PbGlobalData.getInstance().isHQSupport("8") && !mMarketList.isEmpty();
    }
}
