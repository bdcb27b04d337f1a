/*
 * Binds the shared column-title editor to the self-selected data manager, which serves as this
 * list's title configuration.
 */
package com.galrero.pbmobile.settings;

import com.galrero.pbkit.config.system.IPbMarketTitleConfig;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;

/**
 * Column titles of the self-selected list.
 */
public class PbSELFTitleSettingFragment extends PbMarketTitleSettingFragment {
    @Override
    protected IPbMarketTitleConfig getTitleConfig() {
        return PbNewSelfDataManager.getInstance();
    }
}
