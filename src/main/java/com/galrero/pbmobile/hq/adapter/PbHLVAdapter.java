/*
 * Binds a horizontal strip of title strings. The selected title gets an underline drawable as wide
 * as its text, plus the c_1_1 color. Item widths follow one rule: when all titles plus spacing fit
 * in the screen width, each item gets an equal share of the screen. Otherwise each item is its
 * text width plus ITEM_SAPCING, and the strip is wider than the screen. The total width is cached
 * in totalWidth and cleared by setTitles.
 */
package com.galrero.pbmobile.hq.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbHorizontalListView;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

public class PbHLVAdapter extends BaseAdapter {

	/**
	 * Spacing in pixels, compared against widthPixels: added between titles in the total width and
	 * to each title's width when they overflow.
	 */
	private static int ITEM_SAPCING = 72;
	
	private int selectIndex = 0;
	int totalWidth = 0;
	Drawable linedrawable;
	private List<String> datas;
	private LayoutInflater mInfalter;
	private Context mContext;
	private DisplayMetrics mScreenSize;
	private int size;
	
	/**
	 * datas must be non-null here. size is clamped to the title count, so size 10 with 4 titles
	 * keeps 4.
	 */
	public PbHLVAdapter(Context context, List<String> datas, PbHorizontalListView hlvView,int size) {
		this.datas = datas;
		this.mContext = context;
		// Screen metrics are read once, so a later screen width change is not picked up.
		mScreenSize = getScreenSize(context);
		this.size = size > datas.size() ? datas.size() : size;
		mInfalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One drawable is shared by all rows; the selected row resets its bounds each time it is
		// bound.
		linedrawable = mContext.getResources().getDrawable(R.drawable.pb_hq_blue_gdt_long);
	}
	
	/**
	 * 获取屏幕尺寸
	 * @param context
	 * @return 屏幕宽高
	 */
	public static DisplayMetrics getScreenSize(Context context) {
		// The new instance is replaced by the application resources' display metrics.
		DisplayMetrics size = new DisplayMetrics();
		size = context.getApplicationContext().getResources().getDisplayMetrics();
		return size;
	}
	/**
	 * 设置数据
	 * @param titles 标题列表
	 */
	public void setTitles(List<String> titles) {
		// A null or empty list is ignored and the old titles stay; otherwise the cached width is
		// cleared so the next bind measures again.
		if (titles == null || titles.isEmpty()) {
			return;
		}
		datas = titles;
		totalWidth = 0;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public String getItem(int position) {
		// Positions at or past the end give null.
		return datas == null || position >= getCount() ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInfalter.inflate(R.layout.pb_hq_t_view_hlv_item, null);
			holder.mhlv_tv = (PbAutoScaleTextView) view.findViewById(R.id.hlv_tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		Paint mPaint = new Paint();
		mPaint.setTextSize(holder.mhlv_tv.getTextSize());
		// Measured at the text view's current text size, which is also what sets the underline
		// width below.
		int textWidth = (int) mPaint.measureText(datas.get(position));
		// For example, a 1080-pixel screen and 4 titles with 600 pixels of text total 600 + 3 × 72
		// = 816, which fits, so each item is 1080 / 4 = 270. If the total reached 1080 or more,
		// each item would be its text width + 72.
		holder.mhlv_tv.getLayoutParams().width = calcItemWidth(holder.mhlv_tv, textWidth);
		holder.mhlv_tv.setGravity(Gravity.CENTER);
		holder.mhlv_tv.setText(datas.get(position));
		
		// Only the stored index decides selection.
		if(position == selectIndex) {
			linedrawable.setBounds(0, 0, textWidth, linedrawable.getMinimumHeight());
			holder.mhlv_tv.setCompoundDrawables(null, null, null, linedrawable);
			holder.mhlv_tv.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
		} else {
			holder.mhlv_tv.setCompoundDrawables(null, null, null, null);
			holder.mhlv_tv.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		}

		view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_3_1"));
		return view;
	}
	
	/* ===== 计算item宽度 ====*/
	private int calcItemWidth(PbAutoScaleTextView mhlv_tv,int textWidth) 
	{
		// The total is cached after the first measurement, so it uses the text size of whichever
		// view was bound first.
		if(getTotalWidth(mhlv_tv) < mScreenSize.widthPixels) {
			return getNewWidth(getCount());
		} else {
			return (ITEM_SAPCING + textWidth);
		}
		
	}
	
	/**
	 * 设置选中的下标
	 * 
	 * @param selection
	 */
	public void setSeclection(int selection) {
		// Only stores the index; the strip shows the change after the adapter is refreshed.
		this.selectIndex = selection;
	}
	
	/* ===== 获取数据控件总长度 */
	private int getTotalWidth(PbAutoScaleTextView mhlv_tv) {
		// Computed once and cached, with 0 meaning not computed. setTitles clears it so it is
		// recomputed. With one or no title it stays 0, so it is recomputed each call and always fits the
		// screen.
		if(totalWidth != 0) return totalWidth;
		Paint mPaint = new Paint();
		mPaint.setTextSize(mhlv_tv.getTextSize());
		int count = getCount();
		if(count > 1) {
			for(int i = 0;i < count;i++) {
				int textWidth = (int)mPaint.measureText(getItem(i));
				totalWidth += textWidth;
			}
			totalWidth += (count -1) * ITEM_SAPCING;
		}
		
		return totalWidth;
	}
	
	/* ===== 每个Item的长度 ===*/
	private int getNewWidth(int count) {
		// Whole-pixel division, so up to count - 1 pixels of screen width are left unused.
		return mScreenSize.widthPixels/count;
	}
	
	private static class ViewHolder {
		private PbAutoScaleTextView mhlv_tv;

	}

}
