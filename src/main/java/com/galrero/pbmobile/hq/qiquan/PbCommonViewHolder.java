/*
 * Caches child views by id in a SparseArray and wires the row's tap and long tap to a listener
 * that receives the row position.
 */
package com.galrero.pbmobile.hq.qiquan;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the option scroll tables: finds its views once and reports taps and long taps
 * with the row's position.
 */
public class PbCommonViewHolder extends RecyclerView.ViewHolder {

    public interface onItemCommonClickListener {
        void onItemClickListener(int position);

        void onItemLongClickListener(int position, View itemview);
    }

    private final SparseArray<View> mViews = new SparseArray<>();

    public PbCommonViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id caches null, so it is searched for again on the next call.
            mViews.put(viewId, view);
        }
        return view;
    }

    public void setCommonClickListener(onItemCommonClickListener listener) {
        if (listener == null) {
            itemView.setOnClickListener(null);
            itemView.setOnLongClickListener(null);
            return;
        }
        // The position is read when the tap happens, not at bind time, so it follows items moved
        // since binding. It can be RecyclerView.NO_POSITION (-1) when the row is not bound.
        itemView.setOnClickListener(v -> listener.onItemClickListener(getAdapterPosition()));
        itemView.setOnLongClickListener(v -> {
            listener.onItemLongClickListener(getAdapterPosition(), itemView);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }
}
