package com.galrero.pbmobile.settings;

import com.galrero.pbkit.config.system.IPbMarketTitleConfig;
import com.galrero.pbkit.config.system.PbFuturesOptionConfigBean;

/**
 * Column titles of the futures options quote list.
 */
public class PbQHQQTitleSettingFragment extends PbMarketTitleSettingFragment {
    @Override
    protected IPbMarketTitleConfig getTitleConfig() {
        return PbFuturesOptionConfigBean.getInstance();
    }
}
