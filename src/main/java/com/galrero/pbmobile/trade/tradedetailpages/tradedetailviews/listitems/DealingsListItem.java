/*
 * View holder for one row of the deals list, built from pb_jy_cj_listview_item. assignViews binds
 * the views by id and applies theme colours. Plain setters then put the name, price, quantity,
 * time and direction text into them. The direction colour is not themed here; the caller supplies
 * it through setTradeDirectionColor.
 */
package com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.listitems;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class DealingsListItem extends BaseViewHolder<Activity> {


	private TextView tvName;
	public TextView tvDirection;
	private TextView tvDealPrice;
	private TextView tvDealQuantity;
	private TextView tvTime;
	public View rl_qh_cj_tab;
	/**
	 * Bound to the qh_trade_wt_layout view; setContainerLayoutParam replaces that view's layout
	 * params.
	 */
	public View container;
	public View line_bottom;

	public DealingsListItem(Activity context) {
		super(context);
	}

	@Override
	protected void assignViews(View container) {
		rl_qh_cj_tab = findViewById(R.id.rl_qh_cj_tab);
		tvName = (TextView)  findViewById(R.id.pb_tv_qh_cjname);
		tvDirection = (TextView)  findViewById(R.id.pb_tv_qh_cj_fx);
		tvDealPrice = (TextView)  findViewById(R.id.tv_qh_cj_price);
		tvDealQuantity = (TextView)  findViewById(R.id.pb_tv_qh_cj_shuliang);
		tvTime = (TextView)  findViewById(R.id.tv_qh_cj_time);
		this.container = findViewById(R.id.qh_trade_wt_layout);
		line_bottom = findViewById(R.id.line_bottom);
		// initViewColors dereferences the fields bound above, so it has to come last.
		initViewColors();
	}

	public void initViewColors() {
		rl_qh_cj_tab.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_4"));
		tvName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		tvDealPrice.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		tvDealQuantity.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		tvTime.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
	}

	public void setContainerLayoutParam(ViewGroup.LayoutParams layoutParam) {

		container.setLayoutParams(layoutParam);
	}

	@Override
	protected int getViewResId() {
		return R.layout.pb_jy_cj_listview_item;
	}

	public void setDealName(String paramString) {
		tvName.setText(paramString);
	}

	public void setPrice(String paramString) {
		tvDealPrice.setText(paramString);
	}

	public void setDealQuantity(String paramString) {
        // The string is parsed as a double and cast to int, which truncates toward zero. "12.0"
        // shows 12 and "7.9" shows 7, so any fraction is dropped.
        int i = (int) PbSTD.StringToDouble(paramString);
		tvDealQuantity.setText(String.valueOf(i));
	}

	public void setDealTime(String paramString) {
		tvTime.setText(paramString);
	}

	public void setTradeDirection(CharSequence paramCharSequence) {
		tvDirection.setText(paramCharSequence);
	}

	/**
	 * Text and colour are set separately, so a row keeps the colour from an earlier call until
	 * this is called again.
	 */
	public void setTradeDirectionColor(int paramInt) {
		tvDirection.setTextColor(paramInt);
	}

}
