/*
 * Feeds an expandable list of ranking groups: each group is a PbTopRankData from groupData, and
 * its children are the list in childDatas stored under that group's id. A group row shows the
 * group name with an add or delete icon, chosen by whether the group is expanded, and a "more"
 * button that sends a UI command through PbUIManager carrying the group's id, name and sortField.
 * A child row takes the child's market and code, looks up its name table item in PbHQDataManager,
 * fills a stock record and a base-info record from it, and formats the name, code, price and a
 * third column. Which field the third column shows depends on the group's id. Position lookups
 * return null or 0 out of range instead of throwing.
 */
package com.galrero.pbmobile.hq.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.uimanager.data.PbTopRankData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.HashMap;

public class PbExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private PbHandler handle;
	private ImageView group_more;
	private TextView group_title;
	/**
	 * Replaced on every child bind, so these hold only the most recently bound child's data.
	 */
	private PbStockRecord aStockData;
	private PbNameTableItem tableItem;
	private ArrayList<PbTopRankData> groupData;
	private HashMap<Short, ArrayList<PbTopRankData>> childDatas;

	/**
	 * Keeps the given lists and handler as they are passed, so later edits to those lists reach
	 * the adapter.
	 */
	public PbExpandableListAdapter(Context context,ArrayList<PbTopRankData> topRankGroup,HashMap<Short, ArrayList<PbTopRankData>> topRankChild,PbHandler handle) {
		this.context = context;
		groupData = topRankGroup;
		childDatas = topRankChild;
		this.handle = handle;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Children are found by the group's id, not its position, so two groups with the same id
		// would share one child list.
		if(groupData==null || getGroupCount()<=0){
			return 0;
		}
		if(getGroup(groupPosition) == null){
			return 0;
		}
		short groupid = getGroup(groupPosition).id;
		if(childDatas.get(groupid) == null){
			return 0;
		}
		return childDatas.get(groupid).size();
	}

	@Override
	public PbTopRankData getGroup(int groupPosition) {
		// Out-of-range positions give null, so the other accessors can treat a missing group like
		// an empty one.
		if(groupPosition<0||groupPosition>=getGroupCount()){
			return null;
		}
		return groupData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return (groupData == null) ? 0 : groupData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Falls back to the position when there is no group; otherwise the group's id is the row
		// id that hasStableIds promises.
		PbTopRankData group = getGroup(groupPosition);
		return (group == null) ? groupPosition : group.id;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so the icon, text and
		// click listener always start fresh.
		View view = View.inflate(context, R.layout.pb_hq_expand_group_item,null);
		group_more = (ImageView) view.findViewById(R.id.group_more);
		// The listener keeps only the position and looks the group up again on click, so a group
		// removed after binding makes the click do nothing.
		group_more.setOnClickListener(new MoreClickListener(groupPosition));
		group_title = (TextView) view.findViewById(R.id.group_title);
		if(isExpanded){
			Drawable drawable = PbThemeManager.getInstance().getColorFilterDrawable("pb_hq_delete","c_21_1");
			group_title.setCompoundDrawablesWithIntrinsicBounds(drawable, null,null, null);
		}else{
			Drawable drawable = PbThemeManager.getInstance().getColorFilterDrawable("pb_hq_add","c_21_1");
			group_title.setCompoundDrawablesWithIntrinsicBounds(drawable, null,null, null);
		}
		if(getGroup(groupPosition) == null){
			group_title.setText("--");
		}else{
			group_title.setText(getGroup(groupPosition).name);
		}
		PbViewTools.traversalViewTheme((ViewGroup)view);
		return view;
	}

	@Override
	public PbTopRankData getChild(int groupPosition, int childPosition) {
		if(getGroup(groupPosition) == null){
			return null;
		}
		short groupid = getGroup(groupPosition).id;
		// Checked in this order (group, its child list, then index) so each lookup only runs once
		// the one before it has succeeded.
		if(childDatas.get(groupid) == null){
			return null;
		}
		if (childPosition < 0 || childPosition >= getChildrenCount(groupPosition)) {
			return null;
		}
		return childDatas.get(groupid).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are just the index within the group, so the same id repeats across groups.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The first bind for a recycled slot finds the views and stores them in the tag; the theme
		// pass runs only then, and later binds reuse the holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,R.layout.pb_hq_expand_child_item, null);
			holder.tv_child_name = (PbAutoScaleTextView) convertView.findViewById(R.id.tv_child_name);
			holder.tv_child_code = (TextView) convertView.findViewById(R.id.tv_child_code);
			holder.tv_child_price = (TextView) convertView.findViewById(R.id.tv_child_price);
			holder.tv_child_zdf = (TextView) convertView.findViewById(R.id.tv_child_zdf);
			holder.line_item = (View) convertView.findViewById(R.id.line_item);
			convertView.setTag(holder);
			PbViewTools.traversalViewTheme((ViewGroup)convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PbTopRankData child = getChild(groupPosition, childPosition);
		if(child != null){
			
			short market = child.market;
			String code = child.code;
			// A fresh record per bind; when no name table item is found it is never filled, and
			// the blank record is formatted as is.
			aStockData = new PbStockRecord();
			tableItem = PbHQDataManager.getInstance().getNameTableItem(market,code);
			PbStockBaseInfoRecord stockBaseInfo = new PbStockBaseInfoRecord();
			if(tableItem != null){
				PbHQDataManager.getInstance().getHQData(aStockData, tableItem.MarketID,
						tableItem.ContractID, tableItem.GroupFlag);
				PbHQDataManager.getInstance().getStockBaseInfo(stockBaseInfo, tableItem.MarketID, tableItem.ContractID);
			}
			String name = aStockData.ContractName;
			String new_price = PbViewTools.getStringByFieldID(aStockData,5);
			holder.tv_child_name.setText(name);
			holder.tv_child_code.setText(aStockData.ContractID);
			holder.tv_child_price.setText(new_price);
			holder.tv_child_price.setTextColor(PbViewTools.getColorByFieldID(aStockData, 5));
			String zdf = PbViewTools.getStringByFieldID(aStockData,24);
			holder.tv_child_zdf.setText(zdf);
			// The third column depends on the group id: group 6 formats field 15 with the base
			// info, and group 3 formats field 25 with the all-market formatter, both colored
			// c_1_6. Any other group shows field 24, colored by field 23.
			if (getGroup(groupPosition).id == 6) {
				String rasesell = PbViewTools.getStringByFieldID(aStockData, stockBaseInfo, 15);
				holder.tv_child_zdf.setText(rasesell);
				holder.tv_child_zdf.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
			}else if (getGroup(groupPosition).id == 3) {
				String rasesell = PbViewTools.getStringByFieldIDAllMarket(aStockData, 25, null, stockBaseInfo);
				holder.tv_child_zdf.setText(rasesell);
				holder.tv_child_zdf.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
			}else{
				holder.tv_child_zdf.setTextColor(PbViewTools.getColorByFieldID(aStockData, 23));
			}
		}else{
			holder.tv_child_name.setText("--");
			holder.tv_child_code.setText("--");
			holder.tv_child_price.setText("--");
			holder.tv_child_zdf.setText("--");
		}
		// Theme background and name, code and separator colors are reapplied on every bind,
		// placeholders included.
		convertView.setBackground(PbThemeManager.getInstance().getHQListItemPressBackgroundSelector());
		holder.tv_child_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		holder.tv_child_code.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
		holder.line_item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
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
	 * Carries the group position captured when the group row was bound.
	 */
	class MoreClickListener implements View.OnClickListener{

		private int mPosition;
		
		public MoreClickListener(int grogpPos) {
			mPosition = grogpPos;
		}
		
		@Override
		public void onClick(View v) {
			PbTopRankData topRank = getGroup(mPosition);
			if (topRank == null) {
				return;
			}
			short RankFieldID = topRank.id;
			String RankFieldName = topRank.name;
			short sortField = topRank.sortField;
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The command reads the values from the bundle stored under "STOCKBUNDLE"; the
			// adapter's context is cast to Activity here, so building it with a non-Activity
			// context throws ClassCastException on click.
			bundle.putInt("KEY", 8);
			bundle.putShort("TOP_FIELD_ID", RankFieldID);
			bundle.putString("TOP_FIELD_NAME", RankFieldName);
			bundle.putShort("TOP_FIELD_SORTFIELED", sortField);
			intent.putExtra("STOCKBUNDLE",bundle);
			PbUICommand uiCmd = new PbUICommand(801107,(Activity)context, intent, false);
			PbUIManager.getInstance().execUICommand(uiCmd);
		}
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
