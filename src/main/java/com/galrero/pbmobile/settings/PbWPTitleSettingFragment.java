package com.galrero.pbmobile.settings;

import com.galrero.pbkit.config.system.IPbMarketTitleConfig;
import com.galrero.pbkit.config.system.PbOutsideConfigBean;

/**
 * Column titles of the outside (foreign) futures quote list.
 */
public class PbWPTitleSettingFragment extends PbMarketTitleSettingFragment {
    @Override
    protected IPbMarketTitleConfig getTitleConfig() {
        return PbOutsideConfigBean.getInstance();
    }
}
