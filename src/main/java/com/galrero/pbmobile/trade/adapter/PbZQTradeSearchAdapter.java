/*
 * Drives a stock search result list, with an optional final row in its own layout that shows the
 * clear-history text when the adapter is built with bHasLastBtn set. getItemViewType and
 * getViewTypeCount tell the list which of the two layouts each position needs, and getView
 * inflates or reuses the matching row, fills it and applies theme colours. With the flag set, that
 * final row is counted as one of mDatas's entries, but its data is never read. AddOrDeleteListener
 * adds a row's contract to, or removes it from, the self-selected list and swaps the row's two
 * favourite icons to match.
 */
package com.galrero.pbmobile.trade.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.selfstock.PbNewSelfUIManager;
import com.galrero.pbmobile.selfstock.PbOnSelfChangeListener;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.ArrayList;

public class PbZQTradeSearchAdapter extends BaseAdapter implements Filterable{

	/**
	 * Held by reference, not copied, so changes the caller makes to this list appear once
	 * notifyDataSetChanged is called.
	 */
	private ArrayList<PbStockSearchDataItem> mDatas;
	private LayoutInflater mInflater;
	private Context mContext;
	private static final int TYPE_NORMAL=0;
	private static final int TYPE_LAST=1;
	private static final int TYPE_COUNT=2;

	/**
	 * Fixed at construction, so the number of view types stays the same for the adapter's whole
	 * life.
	 */
	private boolean mbHasLastBtn =false;
	
	public PbZQTradeSearchAdapter(Context context,
			ArrayList<PbStockSearchDataItem> datas,boolean bHasLastBtn) {
		this.mDatas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		mbHasLastBtn = bHasLastBtn;
	}

