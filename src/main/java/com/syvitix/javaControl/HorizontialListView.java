/*
 * Keeps one LinearLayout inside the scroll view and mirrors the adapter into it. setAdapter moves
 * the data observer to the new adapter and fills at once, and each later change or invalidation
 * fills again. FillItems offers the child at each index back to the adapter as the convert view,
 * so an adapter that returns it unchanged avoids a rebuild. Click listeners are reattached on
 * every fill.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * One-row list of tabs or buttons that scrolls sideways. Items come from the adapter and are
 * rebuilt when it reports a change; a click on an item goes to the item click listener with the
 * item's position (the parent argument is null).
 */
public class HorizontialListView extends HorizontalScrollView {
    protected final Handler mHandler;
    protected final LinearLayout mItemLayout;
    protected ListAdapter mAdapter;
    protected AdapterView.OnItemClickListener mOnItemClickListener;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            FillItems();
        }

        @Override
        public void onInvalidated() {
            FillItems();
        }
    };

    public HorizontialListView(Context context, Handler handler) {
        super(context);
        mHandler = handler;
        setHorizontalScrollBarEnabled(false);
        // With fill-viewport on, a row of items narrower than the view is stretched to the view's
        // width.
        setFillViewport(true);
        mItemLayout = new LinearLayout(context);
        mItemLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mItemLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter first, so its changes stop refilling this view.
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (mAdapter != null) mAdapter.registerDataSetObserver(mObserver);
        FillItems();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    protected void FillItems() {
        // With no adapter n is 0, so the loop is skipped and the trim after it removes every
        // child. Shrinking from 5 items to 3 removes index 3 twice.
        int n = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < n; i++) {
            // Indexes past the current children get null, so the adapter makes a new view there.
            View old = i < mItemLayout.getChildCount() ? mItemLayout.getChildAt(i) : null;
            View v = mAdapter.getView(i, old, mItemLayout);
            if (v != old) {
                if (old != null) mItemLayout.removeViewAt(i);
                // A view still held by another parent must be detached first, since addView throws
                // for a view that already has one.
                if (v.getParent() != null) ((android.view.ViewGroup) v.getParent()).removeView(v);
                mItemLayout.addView(v, i);
            }
            final int pos = i;
            // Set again on every fill so pos matches the item's index after the list changes.
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is read from the current adapter at click time.
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(null, view, pos, mAdapter.getItemId(pos));
                }
            });
        }
        while (mItemLayout.getChildCount() > n) mItemLayout.removeViewAt(n);
    }
}
