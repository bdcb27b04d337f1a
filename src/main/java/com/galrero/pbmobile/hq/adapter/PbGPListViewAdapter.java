/*
 * Shows a flat list of ranked contracts, one PbTopRankData per row, in the same layout as the
 * expandable list's child rows. The name, price decimals and price rate come from the contract's
 * name table item, the price from the row's own nLastPrice, and the last column is the row's
 * fSortValue printed as a percentage. The price and last-column color comes from the sign of the
 * price change. isEnabled returns false for every position, so rows are display-only.
 */
package com.galrero.pbmobile.hq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.uimanager.data.PbTopRankData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbGPListViewAdapter extends BaseAdapter {

	public Context mContext;
	private ArrayList<PbTopRankData> mRankData;

	public PbGPListViewAdapter(Context context,ArrayList<PbTopRankData> mRankData) {
		mContext = context;
		this.mRankData = mRankData;
	}

	/**
	 * mRankData must not be null; its size is read directly.
	 */
	@Override
	public int getCount() {
		return mRankData.size();
	}

	@Override
	public Object getItem(int position) {
		return mRankData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.pb_hq_expand_child_item,null);
			holder.tv_child_name = (PbAutoScaleTextView) convertView.findViewById(R.id.tv_child_name);
			holder.tv_child_code = (TextView) convertView.findViewById(R.id.tv_child_code);
			holder.tv_child_price = (TextView) convertView.findViewById(R.id.tv_child_price);
			holder.tv_child_zdf = (TextView) convertView.findViewById(R.id.tv_child_zdf);
			holder.line_item = (View) convertView.findViewById(R.id.line_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry skips all text binding; only the theme colors below are applied.
		PbTopRankData data = mRankData.get(position);
		if(data != null){
			short market = data.market;
			String code = data.code;
			float sSortValue = data.fSortValue;
			PbNameTableItem tableItem = PbHQDataManager.getInstance().getNameTableItem(market,code);
			// A default item stands in when the name table has no entry, so the name, decimals and
			// rate then come from that default object.
			if(tableItem == null){
				tableItem = new PbNameTableItem();
			}
			String name = tableItem.ContractName;
			int new_price = data.nLastPrice;
			// The price is formatted from the raw integer using the item's PriceDecimal and
			// PriceRate.
			String new_priceString = PbViewTools.getStringByPrice(new_price,new_price,tableItem.PriceDecimal, tableItem.PriceRate);
			
			holder.tv_child_name.setText(name);
			holder.tv_child_code.setText(data.code);
			holder.tv_child_price.setText(new_priceString);
			// The change is measured against nLastClear when it is non-zero, else nLastClose; for
			// example nLastPrice 1050 and nLastClear 1000 pass +50 to getColor, while nLastClear 0
			// and nLastClose 1100 pass -50.
			if(data.nLastClear != 0){
				holder.tv_child_price.setTextColor(PbViewTools
						.getColor(new_price-data.nLastClear));
				holder.tv_child_zdf.setTextColor(PbViewTools
						.getColor(new_price-data.nLastClear));
			}else{
				holder.tv_child_price.setTextColor(PbViewTools
						.getColor(new_price-data.nLastClose));
				holder.tv_child_zdf.setTextColor(PbViewTools
						.getColor(new_price-data.nLastClose));
			}
			if(tableItem != null){
				// The sort value is printed with the contract's price decimals and then gets a "%"
				// suffix.
				String zdf = PbViewTools.getStringByFloatPrice(sSortValue, 0, tableItem.PriceDecimal);
				if(sSortValue > 0){
					zdf = zdf + "%";
				}else{
					zdf = zdf + "%";
				}
				holder.tv_child_zdf.setText(zdf);
			}else{
				holder.tv_child_name.setText("--");
				holder.tv_child_code.setText("--");
				holder.tv_child_price.setText("--");
				holder.tv_child_zdf.setText("--");
			}
		}
		holder.tv_child_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		holder.tv_child_code.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
		holder.line_item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
		convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
		return convertView;
	}

	class ViewHolder {
		TextView tv_child_name;
		TextView tv_child_code;
		TextView tv_child_price;
		TextView tv_child_zdf;
		View line_item;
	}

	/**
	 * Returning false disables every row, so the list gives no selection or click feedback.
	 */
	@Override
	public boolean isEnabled(int position) {	
		return false;
	}
}
