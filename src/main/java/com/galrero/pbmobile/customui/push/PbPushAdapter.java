package com.galrero.pbmobile.customui.push;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a PbPushUpdateView: rows are inflated from one item layout whose views are bound to
 * quote fields (bindAttrs); updateItemView repaints one row when its contract's quote is pushed.
 */
public abstract class PbPushAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** -1 when no item layout was given. */
    protected int inflatedItemResId = -1;
    protected ArrayList<PbFieldPair> bindAttrs;
    protected List<T> datas;

    public PbPushAdapter() {
    }

    public PbPushAdapter(int itemResId, ArrayList<PbFieldPair> attrs) {
        inflatedItemResId = itemResId;
        bindAttrs = attrs;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public abstract void updateItemView(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
