/*
 * One row of a stock dealings list. BaseListItemViewHolder does the layout and binding, and this
 * class only picks the dealings column config from StockConfig.
 */
package com.galrero.pbmobile.trade.optionandstockpages.stocks.views;

import android.content.Context;

import com.galrero.pbmobile.trade.optionandstockpages.publicviews.BaseListItemViewHolder;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.datamanagers.StockConfig;

import net.minidev.json.JSONArray;

/**
 * 列表的一行，列取自getDealingsJson配置
 */
public class StockDealingsListItem extends BaseListItemViewHolder<Context> {

    public StockDealingsListItem(Context context) {
        super(context);
    }

    @Override
    protected JSONArray getConfigArray() {
        return StockConfig.getInstance().getDealingsJson();
    }
}
