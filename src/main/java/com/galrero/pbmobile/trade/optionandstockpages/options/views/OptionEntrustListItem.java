/*
 * One row of an option entrust list. BaseListItemViewHolder does the layout and binding, and this
 * class only picks the entrust column config from OptionListConfigs.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.views;

import android.content.Context;

import com.galrero.pbmobile.trade.optionandstockpages.publicviews.BaseListItemViewHolder;
import com.galrero.pbmobile.trade.optionandstockpages.options.datamanagers.OptionListConfigs;

import net.minidev.json.JSONArray;

/**
 * 列表的一行，列取自getEntrustJson配置
 */
public class OptionEntrustListItem<C extends Context> extends BaseListItemViewHolder<C> {

    public OptionEntrustListItem(C c) {
        super(c);
    }

    @Override
    protected JSONArray getConfigArray() {
        return OptionListConfigs.getInstance().getEntrustJson();
    }
}
