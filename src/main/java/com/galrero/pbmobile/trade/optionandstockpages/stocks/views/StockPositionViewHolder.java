/*
 * Holder for the stock position page, which puts a header grid above the content list it inherits
 * from BaseOptionStockViewHolder. assignViews looks up the grid and applies theme colours. The two
 * setAdapter overloads then attach the header adapter to the grid and the list adapter to the
 * content list, and keep both so a later colour refresh can redraw them.
 */
package com.galrero.pbmobile.trade.optionandstockpages.stocks.views;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.optionandstockpages.publicviews.BaseOptionStockViewHolder;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.adapters.StockPositionAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.adapters.StockPositionHeaderAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.datamanagers.StockConfig;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;

/**
 * 证券持仓页：列表上方是资金信息的表头GridView，列取自持仓配置
 */
public class StockPositionViewHolder extends BaseOptionStockViewHolder<Context> {

    private GridView gvHeader;
    private StockPositionAdapter mListAdapter;
    private StockPositionHeaderAdapter mHeadAdapter;

    public StockPositionViewHolder(Context context) {
        super(context);
    }

    public GridView getHeaderGridView() {
        return gvHeader;
    }

    @Override
    protected JSONArray getConfig() {
        return StockConfig.getInstance().getPositionJson();
    }

    public void setAdapter(StockPositionHeaderAdapter headerAdapter) {
        mHeadAdapter = headerAdapter;
        // gvHeader is set in assignViews, so this must run after the view is built.
        gvHeader.setAdapter(mHeadAdapter);
        mHeadAdapter.notifyDataSetChanged();
    }

    public void setAdapter(StockPositionAdapter adapter) {
        mListAdapter = adapter;
        getContentList().setAdapter(mListAdapter);
    }

    @Override
    protected void assignViews(View contentView) {
        super.assignViews(contentView);
        // The grid is looked up before initViewColors so its background is set on this first pass.
        gvHeader = (GridView) findViewById(R.id.gv_position_header);
        initViewColors();
        setMoniCCView();
    }

    @Override
    public void initViewColors() {
        super.initViewColors();
        findViewById(R.id.ll_background_position).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        // initViewColors can run before gvHeader or either adapter exists, hence the null checks.
        // Re-notifying the adapters makes their cells redraw with the current theme colours.
        if (gvHeader != null) {
            gvHeader.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        }
        if (mHeadAdapter != null) {
            mHeadAdapter.notifyDataSetChanged();
        }
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.pb_option_stock_position;
    }
}
