/*
 * Backs a quick-search dropdown of stock items. A Filter matches the typed key against a source
 * list in performFiltering, then publishResults copies the matches into the displayed result list.
 * The result list is the ArrayList the caller passed in, cleared and refilled in place, so the
 * caller sees the current matches through it too. The handler gets message 100003 when exactly one
 * match remains, and it is also used to post a refresh for an empty key. getView shows each item's
 * name and a code chosen by market.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbNewSearchManager;

import java.util.ArrayList;

public class PbFastSearchAdapter extends BaseAdapter implements Filterable
{
	class ViewHolder
	{
		public TextView tvName;
		public TextView tvCode;
	}
	
    private LayoutInflater mInflater;
    private ArrayList<PbStockSearchDataItem> mSearchList;
    private LayoutInflater inflater;
	private Context context;
	private Handler mHandler;
	private ArrayList<PbStockSearchDataItem> mResultList;
	private ArrayFilter mFilter;
    
	public PbFastSearchAdapter(Context context, ArrayList<PbStockSearchDataItem> resultArray, ArrayList<PbStockSearchDataItem> searchArray, Handler handler)
	{
		super();
		mResultList = resultArray;
		mSearchList = searchArray;
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mHandler = handler;
	}
	/**
	 * Swaps the displayed list reference. Because publishResults writes to this field, later
	 * filter results go into the new list.
	 */
	public void resetResultList(ArrayList<PbStockSearchDataItem> resultArray)
	{
		mResultList = resultArray;
	}
	@Override
	public int getCount()
	{
		return mResultList.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return mResultList.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder=null;
	    if (convertView == null) {
	        synchronized (this) {
		        holder = new ViewHolder();
		        convertView = mInflater.inflate(R.layout.pb_fast_search_listview_item, null);
		        holder.tvName = (TextView) convertView.findViewById(R.id.zq_fast_search_item_name);
		        holder.tvCode = (TextView) convertView.findViewById(R.id.zq_fast_search_item_code);
		        convertView.setTag(holder);
			}
	    } 
	    else 
	    {
	        holder = (ViewHolder) convertView.getTag();
	    }
	    
	    // If position is past the end of the list, the text is left as it was and only the theme
	    // colours below are applied.
	    if(position<mResultList.size())
	    {
		    PbStockSearchDataItem item = mResultList.get(position);
		    // The name falls back from name to tradename to tradeCode, using the first one that is
		    // non-empty.
		    if (!TextUtils.isEmpty(item.name)) {
				holder.tvName.setText(item.name);
			}else if (!TextUtils.isEmpty(item.tradename))
			{
				holder.tvName.setText(item.tradename);
			}else if (!TextUtils.isEmpty(item.tradeCode))
			{
				holder.tvName.setText(item.tradeCode);
			}

			String strTempCode = "";
			// Items whose market passes any of the four PbDataTools checks show code. Other items
			// prefer a non-empty extcode over code. If the chosen value is empty, tradeCode is
			// used, so a non-matching item with empty extcode and empty code shows tradeCode.
			if(PbDataTools.isStockQiQuan(item.market)
					||PbDataTools.isStockZQ(item.market, item.groupFlag)
					||PbDataTools.isStockBKIndex(item.market, item.groupFlag)
					||PbDataTools.isStockIndex(item.market, item.groupFlag)){
				strTempCode = item.code;

			}else if(item.extcode!=null&&!item.extcode.isEmpty()) {
				strTempCode = item.extcode;
			}else {
				strTempCode = item.code;
			}
			if(TextUtils.isEmpty(strTempCode)) {
				strTempCode = item.tradeCode;
			}

			holder.tvCode.setText(strTempCode);
	    }
	    holder.tvName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
	    holder.tvCode.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
	    convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));
        return convertView;
	}
	
	@Override
	public Filter getFilter() {
		// Created lazily and only once. It captures the search list reference held at the first
		// call.
		if (mFilter == null) {
			mFilter = new ArrayFilter(mResultList, mSearchList);
		}
		return mFilter;
	}
	
	private class ArrayFilter extends Filter {
		/**
		 * Scratch list reused across searches; doSearch clears and refills it. performFiltering
		 * copies it, so the published list is never the one the next search clears.
		 */
		private ArrayList<PbStockSearchDataItem> mSearchResultList = new ArrayList<PbStockSearchDataItem>();
		private ArrayList<PbStockSearchDataItem> mSearchStockList;

		public ArrayFilter(ArrayList<PbStockSearchDataItem> list, ArrayList<PbStockSearchDataItem> stockList)
		{
			mSearchStockList = stockList;
		}

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			// A null prefix yields null values, which publishResults treats as leaving the
			// displayed list unchanged.
			if (prefix == null) {
				results.values = null;
				results.count = 0;
				return results;
			}
			
			doSearch(prefix.toString());

			synchronized (this) {
				ArrayList<PbStockSearchDataItem> newValues = new ArrayList<PbStockSearchDataItem>();
				newValues.addAll(mSearchResultList);
				results.values = newValues;
				results.count = newValues.size();
				
				return results;
			}
		}
		
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			synchronized (this) {
				if (results.values != null)
				{
					ArrayList<PbStockSearchDataItem> result = (ArrayList<PbStockSearchDataItem>) results.values;

					// The list is cleared and refilled in place rather than reassigned, so the
					// list object the caller passed in stays the one the adapter shows.
					mResultList.clear();
					for (int i = 0; i < result.size(); i++)
					{
						mResultList.add(result.get(i));
					}
					
					if (mResultList.size() == 1)
					{
						mHandler.sendEmptyMessage(100003);
					}

				}
			}
			// A non-empty list refreshes the rows, while an empty one marks the data invalid. For
			// example, an empty key leaves the scratch list empty, so an empty list is published
			// and the view is invalidated.
			if (mResultList.size() > 0)
				notifyDataSetChanged();
			else
				notifyDataSetInvalidated();
		}

		private void doSearch(String key)
		{
			mSearchResultList.clear();
			// An empty key produces no matches and posts a refresh through the handler.
			// performFiltering then publishes an empty list.
			if(key.length() == 0)
			{
				mHandler.post(PbFastSearchAdapter.this::notifyDataSetChanged);
				return;
			}
			
			if (null == mSearchStockList) return;

			try {
				// A fixed sentinel key returns the whole source list; any other key goes to
				// PbNewSearchManager. If that search is interrupted, the exception is printed and
				// the scratch list stays empty, because it was cleared before addAll.
				if("Usless Text For All Result{".equals(key)){
					mSearchResultList.addAll(mSearchStockList);
				}else
					mSearchResultList.addAll(PbNewSearchManager.getInstance().getSearchResult(key, mSearchStockList));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
