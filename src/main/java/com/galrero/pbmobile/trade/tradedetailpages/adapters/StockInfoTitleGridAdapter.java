/*
 * Fills an account summary grid in which each cell's name comes from the configured stock titles
 * and its value is fetched by position from StockDataManager. The constructor loads the titles
 * and, when the current trade data has held stocks, their "data" array. setValues replaces that
 * array and refreshes the grid.
 */
package com.galrero.pbmobile.trade.tradedetailpages.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.StockDataManager;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.TradeConfManager;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.listitems.StockTitleGridItem;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class StockInfoTitleGridAdapter extends BaseTradeAdapter<String, StockTitleGridItem, FragmentActivity> {
	/**
	 * Stays null when there is no current trade data or no held stock object.
	 */
	private JSONArray values;

	public StockInfoTitleGridAdapter(FragmentActivity context) {
		super(context);

		// The order of these titles has to match the position switch below: equity, floating
		// profit, used margin, free margin.
		dataSets = TradeConfManager.getInstance().getStockTitles();
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		// Returning early still leaves the titles loaded, so the grid can show names without the
		// held-stock array.
		if (tradeData == null) {
			return;
		}
		JSONObject stockData = tradeData.GetHoldStock();
		if (stockData == null) {
			return;
		}
		// The cast throws ClassCastException if "data" holds anything other than a JSONArray.
		values = (JSONArray) stockData.get("data");
	}

	public void setValues(JSONArray values) {
		this.values = values;
		this.notifyDataSetChanged();
	}

	@Override
	protected StockTitleGridItem getItemViewHolder(FragmentActivity context) {
		return new StockTitleGridItem(context);
	}

	@Override
	protected void onGetViewFinishedConvertingView(StockTitleGridItem itemViewHolder, String data, int position, View convertView, ViewGroup parentView) {
		itemViewHolder.setName(data);
		// Positions after 3 get only their name.
		switch (position) {
			case 0:
				//equity
				itemViewHolder.setValue(PbTradeDetailUtils.formatCurrency(StockDataManager.getInstance().getCurrentEquity(2)));
				break;
			case 1:
				//float profit
				String floatProfit = StockDataManager.getInstance().getTotalFloating();
				// A floating profit that is not numeric is shown as "--".
				if (PbTradeDetailUtils.isNumeric(floatProfit)) {
					double profit = PbSTD.StringToDouble(floatProfit);
					// For "12.5" the profit is 12.5, which is above zero, so the text gets a "+"
					// prefix and pb_color20. For zero or a negative value no "+" is added and
					// pb_color21 is used.
					itemViewHolder.setValue((profit > 0 ? "+" : "") + PbTradeDetailUtils.formatCurrency(PbTradeDetailUtils.formatWithDigits(floatProfit, 2)), profit > 0 ? R.color.pb_color20 : R.color.pb_color21);
				} else {
					itemViewHolder.setValue("--");
				}
				break;
			case 2:
				//used margin
				itemViewHolder.setValue(PbTradeDetailUtils.formatCurrency(StockDataManager.getInstance().getUsedMargin(2)));
				break;
			case 3:
				//free margin
				itemViewHolder.setValue(PbTradeDetailUtils.formatCurrency(StockDataManager.getInstance().getFreeMargin(2)));
				break;
		}
	}
}
