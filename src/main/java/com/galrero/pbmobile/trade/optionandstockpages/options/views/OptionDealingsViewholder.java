/*
 * Page holder for the option dealings page. BaseOptionStockViewHolder builds the page, and this
 * class supplies only the dealings config, the same one the dealings rows read from
 * OptionListConfigs.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.views;

import android.content.Context;

import com.galrero.pbmobile.trade.optionandstockpages.options.datamanagers.OptionListConfigs;
import com.galrero.pbmobile.trade.optionandstockpages.publicviews.BaseOptionStockViewHolder;

import net.minidev.json.JSONArray;

/**
 * 期权当日成交页，列取自成交配置
 */
public class OptionDealingsViewholder<C extends Context> extends BaseOptionStockViewHolder<C> {

    public OptionDealingsViewholder(C c) {
        super(c);
    }

    @Override
    protected JSONArray getConfig() {
        return OptionListConfigs.getInstance().getDealingsJson();
    }
}
