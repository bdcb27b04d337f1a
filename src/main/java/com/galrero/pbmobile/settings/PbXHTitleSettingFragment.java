/*
 * Binds the shared column-title editor to the spot quote configuration, which both supplies the
 * columns and stores the result.
 */
package com.galrero.pbmobile.settings;

import com.galrero.pbkit.config.system.IPbMarketTitleConfig;
import com.galrero.pbkit.config.system.PbSpotConfigBean;

/**
 * Column titles of the spot quote list.
 */
public class PbXHTitleSettingFragment extends PbMarketTitleSettingFragment {
    @Override
    protected IPbMarketTitleConfig getTitleConfig() {
        return PbSpotConfigBean.getInstance();
    }
}
