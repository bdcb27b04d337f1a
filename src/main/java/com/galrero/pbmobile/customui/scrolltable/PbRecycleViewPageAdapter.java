package com.galrero.pbmobile.customui.scrolltable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.hq.qiquan.PbCommonViewHolder;

import java.util.List;

/**
 * Adapter of one list of a scroll table. The rows come from the table's shared data (getData,
 * getItem); subclasses make and bind the row holders. A table may show a head row before the
 * data (isShowHeadView) and extra rows after it (getOtherCount).
 */
public abstract class PbRecycleViewPageAdapter extends RecyclerView.Adapter<PbCommonViewHolder> {
    protected Context mContext;
    protected RecyclerView mRecyclerView;
    protected LayoutInflater mInflate;
    private boolean mShowHeadView;

    public PbRecycleViewPageAdapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
        mInflate = LayoutInflater.from(context);
    }

    public abstract List getData();

    public abstract Object getItem(int position);

    public abstract PbCommonViewHolder onCreateViewHolderImpl(@NonNull ViewGroup parent, int viewType);

    public abstract void onBindViewHolderImpl(@NonNull PbCommonViewHolder holder, int position);

    @NonNull
    @Override
    public PbCommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateViewHolderImpl(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull PbCommonViewHolder holder, int position) {
        onBindViewHolderImpl(holder, position);
    }

    public boolean isShowHeadView() {
        return mShowHeadView;
    }

    public void setShowHeadView(boolean show) {
        mShowHeadView = show;
    }

    /**
     * Rows shown besides the data rows.
     */
    public int getOtherCount() {
        return 0;
    }
}
