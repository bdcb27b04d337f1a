package com.galrero.pbmobile.settings;

import com.galrero.pbkit.config.system.IPbMarketTitleConfig;
import com.galrero.pbkit.config.system.PbIndexOptionConfigBean;

/**
 * Column titles of the index options quote list.
 */
public class PbGZQQTitleSettingFragment extends PbMarketTitleSettingFragment {
    @Override
    protected IPbMarketTitleConfig getTitleConfig() {
        return PbIndexOptionConfigBean.getInstance();
    }
}
