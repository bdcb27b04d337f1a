/*
 * Lets grid items be reordered by dragging. A long press records the pressed position, but only
 * when the adapter is a draggable PbOtherBaseAdapter. While a position is recorded, the grid takes
 * every touch event: each move swaps the dragged item with the cell under the finger, and lifting
 * or cancelling ends the drag and refreshes the grid.
 */
package com.galrero.pbmobile.customui.draggridview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.galrero.pbmobile.customui.draggridview.adapter.PbOtherBaseAdapter;

/**
 * PbMyGridView whose items can be reordered: a long press picks an item up, and moving the finger
 * over another cell swaps it there (PbOtherBaseAdapter.exchange) until the finger is lifted.
 */
public class PbDragGridView extends PbMyGridView {
    /**
     * INVALID_POSITION means no drag is in progress; any other value is the dragged item's current
     * position.
     */
    private int mDragPosition = AdapterView.INVALID_POSITION;

    public PbDragGridView(Context context) {
        this(context, null);
    }

    public PbDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener((parent, view, position, id) -> {
            PbOtherBaseAdapter adapter = getDragAdapter();
            // Returning false leaves the long press unconsumed, so no drag starts.
            if (adapter == null || !adapter.isDraggable()) {
                return false;
            }
            mDragPosition = position;
            return true;
        });
    }

    private PbOtherBaseAdapter getDragAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof PbOtherBaseAdapter ? (PbOtherBaseAdapter) adapter : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting during a drag keeps the item views from getting the moves.
        return mDragPosition != AdapterView.INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition == AdapterView.INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Starting from 2, a finger over cell 5 calls exchange(2, 5) and the drag moves to
                // 5. Further moves over 5 do nothing, and a move over 4 then calls exchange(5, 4).
                // Gaps between cells give INVALID_POSITION and are skipped.
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                PbOtherBaseAdapter adapter = getDragAdapter();
                if (adapter != null && target != AdapterView.INVALID_POSITION && target != mDragPosition) {
                    adapter.exchange(mDragPosition, target);
                    mDragPosition = target;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragPosition = AdapterView.INVALID_POSITION;
                // The grid is redrawn once with the final order when the drag ends.
                if (getDragAdapter() != null) {
                    getDragAdapter().notifyDataSetChanged();
                }
                return true;
        }
        // Every other action is consumed while a drag is active.
        return true;
    }
}
