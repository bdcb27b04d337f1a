/*
 * Binds the shared column-title editor to the stock quote configuration, which both supplies the
 * columns and stores the result.
 */
package com.galrero.pbmobile.settings;

import com.galrero.pbkit.config.system.IPbMarketTitleConfig;
import com.galrero.pbkit.config.system.PbStockConfigBean;

/**
 * Column titles of the stock quote list.
 */
public class PbGPTitleSettingFragment extends PbMarketTitleSettingFragment {
    @Override
    protected IPbMarketTitleConfig getTitleConfig() {
        return PbStockConfigBean.getInstance();
    }
}
