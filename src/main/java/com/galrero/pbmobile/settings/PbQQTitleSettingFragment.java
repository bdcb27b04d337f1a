package com.galrero.pbmobile.settings;

import com.galrero.pbkit.config.system.IPbMarketTitleConfig;
import com.galrero.pbkit.config.system.PbStockOptionConfigBean;

/**
 * Column titles of the stock options quote list.
 */
public class PbQQTitleSettingFragment extends PbMarketTitleSettingFragment {
    @Override
    protected IPbMarketTitleConfig getTitleConfig() {
        return PbStockOptionConfigBean.getInstance();
    }
}
