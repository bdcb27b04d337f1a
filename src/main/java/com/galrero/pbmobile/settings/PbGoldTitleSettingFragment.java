package com.galrero.pbmobile.settings;

import com.galrero.pbkit.config.system.IPbMarketTitleConfig;
import com.galrero.pbkit.config.system.PbGoldConfigBean;

/**
 * Column titles of the precious metals quote list.
 */
public class PbGoldTitleSettingFragment extends PbMarketTitleSettingFragment {
    @Override
    protected IPbMarketTitleConfig getTitleConfig() {
        return PbGoldConfigBean.getInstance();
    }
}
