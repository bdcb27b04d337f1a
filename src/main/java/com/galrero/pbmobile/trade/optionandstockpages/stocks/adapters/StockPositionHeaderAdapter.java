/*
 * Header grid adapter for the stock position page. BasePositionHeaderAdapter does the work, while
 * this class supplies the stock position config and the cell holder.
 */
package com.galrero.pbmobile.trade.optionandstockpages.stocks.adapters;

import android.content.Context;
import android.widget.GridView;

import com.galrero.pbmobile.trade.optionandstockpages.BasePositionHeaderAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.options.views.OptionPositionHeaderItem;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.datamanagers.StockConfig;

import net.minidev.json.JSONArray;

/**
 * 证券持仓页表头的资金信息，取持仓配置里的moneyInfo
 */
public class StockPositionHeaderAdapter extends BasePositionHeaderAdapter<OptionPositionHeaderItem> {

    public StockPositionHeaderAdapter(Context context, GridView gridView) {
        super(context, gridView);
    }

    @Override
    protected JSONArray getJSONConfig() {
        return StockConfig.getInstance().getPositionJson();
    }

    @Override
    protected OptionPositionHeaderItem getItemViewHolder(Context context) {
        return new OptionPositionHeaderItem(context);
    }
}
