/*
 * Builds the cells of a grid from a list of ZxgV2ColInfo, showing each column name on a themed
 * rounded background with a corner icon button. Colours and font size come from tdxColorSetV2 and
 * tdxSizeSetV2 under the "DragGridView" keys. A tap on the icon is passed to the registered
 * listener with the cell position and the grid. Removal takes two steps: setRemove marks and
 * blanks one cell, then remove deletes it from the list. setListDate, setVisible and
 * showDeleteIcon do not refresh the grid themselves.
 */
package com.syvitix.draggridview.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.tdxhq.R;
import com.syvitix.zxgListView.ZxgV2ColInfo;

import java.util.List;

/**
 * 频道列表页GridView的适配器
 *
 */
public class OtherAdapter extends BaseAdapter {
	private Context context;
	public List<ZxgV2ColInfo> channelList;
	private TextView item_text;// 频道展示的TextView
	private RelativeLayout ri_delete;// 删除
	/**
	 * When false, the last cell is blanked; with 5 items that is position 4.
	 */
	boolean isVisible = true;
	/**
	 * -1 means no cell is marked; setRemove sets it and remove resets it.
	 */
	public int remove_position = -1;
	/**
	 * getView changes the icon's visibility only when this is true; otherwise the layout's default
	 * stays.
	 */
	private boolean isDeleteIcon = false;

	private OnDelecteItemListener listener;

	public OtherAdapter(Context context, List<ZxgV2ColInfo> channelList) {
		this.context = context;
		this.channelList = channelList;
	}
	@Override
	public int getCount() {
		// A null list gives an empty grid rather than an exception.
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public ZxgV2ColInfo getItem(int position) {
		// An empty or null list yields null here instead of an index error.
		if (channelList != null && channelList.size() != 0) {
			return channelList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// convertView is not reused, so each call inflates a new cell, and item_text and ri_delete
		// refer to the cell built last.
		convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);
		// Fixed cell height of 116 pixels, full parent width.
		convertView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, 116));
		item_text = ((TextView) convertView.findViewById(R.id.text_item));
		{
			GradientDrawable normal = new GradientDrawable();
			normal.setShape(GradientDrawable.RECTANGLE);
			normal.setColor(tdxColorSetV2.getInstance().GetTdxColorSet("DragGridView","BackColor")); // 默认颜色
			normal.setStroke(1, tdxColorSetV2.getInstance().GetTdxColorSet("DragGridView","StrokeColor")); // 设置边框的颜色和大小
			normal.setCornerRadius(5);
			GradientDrawable pressed = new GradientDrawable();
			pressed.setShape(GradientDrawable.RECTANGLE);
			pressed.setColor(tdxColorSetV2.getInstance().GetTdxColorSet("DragGridView","PressedBackColor")); // 按下颜色
			pressed.setStroke(2, tdxColorSetV2.getInstance().GetTdxColorSet("DragGridView","PressedStrokeColor")); // 设置边框的颜色和大小
			pressed.setCornerRadius(5);
			StateListDrawable sld = new StateListDrawable();
			// The negated state matches when not pressed, so a pressed cell falls through to the
			// second entry.
			sld.addState(new int[]{-android.R.attr.state_pressed}, normal);
			sld.addState(new int[]{android.R.attr.state_pressed}, pressed);
			item_text.setBackground(sld);
		}
		item_text.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetTdxFontInfo("DragGridView","TextFont")));
		item_text.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSet("DragGridView","TextColor"));

		ri_delete = (RelativeLayout) convertView.findViewById(R.id.ri_delete);
		ri_delete.setBackgroundResource(R.drawable.item_add_shape);
		ImageView iv_delet = convertView.findViewById(R.id.iv_delete);
		iv_delet.setImageResource(R.drawable.plus);
		ZxgV2ColInfo channel = getItem(position);// 获取频道
		item_text.setText(channel.mstrColName);// 设置频道展示的名称
		// A hidden last cell keeps its slot but shows no text.
		if (!isVisible && (position == -1 + channelList.size())) {
			item_text.setText("");
			item_text.setVisibility(View.GONE);
		}
		if (remove_position == position) {
			item_text.setText("");
			item_text.setVisibility(View.GONE);
		}

		if (isDeleteIcon){
			// Uses the same two conditions that hide the text; INVISIBLE keeps the icon's space,
			// so the cell size stays the same.
			if ((!isVisible && (position == -1 + channelList.size())) || (remove_position == position)) {
				ri_delete.setVisibility(View.INVISIBLE);
			}else {
				ri_delete.setVisibility(View.VISIBLE);
			}
		}

		ri_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position and parent are the values captured when this cell was built.
				if (listener!=null) listener.onDelete(position,parent);
			}
		});

		return convertView;
	}

	/** 获取频道列表 */
	public List<ZxgV2ColInfo> getChannnelLst() {
		return channelList;
	}

	/** 添加频道 */
	public void addItem(ZxgV2ColInfo data){
		channelList.add(data);
		notifyDataSetChanged();
	}

	/** 设置删除的position */
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	/** 删除待删除位置的频道 */
	public void remove(){
		// With nothing marked, nothing is removed and no refresh happens.
		if (remove_position<0) return;
		channelList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	public void setListDate(List<ZxgV2ColInfo> list) {
		// Does not call notifyDataSetChanged, so the caller must refresh.
		channelList = list;
	}

	/** 获取是否可见 */
	public boolean isVisible() {
		return isVisible;
	}

	/** 设置是否可见 */
	public void setVisible(boolean visible) {
		// Takes effect only on the next redraw.
		isVisible = visible;
	}

	public void showDeleteIcon(boolean showDeleteIcon){
		this.isDeleteIcon = showDeleteIcon;
	}

	public void setOnDelecteItemListener(OnDelecteItemListener listener){
		this.listener = listener;
	}

	public interface OnDelecteItemListener {
		void onDelete(int position,ViewGroup gridView);
	}
}
