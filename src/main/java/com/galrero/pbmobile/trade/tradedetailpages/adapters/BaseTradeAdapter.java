/*
 * Supplies the shared list-adapter plumbing for the trade detail lists. It keeps the row list and
 * reports count and items from it. Each row is built through a view holder that a subclass creates
 * in getItemViewHolder and fills in onGetViewFinishedConvertingView. It also listens to list
 * scrolling, tracks whether the list is idle or resting at its top or bottom edge, and redraws all
 * rows when scrolling stops.
 */
package com.galrero.pbmobile.trade.tradedetailpages.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 仅用来应对含有多行点击列表的适配器操作
 **/
public abstract class BaseTradeAdapter<DATATYPE, VIEWHOLDER extends BaseViewHolder, C extends Context> extends BaseAdapter implements AbsListView.OnScrollListener {

	/**
	 * Context handed to getItemViewHolder for each new row holder; subclasses also read resources
	 * from it.
	 */
	protected C c;
	protected List<DATATYPE> dataSets;
	protected ExecutorService processingPool = Executors.newSingleThreadExecutor();

	/**
	 * True while the list is not scrolling, or while it scrolls at an edge; it starts true and is
	 * read through isListViewIdle().
	 */
	protected boolean isListViewIdle = true;
	/**
	 * Set by onScroll when the first or last item is in view; onScrollStateChanged copies it into
	 * isListViewIdle during touch scrolls and flings.
	 */
	private boolean listViewHasReachBorder = false;

	public boolean isListViewIdle() {
		return isListViewIdle;
	}

	public BaseTradeAdapter(C context, List<DATATYPE> dataSets) {
		this.c = context;
		this.dataSets = dataSets;
		init();
	}

	public BaseTradeAdapter(C context) {
		this(context, null);
	}

	protected void init() {
		isListViewIdle = true;
	}

	/**
	 * Keeps the caller's list itself. When both arguments are non-null it sorts that list in
	 * place, so the caller sees the new order too. A later call to the one-argument overload
	 * clears and refills this same list object.
	 */
	public void setResultData(List<DATATYPE> dataSets, Comparator comparator) {
		this.dataSets = dataSets;
		if (dataSets != null && comparator != null) {
			Collections.sort(this.dataSets, comparator);
		}
		notifyDataSetChanged();
	}

    /**
     * When no list is held yet, the given list is adopted as is; otherwise the held list keeps its
     * identity and only its contents are replaced.
     */
    public void setResultData(List<DATATYPE> dataSets) {
        if(this.dataSets == null) {
            this.dataSets = dataSets;
        } else {
            this.dataSets.clear();
            this.dataSets.addAll(dataSets);
        }
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataSets == null ? 0 : dataSets.size();
	}

	@Override
	public DATATYPE getItem(int position) {
		return dataSets == null ? null : dataSets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	protected abstract VIEWHOLDER getItemViewHolder(C context);

	protected void otherInitOptionForView(VIEWHOLDER viewHolder) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DATATYPE dat = getItem(position);
		VIEWHOLDER viewHolder;
		// A new row gets its holder once, runs the one-time otherInitOptionForView hook, and
		// stores the holder in the view's tag. Recycled rows fetch the holder back from the tag,
		// so the hook does not run again for them.
		if (convertView == null) {
			viewHolder = getItemViewHolder(c);
			otherInitOptionForView(viewHolder);
            convertView = viewHolder.rootView;
            convertView.setTag(viewHolder);
		} else {
			viewHolder = (VIEWHOLDER) convertView.getTag();
		}
		// A null item skips subclass binding, so the row keeps whatever it last showed.
		if(dat == null) {
		    return convertView;
        }

		onGetViewFinishedConvertingView(viewHolder, dat, position, convertView, parent);

		return convertView;
	}

	private void setupListViewScrollRefreshListener(ViewGroup container) {
		if (!(container instanceof ListView)) {
			return;
		}
		final ListView listView = (ListView) container;
		listView.postDelayed(() -> {
			listView.setOnScrollListener(this);
		}, 0);
	}


	protected abstract void onGetViewFinishedConvertingView(VIEWHOLDER viewHolder, DATATYPE dat, int position, View convertView, ViewGroup parent);

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			// Reaching idle sets the flag and redraws every visible row.
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				isListViewIdle = true;
				notifyDataSetChanged();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				// While moving, the list counts as idle only at an edge.
				isListViewIdle = listViewHasReachBorder;
				break;

			default:
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// An edge means the first row is visible, or the last visible row is the last item. For 5
		// first, 10 visible and 15 total, 5 + 10 equals 15, so this is true.
		listViewHasReachBorder = (firstVisibleItem == 0 ? true : false) || firstVisibleItem + visibleItemCount == totalItemCount;
	}
}
