/*
 * Binds the shared column-title editor to the futures quote configuration, which both supplies the
 * columns and stores the result.
 */
package com.galrero.pbmobile.settings;

import com.galrero.pbkit.config.system.IPbMarketTitleConfig;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;

/**
 * Column titles of the futures quote list.
 */
public class PbQHTitleSettingFragment extends PbMarketTitleSettingFragment {
    @Override
    protected IPbMarketTitleConfig getTitleConfig() {
        return PbFuturesConfigBean.getInstance();
    }
}
