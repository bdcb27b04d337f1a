/*
 * Lists trade-detail rows from PbCJListData: a time packed as hhmmss, the price in the row's own
 * color, the volume, a direction label and, optionally, the zengcang value. The direction label
 * sets the color of both the label and the volume, using the theme's down, up or equal color.
 * Whether the zengcang column shows depends on mgoneqhxhcc, which showZengCang and linearXhqh
 * change. Both only set the flag, so the list needs a refresh before the change appears.
 */
package com.galrero.pbmobile.hq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbCJListData;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbGgMxListViewAdapter extends BaseAdapter {

	public Context mContext;
	public ArrayList<PbCJListData> mDatas;// 成交表数据
	public boolean mgoneqhxhcc = false; // 增仓列是否隐藏

	/**
	 * Returns the list the adapter is reading now, not a copy.
	 */
	public ArrayList<PbCJListData> getDatas() {
		return mDatas;
	}

	/**
	 * Only swaps the list reference; the caller must refresh the list afterwards.
	 */
	public void setDatas(ArrayList<PbCJListData> mDatas) {
		this.mDatas = mDatas;
	}

	public PbGgMxListViewAdapter(Context context,
			ArrayList<PbCJListData> mRankData, boolean mgoneqhxhcc) {
		mContext = context;
		mDatas = mRankData;
		this.mgoneqhxhcc = mgoneqhxhcc;
	}

	/**
	 * 是否显示增仓
	 *
	 * @param show
	 */
	public void showZengCang(boolean show) {
		// The flag records hiding, so it is the inverse of show.
		mgoneqhxhcc = !show;
	}

	@Override
	public int getCount() {
		// mDatas must be non-null; getCount reads its size directly.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflation and view lookup run while holding the adapter's own lock.
			synchronized (this) {
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.pb_gg_mx_listview_item, null);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_qh_cj_time);
				holder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_qh_cj_price);
				holder.tv_xs = (TextView) convertView
						.findViewById(R.id.tv_qh_xs);
				holder.tv_zc = (TextView) convertView
						.findViewById(R.id.tv_qh_zc);
				holder.tv_kp = (TextView) convertView
						.findViewById(R.id.tv_qh_kp);
				convertView.setTag(holder);
			}

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PbCJListData data = mDatas.get(position);
		// The time is an int in hhmmss form; for example 93015 gives hh 9, mm 930 - 900 = 30 and
		// ss 93015 - 93000 = 15.
		int hh = data.time / 10000;
		int mm = data.time / 100 - hh * 100;
		int ss = data.time - data.time / 100 * 100;
		String time = "";
		// Each part is padded to two digits, so 93015 prints as "09:30:15".
		if (hh < 10) {
			time += ("0" + hh + ":");
		} else {
			time += (hh + ":");
		}
		if (mm < 10) {
			time += ("0" + mm + ":");
		} else {
			time += (mm + ":");
		}

		if (ss < 10) {
			time += ("0" + ss);
		} else {
			time += ss;
		}
		holder.tv_time.setText(String.valueOf(time));
		holder.tv_price.setText(String.valueOf(data.now));
		holder.tv_price.setTextColor(data.color);
		holder.tv_xs.setText(String.valueOf(data.xianshou));
		holder.tv_kp.setText(data.kaiping);

		// kaiping must be non-null. The two literal direction values get the down and up colors,
		// and any other text gets the equal color.
		if (data.kaiping.equals("卖")) {
			holder.tv_kp.setText("卖");
			holder.tv_kp.setTextColor(PbThemeManager.getInstance().getDownColor());
			holder.tv_xs.setTextColor(PbThemeManager.getInstance().getDownColor());
		} else if (data.kaiping.equals("买")) {
			holder.tv_kp.setText("买");
			holder.tv_kp.setTextColor(PbThemeManager.getInstance().getUpColor());
			holder.tv_xs.setTextColor(PbThemeManager.getInstance().getUpColor());
		} else {
			holder.tv_kp.setTextColor(PbThemeManager.getInstance().getEqualColor());
			holder.tv_xs.setTextColor(PbThemeManager.getInstance().getEqualColor());
		}

		// GONE rather than INVISIBLE, so the hidden column takes no space in the row.
		if (mgoneqhxhcc) {
			holder.tv_zc.setVisibility(View.GONE);
		} else {
			holder.tv_zc.setVisibility(View.VISIBLE);
			holder.tv_zc.setText(String.valueOf(data.zengcang));
		}
		// Time and zengcang text colors and the background are reapplied on every bind, so a theme
		// change shows on the next redraw.
		holder.tv_time.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		holder.tv_zc.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
		return convertView;
	}

	public static class ViewHolder {
		TextView tv_time;
		TextView tv_price;
		TextView tv_xs;
		TextView tv_zc;
		TextView tv_kp;
	}

	/**
	 * 去掉增仓手
	 */
	public void linearXhqh() {
		// Hides the zengcang column until showZengCang(true) is called.
		mgoneqhxhcc = true;
	}
}
