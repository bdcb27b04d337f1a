/*
 * Extra-info grid adapter for one expanded stock deal row. BaseExtraInfosAdapter does the work,
 * and this class only supplies the stock dealings config from the shared StockConfig instance.
 */
package com.galrero.pbmobile.trade.optionandstockpages.stocks.adapters;

import android.content.Context;
import android.widget.GridView;

import com.galrero.pbmobile.trade.optionandstockpages.BaseExtraInfosAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.datamanagers.StockConfig;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 展开区的额外信息，取getDealingsJson配置里的extraInfo
 */
public class StockDealingsExtraInfoAdapter extends BaseExtraInfosAdapter {

    public StockDealingsExtraInfoAdapter(Context context, GridView gridView, JSONObject item) {
        super(context, gridView, item);
    }

    @Override
    protected JSONArray getConfigJson() {
        return StockConfig.getInstance().getDealingsJson();
    }
}
