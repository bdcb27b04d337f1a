/*
 * Binds a list of string maps to rows of a title, a subtitle, two income figures and a toggle,
 * reading the keys "name", "code", "seven" and "myriad". setList swaps in a new list and calls
 * notifyDataSetChanged so the ListView rebinds its rows. The static
 * setListViewHeightBasedOnChildren measures every row the ListView's adapter produces. It then
 * sets the ListView's height to the sum of those rows plus its dividers.
 */
package com.zaldetro.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syvitix.androidCCZQ.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DDIBindListAdapter extends BaseAdapter {


	private Context mContext;
	/**
	 * The constructor and setList replace this list by reference, and the adapter reads the
	 * caller's list from then on.
	 */
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	private LayoutInflater mLayoutInflater;

	public DDIBindListAdapter(Context context, List<Map<String, String>> list) {
		this.mContext = context;
		this.mList = list;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The list is swapped before the notify call, so the rebinding that follows reads the new
	 * list's size and rows.
	 */
	public void setList(List<Map<String, String>> list) {
		this.mList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The row is inflated once, and its six views are cached in a ViewHolder stored as the tag
		// for recycled rows.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.cczq_ddi_item_bind, null);
			holder.ddiTvTitle = (TextView) convertView.findViewById(R.id.ddiTvTitle);
			holder.ddiTvSubtitle = (TextView) convertView.findViewById(R.id.ddiTvSubtitle);
			holder.ddiTvYearIncome = (TextView) convertView.findViewById(R.id.ddiTvYearIncome);
			holder.ddiTvMyriadIncome = (TextView) convertView.findViewById(R.id.ddiTvMyriadIncome);
			holder.ddiToggle = (ToggleButton) convertView.findViewById(R.id.ddiToggle);
			holder.viewDivider = convertView.findViewById(R.id.ddiViewDivider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/*-----最后一条记录不显示ItemDividerDrawable---*/
		if(position == mList.size() -1){
			// For a list of 4 rows, position 3 hides the divider and positions 0 to 2 show it.
			// Both branches set visibility because rows are recycled.
			holder.viewDivider.setVisibility(View.GONE);
		}else {
			holder.viewDivider.setVisibility(View.VISIBLE);
		}
		/*-----最后一条记录不显示ItemDividerDrawable end---*/

		Map<String, String> map = mList.get(position);
		holder.ddiTvTitle.setText(map.get("name"));
		holder.ddiTvSubtitle.setText(map.get("code"));
		holder.ddiTvYearIncome.setText(map.get("seven"));
		holder.ddiTvMyriadIncome.setText(map.get("myriad"));

		// A new listener is attached on every bind and replaces the one left from the row's
		// previous position.
		holder.ddiToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				}
			});


		String revoke = map.get("revoke");
		String allotNo = map.get("allot_no");
		return convertView;
	}

	class ViewHolder {
		TextView ddiTvTitle;
		TextView ddiTvSubtitle;
		TextView ddiTvYearIncome;
		TextView ddiTvMyriadIncome;
		ToggleButton ddiToggle;
		View viewDivider;
	}

	/**
	 * 动态计算listview高度
	 *
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 1.获取listview的adapter
		ListAdapter adapter = listView.getAdapter();
		// A ListView with no adapter keeps its current height.
		if (adapter == null) {
			return;
		}
		// 2.通过adapter获取listview子条目view,并累加高度
		int totalHeight = 0;

		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built with a null convertView, so getView inflates a new view that is
			// used only for measuring. This costs one inflation per row on each call.
			View view = adapter.getView(i, null, listView);
			// Width is capped AT_MOST at the ListView's current width, which is 0 before its first
			// layout. A height spec of 0 is UNSPECIFIED, so each row takes its natural height.
			view.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST), 0);
			totalHeight += view.getMeasuredHeight();
		}
		// 3.获取listview的layoutParams,根据分割条高度修改layoutParams高度,设置listview的layoutParams
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers lie only between rows, so n rows add n-1 dividers. For example, 3 rows of 100px
		// with 2px dividers give 304. With no rows, no divider is added and the total is 0.
		totalHeight = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		// The summed pixel height replaces any height the layout params held, including
		// wrap_content or match_parent.
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
}
