/*
 * Shows a JSONArray of records as list rows, reading values by string field keys: name, a buy/sell
 * and open/close label coloured by direction, price, a remaining quantity and a time. Tapping a
 * row selects it by its "65" value, stored in mLastSelect. The tap posts message 10000011 with the
 * record to the Handler and sets the global current option from the converted market and code.
 * Tapping the selected row again clears the selection. Only the row matching mLastSelect shows its
 * menu, whose two buttons post 100011 or 100017 with the position. Two counting methods tally
 * records by their "112" value.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbQqKCListViewAdapter extends BaseAdapter {	 
	/**
	 * getCount and getItem use this array without a null check, so the constructor must receive a
	 * non-null array.
	 */
	private JSONArray datas; 
	public Context mContext; 
	/**
	 * The "65" value of the selected record; the row whose "65" value equals it shows its menu,
	 * and deselecting resets it to an empty string.
	 */
	public String mLastSelect;
	/**
	 * Position of the selected row, or -1; it is set together with mLastSelect, but getView
	 * decides menu visibility from mLastSelect alone.
	 */
	public int mCurrentCheckedIndex = -1;
	private Handler mHandler = null;
 
	public PbQqKCListViewAdapter(Context context, JSONArray data, Handler handler ) {
		datas = data; 
		mContext = context; 
		mHandler = handler;
	} 

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) { 
		return datas.get(position);
	}

	public void setCheckedIndex(int index)
	{			
		mCurrentCheckedIndex = index;
	}
	public int getCheckedIndex()
	{
		return mCurrentCheckedIndex;
	} 
	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.pb_qq_kc_listview_item, null);	
			viewHolder = new ViewHolder(); 
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.pb_tv_qq_kcname);
			viewHolder.tv_type = (TextView) convertView.findViewById(R.id.pb_tv_qq_kclx);
			viewHolder.tv_wtjg =  (TextView) convertView.findViewById(R.id.pb_tv_qq_kcwtjg);
			viewHolder.tv_kcsl =  (TextView) convertView.findViewById(R.id.pb_tv_qq_kcsl);
			viewHolder.tv_time =  (TextView) convertView.findViewById(R.id.pb_tv_qq_kc_wtsj);
			viewHolder.rlayout_menu = (RelativeLayout) convertView.findViewById(R.id.rlayout_kc_list_menu);
			viewHolder.tv_cd = convertView.findViewById(R.id.tv_kc_cd);
			viewHolder.tv_viewItem = convertView.findViewById(R.id.qq_trade_kc_layout);
			viewHolder.line_bottom = convertView.findViewById(R.id.line_bottom);
			viewHolder.tv_gj = convertView.findViewById(R.id.tv_kc_gaijia);
			convertView.setTag(viewHolder);

		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		JSONObject j = (JSONObject)getItem(position);
		String code = j.getAsString("63");
		String marketid = j.getAsString("54"); 
		String buySell = j.getAsString("112"); 
		String kpp = j.getAsString("117");
		String opt = getTypeText(buySell, kpp);
		int color = getTypeTextColor(buySell);
 	  	String cje = j.getAsString("130");
		String cjl = j.getAsString("113");
		String bd = j.getAsString("125");
 	  	// A "125" value of exactly 1 puts a left icon on the name; otherwise the icon is cleared
 	  	// so a recycled row does not keep it.
 	  	float bdfloat = PbSTD.StringToValue(bd);

 	  	if(bdfloat == 1 ) {
			Drawable drawable = parent.getResources().getDrawable(R.drawable.pb_beidui_chengjiao_qq);
			// Bounds must be set explicitly because setCompoundDrawables, unlike the
			// intrinsic-bounds variant, draws nothing without them.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			viewHolder.tv_name.setCompoundDrawables(drawable, null, null, null);
			int padding = (int) parent.getResources().getDimension(R.dimen.pb_qq_chengjiao_beidui_leftpadding);
			viewHolder.tv_name.setCompoundDrawablePadding(padding);
		}else{
			viewHolder.tv_name.setCompoundDrawables(null,null,null,null);
 	  	}
 	  	
 	  	// Missing "130" or "113" values count as 0, and the int cast drops any fractional part.
 	  	int scje = 0;
 	  	int scjl = 0;
 	  	if(cje != null)
 	  	{
 	  		scje = (int)PbSTD.StringToValue(cje);  	  		
 	  	}
 	  	if(cjl != null)
 	  	{
 	  		scjl = (int)PbSTD.StringToValue(cjl);  	  		
 	  	}
 	  	

 	  	// Example: "130" = "10" and "113" = "3" give 7 in the quantity column.
 	  	int wjl = scje-scjl; 
		StringBuffer sb = new StringBuffer();
		StringBuffer option = new StringBuffer();
 	  	// Fills sb with a code and option with extra data for getOptionNameForTrade; the click
 	  	// handler later casts the same kind of returned int to short for PbCodeInfo.
 	  	int result = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketid, code, sb,option);
 	  	String optionaNmae = PbDataTools.getOptionNameForTrade(j, option);

 	  	String name = sb.toString();
 	  	if(result == 0)
	    {	 	  		
		}
 	  	else
 	  	{
 	  		if(name.isEmpty())
 	  		{

 	  		}
 	  		
 	  	}
 	  	j.getAsString("125");
 	  	final String id = j.getAsString("65");

 	  	viewHolder.tv_wtjg.setText(OptionStockUtils.getPrice(j));

		viewHolder.tv_name.setText(optionaNmae); 
		viewHolder.tv_type.setText(opt);
		viewHolder.tv_type.setTextColor(color);
		viewHolder.tv_kcsl.setText(String.valueOf(wjl));
 	  	viewHolder.tv_time.setText("委托时间："+j.getAsString("159"));

		// The listener is rebuilt on each bind so it carries this row's position and "65" value.
		viewHolder.tv_viewItem.setOnClickListener(new CCOnClickListener(position, id));

		// Menu button listeners are attached only on the row whose menu is visible.
		if (TextUtils.equals(id,mLastSelect)) {
			viewHolder.rlayout_menu.setVisibility(View.VISIBLE);
 	  		viewHolder.tv_cd.setOnClickListener(new BtnZhanKaiListener(position, viewHolder, j));
			viewHolder.tv_gj.setOnClickListener(new BtnZhanKaiListener(position, viewHolder, j));
		}else{
			viewHolder.rlayout_menu.setVisibility(View.GONE);
		}

		PbTradeConfigJson jsonConfig = PbTradeConfigJson.getInstance();
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		if (jsonConfig.showQQTradeGaiJia()) {
			viewHolder.tv_gj.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_gj.setVisibility(View.INVISIBLE);
		}

		viewHolder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		viewHolder.tv_wtjg.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		viewHolder.tv_kcsl.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		viewHolder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
		viewHolder.tv_time.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
		convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));

 	  	return convertView;
	}
 
	/**
	 * Counts records whose "112" value is 0. A record that is not a JSONObject or has no numeric
	 * "112" throws inside the try, is logged and skipped. Example: values 0, 1, 0 give 2 here and
	 * 1 from getSellDrawbackNum.
	 */
	public int getBuyDrawbackNum()
	{
		if(datas == null)
		{
			return 0;
		}
		int drawbacks = 0;
		for( Object obj:datas)
		{
			try{
				JSONObject j = (JSONObject) obj; 
				int buySell = j.getAsNumber("112").intValue();
				if(buySell == 0)
				{
					drawbacks ++;
				}			
			}
			catch(Exception e)
			{
 				e.printStackTrace();
			} 
		}
		return drawbacks;

	}    
	/**
	 * Same walk as getBuyDrawbackNum, counting "112" values equal to 1.
	 */
	public int getSellDrawbackNum()
	{
		if(datas == null)
		{
			return 0;
		}
		int drawbacks = 0;
		for( Object obj:datas)
		{
			try{
				JSONObject j = (JSONObject) obj; 
				int buySell = j.getAsNumber("112").intValue();
				if(buySell == 1)
				{
					drawbacks ++;
				}			
			}
			catch(Exception e)
			{
 				e.printStackTrace();
			} 
		}
		return drawbacks;
	}
	
	class CCOnClickListener implements View.OnClickListener {
		private int mPosition;
		private String currentSlect;

		public CCOnClickListener(int position,String id) {
			mPosition = position;
			currentSlect = id;
		}

		@Override
		public void onClick(View v) {

			// Matching by the "65" value rather than by position keeps the toggle tied to the
			// record.
			if (TextUtils.equals(currentSlect,mLastSelect)) {
				mCurrentCheckedIndex = -1;//取消持仓选中状态
				mLastSelect = "";
			} else {
				setCheckedIndex(mPosition);
				// The bounds check guards against a position captured before the array shrank.
				if (datas != null && mPosition < datas.size()){
					Object obj = getItem(mPosition);
					if (obj != null){


						JSONObject j =  (JSONObject)obj;
						String code = j.getAsString("63");
						String marketid = j.getAsString("54");

						StringBuffer sb = new StringBuffer();
						// Passing null for the option buffer asks only for market and code here.
						int result = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketid, code, sb,null);
						String name = sb.toString();
						if(result == 0)
						{
						}
						else
						{
							if(name.isEmpty())
							{
							}
						}
						j.getAsString("112");
						j.getAsString("125");
						// Updated before notifyDataSetChanged so the next getView opens this row's
						// menu.
						mLastSelect = j.getAsString("65");

						Message msg = mHandler.obtainMessage();
						msg.what = 10000011;
						// The message carries the whole JSON record in obj instead of a position.
						msg.obj = obj;
						mHandler.sendMessage(msg);

						// The converted int, cast to short, and the code from sb form the option
						// stored globally.
						PbCodeInfo stock = new PbCodeInfo((short)result, sb.toString());
						PbGlobalData.getInstance().setCurrentOption(stock);
					}
				}
			}

			// 触发重算
			PbQqKCListViewAdapter.this.notifyDataSetChanged();
		}
	}
 
	class BtnZhanKaiListener implements View.OnClickListener {
		private int mPosition; 
		private ViewHolder mViewHolder; 
		private JSONObject object;
		
		public BtnZhanKaiListener(int position,  ViewHolder viewHolder, JSONObject object) {
			mPosition = position; 
			mViewHolder = viewHolder;
			this.object = object;
		}
	
		@Override
		public void onClick(View v) { 

 	  		// One listener class serves both menu buttons, so the clicked view is matched by
 	  		// identity against the holder's buttons.
 	  		if (v == mViewHolder.tv_cd) 
 	  		{
				if(mHandler == null)
					return;
				Message msg = mHandler.obtainMessage();
				msg.what = 100011;
				msg.arg1 = mPosition;
				mHandler.sendMessage(msg);
			}
 	  		else if (v == mViewHolder.tv_gj)
 	  		{
 	  			if(mHandler == null)
 	  				return;
				Message msg = mHandler.obtainMessage();
				msg.what = 100017;
				msg.arg1 = mPosition;
				// Only the 100017 message also carries the record; the 100011 message sends just
				// the position.
				msg.obj = object;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	class ViewHolder {
		TextView tv_name;
		TextView tv_type;
		TextView tv_wtjg;
		TextView tv_kcsl;
		TextView tv_time;

		RelativeLayout rlayout_menu;
		View       tv_cd;

		View tv_gj;

		View tv_viewItem;
		View line_bottom;
	}
	/**
	 * 返回买卖业务的显示字符串
	 *
 	 * @param   buySell 买卖标志
	 * @param   kpp 开平标志
	 * @return  返回业务类型字符串
	 */
	private String getTypeText(String buySell, String kpp) {
		// Unknown non-empty values pass through unchanged. Example: "0" and "1" give "买平", while a
		// null buySell with kpp "0" gives "--开".
		String buysell = buySell;
		String kppString = kpp;
		if ("0".equals(buySell)) {
			buysell = "买";
		} else if ("1".equals(buySell)) {
			buysell = "卖";
		} else {
			if (TextUtils.isEmpty(buySell)) {
				buysell = "--";
			}
		}

		if ("0".equals(kpp)) {
			kppString = "开";
		} else if ("1".equals(kpp)) {
			kppString = "平";
		} else {
			if (TextUtils.isEmpty(kpp)) {
				kppString = "--";
			}
		}

		return buysell.concat(kppString);
	}
	/**
	 * "0" maps to the theme's up colour, "1" to its down colour, and any other value, including
	 * null, to its equal colour.
	 */
	private int getTypeTextColor(String buySell) {
		int color = 0;
		if ("0".equals(buySell)) {
			color = PbThemeManager.getInstance().getUpColor();
		} else if ("1".equals(buySell)) {
			color = PbThemeManager.getInstance().getDownColor();
		} else {
			color = PbThemeManager.getInstance().getEqualColor();
		}

		return color;
	}
}
