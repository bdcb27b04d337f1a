/*
 * Extends OtherAdapter's column cells with a remove mark and drag reordering for the shown-column
 * grid. The constructor registers the adapter with its DragGrid, which calls NotifyStartDraging on
 * a long press and exchange on a drop. exchange reorders the list from getChannnelLst in place and
 * sets the flag read through isExchanged. The remove mark's visibility and click come from
 * hideDeleteIcon and the delete listener, read each time getView builds a cell.
 */
package com.syvitix.draggridview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvitix.draggridview.view.DragGrid;
import com.syvitix.tdxhq.R;
import com.syvitix.zxgListView.ZxgV2ColInfo;

import java.util.Collections;
import java.util.List;

/**
 * Adapter of the shown columns (DragGrid): the cells of OtherAdapter with a remove mark instead
 * of the add mark, and reordering by drag (exchange). The mark can be hidden while not editing.
 */
public class DragAdapter extends OtherAdapter {
    /**
     * Told through NotifyStartDraging, which DragGrid calls when a long press lifts a cell.
     */
    public interface OnStartDragingListener {
        void onStartDraging();
    }

    /** A tap on a cell's remove mark: the cell's position and view, and the grid. */
    public interface OnDelecteItemListener {
        void onDelete(int position, View itemView, ViewGroup gridView);
    }

    private final DragGrid mGrid;
    private boolean mbHideDeleteIcon = true;
    private boolean mbExchanged = false;
    private boolean mbDeleteing = false;
    private OnStartDragingListener mStartDragingListener;
    private OnDelecteItemListener mDeleteListener;

    public DragAdapter(Context context, List<ZxgV2ColInfo> channelList, DragGrid grid) {
        super(context, channelList);
        mGrid = grid;
        // Lets the grid call back into this adapter on long press and drop; with a null grid no
        // drag reaches this adapter.
        if (grid != null) grid.SetDragAdapter(this);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final View v = super.getView(position, convertView, parent);
        ImageView icon = v.findViewById(R.id.iv_delete);
        if (icon != null) icon.setImageResource(R.drawable.minus);
        View mark = v.findViewById(R.id.ri_delete);
        // INVISIBLE rather than GONE keeps the mark's space, so cells keep the same layout in and
        // out of editing.
        if (mark != null && mbHideDeleteIcon) mark.setVisibility(View.INVISIBLE);
        // The listener captures this call's position and view, so a recycled cell is rebound to
        // its new position on every getView.
        if (mark != null && mDeleteListener != null) mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeleteListener.onDelete(position, v, parent);
            }
        });
        return v;
    }

    public void hideDeleteIcon(boolean hide) {
        mbHideDeleteIcon = hide;
    }

    public void setIsDeleteing(boolean deleteing) {
        mbDeleteing = deleteing;
    }

    public boolean isDeleteing() {
        return mbDeleteing;
    }

    public boolean isExchanged() {
        return mbExchanged;
    }

    public void setOnDelecteItemListener(OnDelecteItemListener listener) {
        mDeleteListener = listener;
    }

    public void setOnStartDragingListener(OnStartDragingListener listener) {
        mStartDragingListener = listener;
    }

    /**
     * Moves the column at dragPos to dropPos, the ones between closing up.
     */
    public void exchange(int dragPos, int dropPos) {
        List<ZxgV2ColInfo> list = getChannnelLst();
        // A null list, equal positions or any position outside the list returns without touching
        // the list or the exchanged flag.
        if (list == null || dragPos == dropPos || dragPos < 0 || dropPos < 0 || dragPos >= list.size() || dropPos >= list.size()) return;
        // Rotating the sublist moves one column and shifts the rest by one: dragging 1 to 3 in
        // [A,B,C,D] rotates [B,C,D] by -1 to give [A,C,D,B], and dragging 3 to 1 rotates [B,C,D]
        // by 1 to give [A,D,B,C].
        if (dragPos < dropPos) Collections.rotate(list.subList(dragPos, dropPos + 1), -1);
        else Collections.rotate(list.subList(dropPos, dragPos + 1), 1);
        // Stays true once set; nothing in this adapter clears it.
        mbExchanged = true;
        notifyDataSetChanged();
    }

    public void NotifyStartDraging() {
        if (mStartDragingListener != null) mStartDragingListener.onStartDraging();
    }
}
