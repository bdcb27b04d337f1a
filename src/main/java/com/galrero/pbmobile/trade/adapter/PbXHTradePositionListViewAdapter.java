/*
 * Binds a JSON array of position records to list rows, one row per element, showing code, name,
 * held and available quantity, average price, a direction icon and a floating profit figure.
 * getView reads each record by numeric string keys and looks up a name-table item for its market
 * and code. When that item exists, getView fills a PbStockRecord from PbHQDataManager to supply
 * price decimals and a latest price. At most one row is expanded: mCurrentCheckedIndex holds its
 * position, and the row click listener toggles it and redraws the list. Only the expanded row
 * shows a menu whose three buttons post messages to the supplied Handler, with the row position in
 * arg1.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbSpotConfigBean;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbXHTradePositionListViewAdapter extends BaseAdapter {

	/**
	 * Caches a row's child views so a recycled row skips findViewById; the holder is stored as the
	 * row view's tag.
	 */
	public static class ViewHolder {
        PbAutoScaleTextView tv_qh_name;//合约名字
        PbAutoScaleTextView tv_qh_code;//合约代码

		TextView tv_cc;//持仓数量
		TextView tv_ky;//可用
		TextView tv_average;//均价
		TextView tv_fudongyingkui_up;//浮动盈亏

		ImageView iv_qh_cc_fx;//多空方向

        RelativeLayout rlayout_menu;
        ImageView tv_hangqing;
        ImageView tv_quanping;
        ImageView tv_fanshou;

        View tv_viewItem;
    }

    /**
     * Must be non-null, since getCount, getItem and getView read it directly; getView casts each
     * element to JSONObject.
     */
    public JSONArray mDatas;
	public Context mContext;
	/**
	 * -1 means no row is expanded; otherwise it is the position whose menu is visible.
	 */
	private int mCurrentCheckedIndex = -1;
	/**
	 * May be null; every message send checks it first.
	 */
	private Handler mHandler;
	
	public PbXHTradePositionListViewAdapter(Context context, JSONArray objects,Handler h) {
	    mContext = context;
        mDatas = objects;
		mHandler = h;
	}
	
	public JSONArray getDatas(){
		return mDatas;
	}
	
	/**
	 * Only swaps the reference; rows show the new data once notifyDataSetChanged is next called.
	 */
	public void setDatas(JSONArray datas){
        mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setCheckedIndex(int i) {
		mCurrentCheckedIndex = i;
	}
	
	public int getCheckedIndex() {
		return mCurrentCheckedIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
		// A null convertView means a new row: the layout is inflated without a parent and the
		// holder attached as its tag. A recycled row reuses the holder from its tag instead.
		if (convertView == null) {
			synchronized (this){
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.pb_xh_trade_position_listview_item, null);

                holder.iv_qh_cc_fx = (ImageView) convertView.findViewById(R.id.iv_qh_cc_fx);
                holder.tv_qh_name = (PbAutoScaleTextView) convertView.findViewById(R.id.tv_qh_name);
                holder.tv_qh_code = (PbAutoScaleTextView) convertView.findViewById(R.id.tv_qh_code);
                holder.tv_cc = (TextView) convertView.findViewById(R.id.tv_qh_cc);
                holder.tv_ky = (TextView) convertView.findViewById(R.id.tv_qh_ky);
                holder.tv_average = (TextView) convertView.findViewById(R.id.tv_average);
                holder.tv_fudongyingkui_up = (TextView) convertView.findViewById(R.id.tv_fudongyingkui_up);
                holder.rlayout_menu = (RelativeLayout) convertView.findViewById(R.id.rlayout_chicang_list_menu);
                holder.tv_hangqing = (ImageView) convertView.findViewById(R.id.tv_cc_hangqing);
                holder.tv_quanping = (ImageView) convertView.findViewById(R.id.tv_cc_quanping);
                holder.tv_fanshou = (ImageView) convertView.findViewById(R.id.tv_cc_fanshou);
                holder.tv_viewItem = convertView.findViewById(R.id.qq_trade_cc_layout);
                convertView.setTag(holder);
            }
		}else{
		    holder = (ViewHolder)convertView.getTag();
        }

		JSONObject json = (JSONObject)mDatas.get(position);
		String qh_code = json.getAsString("63");
		String marketType = json.getAsString("54");
        boolean isLong = false;

		holder.tv_qh_code.setText(qh_code);


		String value = json.getAsString("112");
		// A value of 0 under key 112 marks the position as long; any other value, including a
		// missing one that does not parse to 0, takes the short icon and the reversed profit
		// formula.
		if (PbSTD.StringToValue(value) == 0) {
            isLong = true;
		}

		PbStockRecord stockrecord = new PbStockRecord();
		// When no item matches, stockrecord stays unfilled, the price decimals stay 0 and the
		// profit cell shows "--".
		PbNameTableItem nameitem = PbTradeData.GetNameTableItemFromTradeMarketAndCode(marketType, qh_code);
		if(nameitem != null){
			PbHQDataManager.getInstance().getHQData(stockrecord, nameitem.MarketID, nameitem.ContractID, nameitem.GroupFlag);
		}
		String stock_name = json.getAsString("64");
		// Falls back to the code when the name is missing or empty.
		if(stock_name == null || stock_name.isEmpty()){
			stock_name = json.getAsString("63");
		}
		holder.tv_qh_name.setText(stock_name);

		int isshowjinzhi = 0;//1双向 2禁止
		// When a name-table item exists and the spot config reports support for its market,
		// isshowjinzhi becomes 1, which selects the second icon variant below.
		if(nameitem!=null && PbSpotConfigBean.getInstance().isXHMarketSuppportJZ(nameitem.MarketID)){
			if(json.getAsString("742") != null){
				String yuliang = json.getAsString("742");
				if(yuliang != null){
					PbSTD.StringToInt(yuliang);
				}
			}else{
				String jinzhi = json.getAsString("1007");
				if(jinzhi != null){
					PbSTD.StringToInt(jinzhi);
				}
			}
			isshowjinzhi = 1;
		}

		value = json.getAsString("135");
		int qh_cc = (int)PbSTD.StringToValue(value);//持仓
		holder.tv_cc.setText(String.valueOf(qh_cc));

		short dPrecise = 0;
		if (nameitem != null) {
			dPrecise = stockrecord.PriceDecimal;
		}

		String format = "";
		String averagePrice = "";
		try {
			value =  json.getAsString("136");
			// Uses one more decimal than the quote's price decimals, so PriceDecimal 2 gives
			// "%.3f" and "12.5" shows as "12.500". A null or non-numeric value throws inside the
			// try and leaves the cell empty.
			int iPreciseCount = dPrecise + 1;
			format = String.format("%%.%df", iPreciseCount);
			averagePrice = String.format(format, Float.valueOf(value));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		holder.tv_average.setText(averagePrice);

		value = json.getAsString("137");
		int kcje = (int)PbSTD.StringToValue(value);//可用
		holder.tv_ky.setText(String.valueOf(kcje));

		Drawable cc_drawable = null;
		// The icon depends on direction and isshowjinzhi; any value outside 0 to 2 falls back to
		// the same icon as 0.
		if (isLong) {
			switch (isshowjinzhi){
				case 0:
					cc_drawable = mContext.getResources().getDrawable(R.drawable.pb_duocang_qh);
					break;
				case 1:
					cc_drawable = mContext.getResources().getDrawable(R.drawable.pb_duozuo_qh);
					break;
				case 2:
					cc_drawable = mContext.getResources().getDrawable(R.drawable.pb_duojin_qh);
					break;
				default:
					cc_drawable = mContext.getResources().getDrawable(R.drawable.pb_duocang_qh);
					break;
			}
		}else {
			switch (isshowjinzhi){
				case 0:
					cc_drawable = mContext.getResources().getDrawable(R.drawable.pb_kongcang_qh);
					break;
				case 1:
					cc_drawable = mContext.getResources().getDrawable(R.drawable.pb_kongzuo_qh);
					break;
				case 2:
					cc_drawable = mContext.getResources().getDrawable(R.drawable.pb_kongjin_qh);
					break;
				default:
					cc_drawable = mContext.getResources().getDrawable(R.drawable.pb_kongcang_qh);
					break;
			}
		}
		holder.iv_qh_cc_fx.setImageDrawable(cc_drawable);
		
		//浮动盈亏
		if(nameitem != null){
			float kprice = PbSTD.StringToValue(json.getAsString("136"));
			int amount = (int)PbSTD.StringToValue(String.valueOf(qh_cc));

			int priceRate = 0;
			String priceRateStr = json.getAsString("244");
			priceRate = (int) PbSTD.StringToValue(priceRateStr);

			// The latest price comes from the stock record filled above, so it is only meaningful
			// inside this nameitem check.
			float lastPrice = PbViewTools.getPriceByFieldNo(5, stockrecord);
			double fudongyingkui = 0;
			if(isLong){		//多仓
				// Example: a long position with last price 10.5, cost 10.0, a key 244 value of 100
				// and quantity 3 gives (10.5 - 10.0) * 100 * 3 = 150, shown as "150.00" in the up
				// color. A short position with the same inputs gives -150.00 in the down color.
				fudongyingkui = (lastPrice - kprice)*priceRate*amount;
			}else{			//空仓
				fudongyingkui = (kprice - lastPrice)*priceRate*amount;
			}
			if(fudongyingkui > 0){
				holder.tv_fudongyingkui_up.setTextColor(PbThemeManager.getInstance().getUpColor());
			}else if (fudongyingkui < 0) {
				holder.tv_fudongyingkui_up.setTextColor(PbThemeManager.getInstance().getDownColor());
			}else if (fudongyingkui == 0) {
				holder.tv_fudongyingkui_up.setTextColor(PbThemeManager.getInstance().getEqualColor());
			}
			format = String.format("%%.%df", 2);
			String fdyk = String.format(format, fudongyingkui);
			holder.tv_fudongyingkui_up.setText(fdyk);
		}else{
			holder.tv_fudongyingkui_up.setText("--");
			holder.tv_fudongyingkui_up.setTextColor(PbThemeManager.getInstance().getNoDataColor());
		}

		// A new listener is made on each bind so it captures this position, because a recycled
		// view may later display a different row.
		holder.tv_viewItem.setOnClickListener(new CCOnClickListener(position));

		// The menu buttons get listeners only while their row is expanded.
		if (mCurrentCheckedIndex == position) {
			holder.rlayout_menu.setVisibility(View.VISIBLE);
			holder.tv_hangqing.setOnClickListener(new BtnZhanKaiListener(position, holder));
			holder.tv_quanping.setOnClickListener(new BtnZhanKaiListener(position, holder));
			holder.tv_fanshou.setOnClickListener(new BtnZhanKaiListener(position, holder));
		}else {
			holder.rlayout_menu.setVisibility(View.GONE);
		}


		return convertView;
	}
	
	class CCOnClickListener implements View.OnClickListener {

		private int mPosition = -1;
		
		public CCOnClickListener(int position) {
			mPosition = position;
		}
		
		@Override
		public void onClick(View v) {
			// Clicking the expanded row collapses it, and clicking any other row selects that row,
			// so at most one row is expanded. Message 100000 is sent either way, and the handler
			// can compare arg1 with getCheckedIndex to tell the two cases apart.
			if (mCurrentCheckedIndex != -1 && mCurrentCheckedIndex == mPosition) {
				mCurrentCheckedIndex = -1;
			}else {
				setCheckedIndex(mPosition);
			}
			// Redraws all rows so the menu is hidden on the old row and shown on the new one.
			notifyDataSetChanged();
			if(mHandler!=null) {
				Message msg = mHandler.obtainMessage();
				msg.what = 100000;
				msg.arg1 = mPosition;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	class BtnZhanKaiListener implements View.OnClickListener {

		private int mPosition = -1;
		private ViewHolder mViewHolder;
		
		public BtnZhanKaiListener(int position, ViewHolder viewHolder) {
			mPosition = position;
			mViewHolder = viewHolder;
		}
		
		@Override
		public void onClick(View v) {
			// Tells the buttons apart by comparing view identity with the holder's views. Each
			// button sends its own what code, using the position captured when the row was bound.
			if(v == mViewHolder.tv_quanping) {
				if(mHandler == null) return;
				Message msg = mHandler.obtainMessage();
				msg.what = 100001;
				msg.arg1 = mPosition;
				mHandler.sendMessage(msg);
			}else if(v == mViewHolder.tv_fanshou) {
				if(mHandler == null) return;
				Message msg = mHandler.obtainMessage();
				msg.what = 100002;
				msg.arg1 = mPosition;
				mHandler.sendMessage(msg);
			}else if(v == mViewHolder.tv_hangqing) {
				if(mHandler == null) return;
				Message msg = mHandler.obtainMessage();
				msg.what = 100005;
				msg.arg1 = mPosition;
				mHandler.sendMessage(msg);
			}
		}

	}
}
