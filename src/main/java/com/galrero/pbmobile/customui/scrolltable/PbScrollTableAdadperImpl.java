/*
 * Holds one row list, the title settings and a position shared by up to three RecyclerView
 * adapters, so every column of the table reads the same rows. setAdapterImpl wires the adapters,
 * and setData replaces the shared state and notifies them. Each nested PbBaseScrollTableAdater
 * reads rows back through baseImpl. It shifts positions by one when a head view is shown and adds
 * getOtherCount rows to the count.
 */
package com.galrero.pbmobile.customui.scrolltable;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shared data of a one-sided scroll table: the fixed column, the scrolling columns and the
 * holding marks show the same rows, each through its own adapter.
 */
abstract public class PbScrollTableAdadperImpl<T, T1> {
    private PbBaseScrollTableAdater mLeftAdapter;
    private PbBaseScrollTableAdater mRightAdapter;
    private PbBaseScrollTableAdater mCcAdapter;
    private List<T> mData;
    private List<T1> mTitleSettings;
    private int mPZPosition = 0;
    protected Context mContext;

    public PbScrollTableAdadperImpl(Context context) {
        this.mContext = context;
    }

    public void setAdapterImpl(PbBaseScrollTableAdater leftAdapter, PbBaseScrollTableAdater rightAdapter,
                               PbBaseScrollTableAdater ccAdapter) {
        this.mLeftAdapter = leftAdapter;
        this.mRightAdapter = rightAdapter;
        this.mCcAdapter = ccAdapter;
    }

    public PbBaseScrollTableAdater getLeftAdapter() {
        return mLeftAdapter;
    }

    public PbBaseScrollTableAdater getRigthAdaptr() {
        return mRightAdapter;
    }

    public PbBaseScrollTableAdater getCcAdapter() {
        return mCcAdapter;
    }

    /**
     * The lists are stored as given and are not copied.
     */
    public void setData(List<T> data, List<T1> titleData, int pzPosition) {
        mData = data;
        mTitleSettings = titleData;
        mPZPosition = pzPosition;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // The three adapters are checked in turn and any not yet set is skipped, so setData may
        // run before setAdapterImpl.
        for (PbBaseScrollTableAdater adapter : new PbBaseScrollTableAdater[]{mLeftAdapter, mRightAdapter, mCcAdapter}) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public List<T> getData() {
        return mData;
    }

    public List<T1> getTitleSettings() {
        return mTitleSettings;
    }

    public int getPZPosition() {
        return mPZPosition;
    }

    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * The row at the position, or null when there is none.
     */
    public T getItem(int position) {
        // A null list counts as empty, and an index outside it gives null rather than throwing:
        // for example, position 5 on a 5-row list.
        if (mData == null || position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    public static abstract class PbBaseScrollTableAdater extends PbRecycleViewPageAdapter {
        private final PbScrollTableAdadperImpl baseImpl;

        public PbBaseScrollTableAdater(PbScrollTableAdadperImpl adapter, Context context, RecyclerView listView) {
            super(context, listView);
            baseImpl = adapter;
        }

        @Override
        public List getData() {
            return baseImpl.getData();
        }

        public List getTitleSettings() {
            return baseImpl.getTitleSettings();
        }

        public int getPZPosition() {
            return baseImpl.getPZPosition();
        }

        @Override
        public Object getItem(int position) {
            // With a head view, data index is adapter position plus one: adapter position 0 reads
            // data row 1, so data row 0 is never returned here.
            return baseImpl.getItem(isShowHeadView() ? position + 1 : position);
        }

        @Override
        public int getItemCount() {
            // An empty shared list gives zero rows even when getOtherCount is positive; otherwise
            // 10 data rows and 2 other rows give 12.
            return baseImpl.isEmpty() ? 0 : baseImpl.getItemCount() + getOtherCount();
        }
    }
}
