/*
 * Singleton holding only the column settings of the stock index lists, with no JSON config of its
 * own. The title config is built with the global context when the singleton is first created.
 * initTitleSetting rereads the defaults and the saved list; getTitleSettingArray_DZ gives the
 * checked or fixed columns.
 */
package com.galrero.pbkit.config.system;

import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbMyTitleSetting;

import java.util.ArrayList;

/**
 * Column settings of the stock index lists.
 */
public class PbStockIndexConfigBean {
    private static PbStockIndexConfigBean instance;
    private final PbMarketTitleConfig mTitleConfig = new PbMarketTitleConfig(PbGlobalData.getInstance().getContext(),
            "PbZSTitleSetting.xml", "PbZSTitleSetting.dat", "PbZSTitleSetting");

    public static synchronized PbStockIndexConfigBean getInstance() {
        if (instance == null) {
            instance = new PbStockIndexConfigBean();
        }
        return instance;
    }

    public void initTitleSetting() {
        mTitleConfig.initTitleSetting();
    }

    public ArrayList<PbMyTitleSetting> getTitleSettingArray_DZ() {
        return mTitleConfig.getTitleSettingArray_DZ();
    }
}
