/*
 * Renders the options deal (filled trade) rows in a list whose columns come from
 * OptionListConfigs' dealings config. Each column config names its field under "subscriptionInfo".
 * The overrides adjust the cells for particular keys: "64" shows the option name with an icon when
 * field "125" is 1, and "114" is formatted with the market's decimal places. Rows can expand, and
 * their extra details come from OptionDealingExtraInfoAdapter.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.optionandstockpages.BaseExtraInfosAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.BaseOptionAndStockAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.options.datamanagers.OptionListConfigs;
import com.galrero.pbmobile.trade.optionandstockpages.options.views.OptionDealingsListItem;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.tools.PbDataTools;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class OptionDealingsAdapter extends BaseOptionAndStockAdapter<Object, OptionDealingsListItem<Context>, Context> {

	public OptionDealingsAdapter(Context context) {
		super(context);
	}

	/**
	 * Only this constructor stores a handler and sets the message code 10000041. The one-argument
	 * form sets neither.
	 */
	public OptionDealingsAdapter(Context context, Handler handler) {
		super(context);
		mHandler = handler;
		handlerMsgWhat = 10000041;
	}

	@Override
	protected JSONArray getConfigJson() {
		return OptionListConfigs.getInstance().getDealingsJson();
	}

	@Override
	protected boolean onConfigTraversed(OptionDealingsListItem<Context> holder, JSONObject config, Object dataItem, int position) {
		// The change-price button is hidden on every row, for every column processed.
		holder.getGaiJiaBtn().setVisibility(View.GONE);
		String key = config.getAsString("subscriptionInfo");
		if ("64".equals(key)) {
			TextView textView = holder.getTextCell(key);
			//bdflag 是否被对手==1是
			if(PbSTD.StringToValue(((JSONObject)dataItem).getAsString("125"))==1){
				Drawable drawableBeiDui = c.getResources().getDrawable(R.drawable.pb_beidui_chengjiao_qq);
				drawableBeiDui.setBounds(0, 0, drawableBeiDui.getIntrinsicWidth(), drawableBeiDui.getIntrinsicHeight());
				textView.setCompoundDrawables(drawableBeiDui, null, null, null);
				textView.setCompoundDrawablePadding((int) c.getResources().getDimension(R.dimen.pb_qq_chengjiao_beidui_leftpadding));
			}else{
				textView.setCompoundDrawables(null, null, null, null);
			}
		}
		return false;
	}

	@Override
	protected BaseExtraInfosAdapter getExtraInfosAdapter(OptionDealingsListItem<Context> holder, JSONObject userData) {
		return new OptionDealingExtraInfoAdapter(c, holder.getGvExtras(), userData);
	}

	@Override
	protected CharSequence getStringFromField(JSONObject itemData, String key) {
		// Works out the market from the row, looks up that market's decimal places, and formats
		// field "114" with that many digits.
		if ("114".equalsIgnoreCase(key)) {
			StringBuffer market = new StringBuffer();
			int reservedDecimal = PbTradeDetailUtils.getMarketReservedDecimal(
					PbTradeDetailUtils.getMarketInfoFromTradeInfo(itemData, market, new StringBuffer()), market.toString());

			return PbTradeDetailUtils.formatWithDigits(itemData.getAsString("114"),reservedDecimal);
		} else if ("64".equals(key)) {
			return PbDataTools.getOptionNameForTrade(itemData);
		} else{
			return super.getStringFromField(itemData, key);
		}
	}

	@Override
	protected OptionDealingsListItem getItemViewHolder(Context context) {
		return new OptionDealingsListItem<Context>(context);
	}

	@Override
	protected String getDefaultUnrenderedText() {
		// "--" is the text for a cell that has nothing to show.
		return "--";
	}

	@Override
	protected boolean isListItemExpandable(int viewType) {
		return true;
	}
}
