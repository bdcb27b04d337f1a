/*
 * Renders the options order rows in a list whose columns come from OptionListConfigs' entrust
 * config. The status in field "156" decides whether the cancel and change-price buttons appear.
 * When they do, each button posts a handler message carrying that row's item. Cells are formatted
 * for price ("129"), option name ("64") and filled quantity ("113"). The name cell gets an icon
 * when field "125" is 1. Rows can expand, and their extra details come from
 * OptionEntrustExtraInfoAdapter.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.optionandstockpages.BaseExtraInfosAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.BaseOptionAndStockAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.options.datamanagers.OptionListConfigs;
import com.galrero.pbmobile.trade.optionandstockpages.options.views.OptionEntrustListItem;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class OptionEntrustAdapter extends BaseOptionAndStockAdapter<Object, OptionEntrustListItem<Context>, Context> {

	public OptionEntrustAdapter(Context context, Handler handler) {
		super(context);
		mHandler = handler;
		// 10000042 is kept as this adapter's handler message code.
		handlerMsgWhat = 10000042;
	}

	@Override
	protected boolean onConfigTraversed(OptionEntrustListItem<Context> holder, JSONObject config, Object dataItem, int position) {
		JSONObject itemData = (JSONObject) dataItem;
		String key = config.getAsString("subscriptionInfo");

		// Button state is set only while the status columns "156" or "157" are processed. A
		// succeeded status hides both buttons. A status that allows cancelling shows the cancel
		// button, and shows change-price only if the trade config allows it. Any other status
		// hides both. INVISIBLE keeps the buttons' space in the layout.
		if("156".equalsIgnoreCase(key) || "157".equalsIgnoreCase(key)){
			String status = itemData.getAsString("156");
			if(PbDataTools.isTradeSucceed(status)){
				holder.getCancelBtn().setVisibility(View.INVISIBLE);
				holder.getGaiJiaBtn().setVisibility(View.INVISIBLE);
			}else if(PbDataTools.isCDStatusEnabled(status)){
				holder.getCancelBtn().setVisibility(View.VISIBLE);
				if (PbTradeConfigJson.getInstance().showQQTradeGaiJia()) {
					holder.getGaiJiaBtn().setVisibility(View.VISIBLE);
				} else {
					holder.getGaiJiaBtn().setVisibility(View.INVISIBLE);
				}
				// Listeners are set again on each bind so they capture the current position.
				// Cancel posts what 1000111 and change-price posts what 100017, each with
				// getItem(position) as obj. Nothing is sent when no handler was given.
				holder.getCancelBtn().setOnClickListener(v -> {
					if (mHandler != null) {
						Message message = Message.obtain(mHandler, 1000111, getItem(position));
						mHandler.sendMessage(message);
					}
				});
				holder.getGaiJiaBtn().setOnClickListener(v -> {
					if (mHandler != null) {
						Message message = Message.obtain(mHandler, 100017, getItem(position));
						mHandler.sendMessage(message);
					}
				});
			}else{
				holder.getCancelBtn().setVisibility(View.INVISIBLE);
				holder.getGaiJiaBtn().setVisibility(View.INVISIBLE);
			}
		}

		if("64".equals(key)){
			TextView textView = holder.getTextCell(key);
			//bdflag 是否被对手==1是
			if(PbSTD.StringToValue(itemData.getAsString("125"))==1){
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
	protected CharSequence getStringFromField(JSONObject itemData, String key) {
		if ("129".equalsIgnoreCase(key)) {
			return OptionStockUtils.getPrice(itemData);
		} else if ("64".equals(key)) {
			return PbDataTools.getOptionNameForTrade(itemData);
		} else if ("113".equalsIgnoreCase(key)) {
			//委托列表的已成交数量不显示小数位
			String v = itemData.getAsString(key);
			// The filled quantity is cut at the first dot. For example, "3.00" becomes "3", and
			// ".5" becomes "", which then turns into "0".
			if(v != null && v.contains(".")){
				v = v.substring(0, v.indexOf("."));
			}
			// A null or empty value shows as "0".
			if(TextUtils.isEmpty(v)){
				v="0";
			}
			SpannableString spanString = new SpannableString(v);
			int color =  PbThemeManager.getInstance().getColorById("c_1_1");
			// The whole text is coloured with the theme colour "c_1_1".
			spanString.setSpan(new ForegroundColorSpan(color), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			return spanString;
		} else {
			return super.getStringFromField(itemData, key);
		}
	}

	@Override
	protected BaseExtraInfosAdapter getExtraInfosAdapter(OptionEntrustListItem<Context> holder, JSONObject userData) {
		return new OptionEntrustExtraInfoAdapter(c, holder.getGvExtras(), userData);
	}

	@Override
	protected JSONArray getConfigJson() {
		return OptionListConfigs.getInstance().getEntrustJson();
	}

	@Override
	protected OptionEntrustListItem<Context> getItemViewHolder(Context context) {
		return new OptionEntrustListItem<Context>(context);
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