	@Override
	public Filter getFilter() {
		return null;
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


	/**
	 * 当ListView的Adapter继承BaseAdapter实现时，需要此段逻辑
	 * 作用于复写getViewTypeCount(), getItemViewType()
	 */
	@Override
	public int getItemViewType(int position) {
		// Example: with five entries and the flag set, position 4 gets TYPE_LAST and positions 0
		// to 3 get TYPE_NORMAL; without the flag BaseAdapter returns 0, which equals TYPE_NORMAL,
		// so every row uses the normal layout.
		if (mbHasLastBtn) {
			if (position +1== getCount()) {
				return TYPE_LAST;
			} else {
				return TYPE_NORMAL;
			}
		} else {
			return super.getItemViewType(position);
		}

	}

	@Override
	public int getViewTypeCount() {
		// Two types give the list separate recycle pools, so a reused convertView always carries
		// the holder class that the casts in getView expect.
		if (mbHasLastBtn) {
			return TYPE_COUNT;
		} else {

			return super.getViewTypeCount();
		}


	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		ViewHoler_QingKong viewQingKongHolder=null;

		int type = getItemViewType(position);
		if(convertView==null){
			synchronized (this) {
				switch(type){
					case TYPE_NORMAL:
						viewHolder=new ViewHolder();
						convertView=mInflater.inflate(R.layout.pb_stocksearch_listview_item, null);
						viewHolder.imageButton_add=(ImageView) convertView.findViewById(R.id.img_btn_item_add_minus);
						viewHolder.imageButton_del = (ImageView) convertView
								.findViewById(R.id.img_btn_item_add_minus_del);
						viewHolder.FIELD_HQ_NAME_ANSI=(TextView) convertView.findViewById(R.id.tv_fast_search_item_name);
						viewHolder.FIELD_HQ_CODE=(TextView) convertView.findViewById(R.id.tv_fast_search_item_code);
						viewHolder.line_bottom = (View) convertView.findViewById(R.id.line_bottom);

						convertView.setTag(viewHolder);
						break;
					case TYPE_LAST:
						viewQingKongHolder=new ViewHoler_QingKong();
						convertView=mInflater.inflate(R.layout.pb_stocksearch_item_qingkongjl, null);
						viewQingKongHolder.tv_qingkong=(TextView) convertView.findViewById(R.id.tv_clear_history);
						convertView.setTag(viewQingKongHolder);
						break;
				}
			}
		}else{
			switch(type){
				case TYPE_NORMAL:
					viewHolder=(ViewHolder)convertView.getTag();
					break;
				case TYPE_LAST:
					viewQingKongHolder=(ViewHoler_QingKong)convertView.getTag();
					break;
			}
		}
		//赋值操作
		if(type ==  TYPE_NORMAL){
			PbStockSearchDataItem dataItem = mDatas.get(position);
			StringBuilder sb=null;
			// A null item or an empty name leaves the reused row's text and icon visibility as
			// they were; only the colours below are still applied.
			if(dataItem != null && !TextUtils.isEmpty(dataItem.name))
			{
				String sName = dataItem.name;
				sb= new StringBuilder(sName);
		  	    viewHolder.FIELD_HQ_NAME_ANSI.setText(sb.toString());
		  	    
		  	    String sCode = dataItem.code;
		  	    // Option, ZQ, board-index and index markets always show the plain code; any other
		  	    // market shows extcode when it is non-empty, and otherwise keeps code.
		  	    if(PbDataTools.isStockQiQuan(dataItem.market) || PbDataTools.isStockZQ(dataItem.market, dataItem.groupFlag)	|| 
				  	       PbDataTools.isStockBKIndex(dataItem.market, dataItem.groupFlag) || 
				  	        PbDataTools.isStockIndex(dataItem.market, dataItem.groupFlag))
		  	    {
		  	    	sCode = dataItem.code;
		  	    }
		  	    else if (dataItem.extcode != null && !dataItem.extcode.isEmpty()) {
		  	    	sCode = dataItem.extcode;
				}
		  	    viewHolder.FIELD_HQ_CODE.setText(sCode);
				// Both favourite icons are hidden on every normal row, so the search list never
				// offers add or remove here.
				viewHolder.imageButton_add.setVisibility(View.INVISIBLE);
				viewHolder.imageButton_del.setVisibility(View.INVISIBLE);
			}
		}
		
	    
		if(type == TYPE_LAST)
		{  
        	// Colours are set on every bind rather than once at inflation, so a reused row picks
        	// up the current theme.
        	viewQingKongHolder.tv_qingkong.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        	convertView.setBackgroundColor(
        			PbThemeManager.getInstance().getColorById("c_4_3"));
        }
		else if(type == TYPE_NORMAL)	
	    {
        	viewHolder.FIELD_HQ_NAME_ANSI.setTextColor(
        			PbThemeManager.getInstance().getColorById("c_1_6"));
        	viewHolder.FIELD_HQ_CODE.setTextColor(
        			PbThemeManager.getInstance().getColorById("c_1_7"));
			viewHolder.line_bottom.setBackgroundColor(
					PbThemeManager.getInstance().getColorById("c_4_14"));
			convertView.setBackgroundColor(
        			PbThemeManager.getInstance().getColorById("c_4_15"));
	    }


		return convertView;
	}

	/**
	 * Caches the row's child views in the view tag, so a reused row skips the findViewById calls.
	 */
	class ViewHolder{
		TextView FIELD_HQ_NAME_ANSI;
		TextView FIELD_HQ_CODE;
		ImageView imageButton_add;//点击添加收藏
		ImageView imageButton_del;//点击移除收藏
		View line_bottom;
	}
	class ViewHoler_QingKong{
		TextView tv_qingkong;//清空搜索
	}
	/**
	 * Keeps the position and holder given at creation and reads mDatas at click time, so it is
	 * only correct while that position still maps to the same row.
	 */
	class AddOrDeleteListener implements View.OnClickListener{
		private ViewHolder mViewHolder;
		private int mPosition;

		public AddOrDeleteListener(int position,ViewHolder viewHolder) {
			this.mPosition=position;
			this.mViewHolder=viewHolder;
		}

		@Override
		public void onClick(View v) {
			if(v == mViewHolder.imageButton_add)
			{
                PbCodeInfo codeInfo = new PbCodeInfo(mDatas.get(mPosition).market,
                        mDatas.get(mPosition).code,
                        mDatas.get(mPosition).groupOffset,
                        mDatas.get(mPosition).name,
                        mDatas.get(mPosition).groupFlag);
				ArrayList<PbCodeInfo> codeInfos = new ArrayList<PbCodeInfo>(1);
				codeInfos.add(codeInfo);
				// Casts mContext to Activity, so the adapter must be built with an Activity
				// context. The callback swaps the icons again only if the contract is then found
				// in the self list.
				int ret = PbNewSelfUIManager.getInstance().addToSelfWithGroupChoose(((Activity)mContext),new PbOnSelfChangeListener() {
					@Override
					public void onSelfContractChange() {
						// 添加完成后更新添加按钮的状态
						if (PbNewSelfDataManager.getInstance().isExistInSelf(codeInfo))
						{
							mViewHolder.imageButton_add.setVisibility(View.INVISIBLE);
							mViewHolder.imageButton_del.setVisibility(View.VISIBLE);
                            Toast.makeText(mContext, "添加到自选", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSelfGroupChange() {

					}
				},"3",codeInfos);

				// Judging by the toasts, a non-negative result means added, -1 means already
				// present and -2 means the limit is reached; any other negative value shows
				// nothing.
				if (ret >= 0) {
					mViewHolder.imageButton_add.setVisibility(View.INVISIBLE);
					mViewHolder.imageButton_del.setVisibility(View.VISIBLE);
					Toast.makeText(mContext, "添加到自选", Toast.LENGTH_SHORT).show();
				} else if (ret == -1) {
					Toast.makeText(mContext, "自选已存在", Toast.LENGTH_SHORT).show();
				}
				else if (ret == -2) {
					Toast.makeText(mContext, "自选超过最大限制", Toast.LENGTH_SHORT).show();
				}
			}
			else if(v == mViewHolder.imageButton_del)
			{
                PbCodeInfo codeInfo = new PbCodeInfo(mDatas.get(mPosition).market,
                        mDatas.get(mPosition).code,
                        mDatas.get(mPosition).groupOffset,
                        mDatas.get(mPosition).name,
                        mDatas.get(mPosition).groupFlag);
				int ret = PbNewSelfDataManager.getInstance().removeFromSelf(-1,
                        -1, "", codeInfo);

				// Only a non-negative result swaps the icons back, and any failure leaves the row
				// as it was, with no message.
				if (ret >= 0) {
					mViewHolder.imageButton_add.setVisibility(View.VISIBLE);
					mViewHolder.imageButton_del.setVisibility(View.INVISIBLE);
                    Toast.makeText(mContext, "该自选已删除", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
}
