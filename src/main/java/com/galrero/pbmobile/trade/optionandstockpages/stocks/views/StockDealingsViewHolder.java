/*
 * Page holder for the stock dealings page. BaseOptionStockViewHolder builds the page, and this
 * class supplies only the dealings config, the same one the dealings rows read from StockConfig.
 */
package com.galrero.pbmobile.trade.optionandstockpages.stocks.views;

import android.content.Context;

import com.galrero.pbmobile.trade.optionandstockpages.publicviews.BaseOptionStockViewHolder;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.datamanagers.StockConfig;

import net.minidev.json.JSONArray;

/**
 * 证券当日成交页，列取自成交配置
 */
public class StockDealingsViewHolder extends BaseOptionStockViewHolder<Context> {

    public StockDealingsViewHolder(Context context) {
        super(context);
    }

    @Override
    protected JSONArray getConfig() {
        return StockConfig.getInstance().getDealingsJson();
    }
}
