/*
 * Holds the views of a screen that pairs a grid with a list. assignViews caches both views from
 * the layout, and callers attach a BaseTradeAdapter to each through setGridAdapter and
 * setListAdapter. Unlike the entrust and dealings holders, it builds no header row and keeps no
 * adapter reference.
 */
package com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.adapters.BaseTradeAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;

import java.util.List;

public class StockViewHolder extends BaseViewHolder<FragmentActivity> {

	private List<String> stockInfoTitles;
	private GridView gvBasicStockInfos;
	private ListView lvStockList;

	public StockViewHolder(FragmentActivity activity) {
		super(activity);
	}

	@Override
	protected int getViewResId() {
		return R.layout.pb_jy_qh_cc_fragment;
	}

	/**
	 * Like setListAdapter, this needs assignViews to have run first, since both use the cached
	 * views.
	 */
	public void setGridAdapter(BaseTradeAdapter adapter) {
		gvBasicStockInfos.setAdapter(adapter);
	}

	public void setListAdapter(BaseTradeAdapter adapter) {
		lvStockList.setAdapter(adapter);
	}

	public ListView getListView() {
		return lvStockList;
	}

	@Override
	protected void assignViews(View view) {
		gvBasicStockInfos = (GridView) findViewById(R.id.pb_info_view);
		lvStockList = (ListView) findViewById(R.id.lv_stock);
	}
}
