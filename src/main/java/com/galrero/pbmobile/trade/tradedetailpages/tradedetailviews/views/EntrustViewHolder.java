/*
 * Builds the entrust list screen. assignViews caches the header row and list, then themes the
 * scroll container, header and divider, looking each up by id. Entrust titles from
 * TradeConfManager feed both the header cells and the column count sent to the scroll container
 * during base construction. The adapter attached by setEntrustListAdapter is kept for refreshes,
 * and setListData forwards a JSON array to it only when it is an EntrustListAdapter.
 */
package com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.adapters.BaseTradeAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.adapters.EntrustListAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.TradeConfManager;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

import net.minidev.json.JSONArray;

public class EntrustViewHolder extends EntrustAndDealingBaseViewHolder<FragmentActivity>{

	private ListView lvEntrustList;
	private LinearLayout llTitleContainer;
	private BaseTradeAdapter adapter;

	public EntrustViewHolder(FragmentActivity activity) {
		super(activity);
	}

	@Override
	protected int getViewResId() {
		return R.layout.pb_jy_qh_wt_fragment;
	}

	/**
	 * Runs from the base constructor and reads only the singleton, so it does not depend on this
	 * holder's fields.
	 */
	@Override
    protected int getTitleCellCounts() {
        return TradeConfManager.getInstance().getEntrustTitles().size();
    }

	@Override
	protected void assignViews(View view) {
		llTitleContainer = (LinearLayout) findViewById(R.id.ll_order_list_header);
		lvEntrustList = (ListView) findViewById(R.id.lv_trade_detail_entrust);
		initViewColors();
	}
	
	public void initViewColors() {
		findViewById(R.id.pbhsv_parent).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));
		findViewById(R.id.ll_order_list_header).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_4"));
		findViewById(R.id.divider).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
	}

	@Override
	public List<String> getTitles() {
		return TradeConfManager.getInstance().getEntrustTitles();
	}

	@Override
	protected LinearLayout getTitleContainer() {
		return llTitleContainer;
	}

	@Override
	public ListView getListView() {
		return lvEntrustList;
	}
	
	public void setEntrustListAdapter(BaseTradeAdapter adapter) {
		lvEntrustList.setAdapter(adapter);
		this.adapter = adapter;
	}
	
	@Override
	public void initListTitles() {
		if (PbTradeDetailUtils.isListEmpty(getTitles()))
			return;

		// Weights are 250, 134, 231, 240, then 156 for index 4 and beyond. With five titles they
		// sum to 1011, so the fourth column, the only centred one, takes 240/1011 of the row. Only
		// the first column is left-aligned.
		for (int i = 0; i < getTitles().size(); i++) {
			int gravity = Gravity.LEFT;
			float width;
			
			if (i == 0) {
				width = 250;
			} else if (i == 1) {
				width = 134;
				gravity = Gravity.RIGHT;
			} else if (i == 2){
				gravity = Gravity.RIGHT;
				width = 231;
			} else if (i == 3) {
				width = 240;
				gravity = Gravity.CENTER;
			} else {
				width = 156;
				gravity = Gravity.RIGHT;
			}

			addTitleCell(getTitleContainer(), getTitles().get(i), width, gravity);
		}
	}
	
	/**
	 * Must follow setEntrustListAdapter, since adapter is null until then.
	 */
	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Any other adapter type, or no adapter at all, makes this call do nothing, because instanceof
	 * is false for null.
	 */
	public void setListData(JSONArray array) {
		if (adapter instanceof EntrustListAdapter)
			adapter.setResultData(array);
	}

}
