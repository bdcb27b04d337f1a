/*
 * Backs a horizontal bottom tab strip in which every tag in the list becomes one cell showing the
 * tag's name, with each cell's width set to an equal share of the screen width. The selected
 * position shows an indicator icon and a highlight text color, and at most one tag at a time can
 * carry a red spot. setSeclection posts its refresh to the main looper, while setTitles and
 * showRedSpot refresh on the calling thread. getViewId and getViewIdPositon convert between list
 * positions and tag ids.
 */
package com.galrero.pbmobile.trade.tradedetailpages.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.settings.PbTradeBottomTagUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

public class PbTradeBottomAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInfalter;
	private DisplayMetrics mScreenSize;
	private List<PbTradeBottomTagUtils.BottomTag> datas;
	/**
	 * Divisor for each cell's width, never more than the count given to the constructor.
	 */
	private int size;
	/**
	 * Cap passed to the constructor, kept so setTitles can recompute size for a new list.
	 */
	private int maxSize;
	private int selectIndex = 0;
	Handler mainHandler;
	boolean isShowRedSpot = false;
	/**
	 * Tag id that gets the red spot while isShowRedSpot is set; -1 until showRedSpot is first
	 * called.
	 */
	int showRedSpotTag = -1;


	public PbTradeBottomAdapter(Context context, List<PbTradeBottomTagUtils.BottomTag> data, int size) {
		super();
		this.datas = data;
		mContext = context;
		mScreenSize=context.getApplicationContext().getResources().getDisplayMetrics();
		// Caps the tab count used for width at the list's size; setTitles updates it.
		// The list passed in must not be null here.
		this.maxSize = size;
		this.size = Math.min(size, datas.size());
		mInfalter = LayoutInflater.from(context);
	}

	public void setTitles(List<PbTradeBottomTagUtils.BottomTag> data) {
		// A null or empty list is ignored, so the previous tags and width stay in place.
		if (data != null && !data.isEmpty()) {
			this.datas = data;
			this.size = Math.min(maxSize, data.size());
			notifyDataSetChanged();
		}
	}
	public int getCount() {
		if (datas==null) {
			return 0;
		}
		// Counts every tag, not only the first size; size only decides how wide each cell is.
		return datas.size();
	}

	public Object getItem(int position) {
		if (datas!=null && position<getCount()) {
			return datas.get(position);
		}
		return null;
	}
	
	public int getViewId(int position) {
		if (datas != null && position < getCount()) {
			return datas.get(position).tag;
		}
		return 0;
	}
	/**
	 * Linear search that returns the index of the first tag whose id matches. When nothing matches
	 * it returns 0, the same value as a match at the first position.
	 */
	public int getViewIdPositon(int viewId){
		if (datas != null && datas.size() != 0) {
			for (PbTradeBottomTagUtils.BottomTag bottomTag : datas) {
				if (bottomTag.tag == viewId){
					return datas.indexOf(bottomTag);
				}
			}

		}
		return 0;
	}

	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		private PbAutoScaleTextView mhlv_tv;
		private ImageView icon;
		private ImageView redSpot;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInfalter.inflate(R.layout.pb_trade_bottom_view_hlv_item, null);
			holder.mhlv_tv = (PbAutoScaleTextView) convertView.findViewById(R.id.hlv_tv);
			holder.icon = (ImageView) convertView.findViewById(R.id.pb_trade_bottom_identical);
			holder.redSpot = convertView.findViewById(R.id.hlv_red_spot);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With a 1080-pixel screen and size 4, every cell's text view is 1080 / 4 = 270 pixels
		// wide.
		holder.mhlv_tv.getLayoutParams().width = mScreenSize.widthPixels / size;
		holder.mhlv_tv.setText(datas.get(position).name);


		// Selection is matched by list position, not by tag id.
		if (position == selectIndex) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.mhlv_tv.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
		}else {
			holder.icon.setVisibility(View.INVISIBLE);
			holder.mhlv_tv.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		}

		// The tag id is compared for each row, so the spot follows its tag even when the list is
		// reordered.
		if (isShowRedSpot && showRedSpotTag == datas.get(position).tag) {
			holder.redSpot.setImageResource(R.drawable.pb_red_spot);
			holder.redSpot.setVisibility(View.VISIBLE);
		} else {
			holder.redSpot.setVisibility(View.GONE);
		}

		convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_3_1"));
		return convertView;
	}

	public void setSeclection(int currentIndex) {
		// selectIndex changes at once, but rows are redrawn only when the posted runnable runs on
		// the main thread.
		selectIndex = currentIndex;

		// The Handler is created on first use and then reused for later calls.
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.post(new Runnable() {
			public void run() {
				notifyDataSetChanged();
			}
		});

	}

	public void showRedSpot(int viewTagId, boolean isVisible) {
		isShowRedSpot = isVisible;
		showRedSpotTag = viewTagId;
		PbLog.d("RED SPOT", " adapter to show red spot. tag:" + viewTagId + " show flag:" + isVisible);
		notifyDataSetChanged();
	}
}
