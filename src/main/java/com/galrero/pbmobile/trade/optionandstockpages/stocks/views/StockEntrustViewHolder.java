/*
 * Page holder for the stock entrust page. BaseOptionStockViewHolder builds the page, and this
 * class supplies only the entrust config, the same one the entrust rows read from StockConfig.
 */
package com.galrero.pbmobile.trade.optionandstockpages.stocks.views;

import android.content.Context;

import com.galrero.pbmobile.trade.optionandstockpages.publicviews.BaseOptionStockViewHolder;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.datamanagers.StockConfig;

import net.minidev.json.JSONArray;

/**
 * 证券当日委托页，列取自委托配置
 */
public class StockEntrustViewHolder extends BaseOptionStockViewHolder<Context> {

    public StockEntrustViewHolder(Context context) {
        super(context);
    }

    @Override
    protected JSONArray getConfig() {
        return StockConfig.getInstance().getEntrustJson();
    }
}
