/*
 * Builds the dealings list screen from its layout. assignViews caches the scroll container, header
 * row, divider and list, then applies theme colours to them. Header titles come from
 * TradeConfManager's dealing titles and become weighted cells through the base class's
 * addTitleCell. setAdapter both binds a BaseAdapter to the list and keeps it, so
 * notifyDataSetChanged can refresh the rows later.
 */
package com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views;

import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.TradeConfManager;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

public class DealingsViewHolder extends EntrustAndDealingBaseViewHolder<FragmentActivity>{

	private ListView lvTradeDealings;
	private LinearLayout llTitleContainer;
	/**
	 * Null until setAdapter runs, and notifyDataSetChanged depends on it.
	 */
	private BaseAdapter adapter;
	private View pbhsv_parent;
	private View divider;

	public DealingsViewHolder(FragmentActivity activity) {
		super(activity);
	}

	@Override
	protected int getViewResId() {
		return R.layout.pb_jy_qh_cj_fragment;
	}

	public void setAdapter(BaseAdapter adapter) {
		lvTradeDealings.setAdapter(adapter);
		this.adapter = adapter;
	}

	@Override
	protected void assignViews(View view) {
		pbhsv_parent = findViewById(R.id.pbhsv_parent);
		divider = findViewById(R.id.divider);
		llTitleContainer = (LinearLayout) findViewById(R.id.ll_order_list_header);
		lvTradeDealings = (ListView) findViewById(R.id.lv_trade_dealings);
		initViewColors();
	}

	/**
	 * Reads the fields that assignViews sets, so it cannot run before them; calling it again
	 * reapplies the current theme colours.
	 */
	public void initViewColors() {
		pbhsv_parent.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));
		llTitleContainer.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_4"));
		divider.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));

	}

	@Override
	protected List<String> getTitles() {
		return TradeConfManager.getInstance().getdealingTitles();
	}

	@Override
	protected LinearLayout getTitleContainer() {
		return llTitleContainer;
	}

	@Override
	public ListView getListView() {
		return lvTradeDealings;
	}
	
	@Override
	public void initListTitles() {
		if (PbTradeDetailUtils.isListEmpty(getTitles()))
			return;

		// Widths are weights, not pixels: for five titles they sum to 260+130+204+176+240 = 1010,
		// so the first column takes 260/1010 of the row. Columns past index 4 all weigh 240, and
		// every column after the first is right-aligned.
		for (int i = 0; i < getTitles().size(); i++) {
			int gravity = Gravity.LEFT;
			float width;

			if (i == 0)
				width = 260;
			else {
				if (i == 1)
					width = 130;
				else if (i == 2)
					width = 204;
				else if (i == 3)
					width = 176;
				else
					width = 240;
				gravity = Gravity.RIGHT;
			}

			addTitleCell(getTitleContainer(), getTitles().get(i), width, gravity);
		}
	}

	public void notifyDataSetChanged() {
		this.adapter.notifyDataSetChanged();
	}
 }
