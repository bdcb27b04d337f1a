/*
 * Lists contract names from a PbCodeInfo list and shows a check icon on one selected row.
 * setSelection stores the index that getView compares each position against.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbmobile.R;

import java.util.ArrayList;

public class PbGoldListAdapter extends BaseAdapter
{
	class ViewHolder
	{
		public TextView tvContractName;
		public ImageView ivCheck;
	}
	
	private LayoutInflater mInflater;
	private ArrayList<PbCodeInfo> mGoldList;
	/**
	 * Defaults to 0, so the first row shows the check until setSelection is called. An index
	 * outside the list range shows no check at all.
	 */
	private int selectIndex;
	private Context mContext;
	public PbGoldListAdapter(Context context, ArrayList<PbCodeInfo> goldList)
	{
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		mGoldList = goldList;
	}
	
	/**
	 * Only stores the index. The check moves when the list redraws.
	 */
	public void setSelection(int index)
	{
		selectIndex = index;
	}
	
	@Override
	public int getCount()
	{
		return mGoldList.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return mGoldList.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// A new row inflates the layout once and caches its two views in the tag; recycled rows
		// reuse that holder.
		if (convertView == null)
		{
			synchronized (this)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.pb_qq_sj_list_item, null);
				holder.tvContractName = (TextView) convertView.findViewById(R.id.zq_sj);
				holder.ivCheck = (ImageView) convertView.findViewById(R.id.sj_list_view);
				convertView.setTag(holder);
			}
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		PbCodeInfo codeInfo = mGoldList.get(position);
		// INVISIBLE rather than GONE keeps the icon's space in the row layout whether or not the
		// row is checked.
		if (selectIndex == position)
		{
			holder.ivCheck.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.ivCheck.setVisibility(View.INVISIBLE);
		}
		holder.tvContractName.setText(codeInfo.ContractName);
		
		return convertView;
	}

}
