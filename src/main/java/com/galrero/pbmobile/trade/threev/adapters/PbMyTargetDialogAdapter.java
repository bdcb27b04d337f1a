/*
 * Feeds a list of PbCodeInfo entries to a list view, showing each entry's ContractName in a single
 * themed TextView per row. Rows are inflated once and then recycled through a ViewHolder kept in
 * the view's tag, so getView only looks up the list item and sets the text.
 */
package com.galrero.pbmobile.trade.threev.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

public class PbMyTargetDialogAdapter extends BaseAdapter{
	private List<PbCodeInfo> datas;
	private Context context;
	
	public PbMyTargetDialogAdapter(Context context,List<PbCodeInfo> datas){
		this.context = context;
		this.datas=datas;
	}

	public List<PbCodeInfo> getDatas() {
		return datas;
	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the view to
	 * show the new entries.
	 */
	public void setDatas(List<PbCodeInfo> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {// 第一次加载
			h = new ViewHolder();
			// The background and text colour come from the current theme and are applied only when
			// a row is first inflated, so recycled rows keep the styling they were created with.
			convertView = View.inflate(parent.getContext(), R.layout.pb_3v_dialog_list_item, null);
			h.tv_mydialog = (TextView) convertView.findViewById(R.id.tv_sheetdialog);
			h.tv_mydialog.setBackground(PbThemeManager.getInstance().createStateListDrawable());
			h.tv_mydialog.setTextColor(PbThemeManager.getInstance().getColorById("c_1_15"));
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		// No bounds check here, unlike getItem in other adapters; the position comes from the list
		// view and is expected to be below getCount().
		PbCodeInfo tName = datas.get(position);
		h.tv_mydialog.setText(tName.ContractName);
		return convertView;
	}
	
	
	// 每个convertView都会将此BaseAdapter持有的一个View对象，稍后初始化步骤中将会被创建
	static class ViewHolder {
		TextView tv_mydialog;
	}
}
