/*
 * A ListView that starts a drag only when a down touch lands on the visible drag_handle of a row.
 * It records that row's data index in mDragFrom, and on lift it reports the from and to indexes to
 * the DropListener. mDragFrom is the state shared by interception and touch handling. It is reset
 * to INVALID_POSITION when the gesture ends.
 */
package com.galrero.pbmobile.dslv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrero.pbmobile.R;

/**
 * List whose rows can be reordered by dragging their handle (the view with id drag_handle): the
 * row picked up is dropped on the row under the finger when it is lifted, and the DropListener
 * moves the item. removeItem hands a row to the RemoveListener.
 */
public class PbDragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener mDropListener;
    private RemoveListener mRemoveListener;
    private boolean mDragEnabled = true;
    private int mDragFrom = AdapterView.INVALID_POSITION;

    public PbDragSortListView(Context context) {
        super(context);
    }

    public PbDragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        mRemoveListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void removeItem(int which) {
        if (mRemoveListener != null) {
            mRemoveListener.remove(which);
        }
    }

    private boolean onDragHandle(int position, MotionEvent ev) {
        // Only visible rows have child views, so a row off screen gives null and no drag.
        View row = getChildAt(position - getFirstVisiblePosition());
        View handle = row == null ? null : row.findViewById(R.id.drag_handle);
        if (handle == null || handle.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        handle.getHitRect(rect);
        // The handle's hit rect is in row coordinates, so the touch point is shifted by the row's
        // left and top before the test.
        return rect.contains((int) ev.getX() - row.getLeft(), (int) ev.getY() - row.getTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception is tried only on a down touch with dragging enabled and a drop listener
        // set; returning true sends the rest of the gesture to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mDragEnabled && mDropListener != null) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (position != AdapterView.INVALID_POSITION && onDragHandle(position, ev)) {
                // Header rows are subtracted so from is a data index, the same as the to index
                // computed on lift.
                mDragFrom = position - getHeaderViewsCount();
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragFrom == AdapterView.INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getAction();
        // UP and CANCEL both end the drag, but only UP over a data row delivers a drop. Every
        // event of a drag is consumed without calling super, so the list does not scroll
        // meanwhile.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            int from = mDragFrom;
            mDragFrom = AdapterView.INVALID_POSITION;
            if (action == MotionEvent.ACTION_UP && to != AdapterView.INVALID_POSITION) {
                to -= getHeaderViewsCount();
                // The adapter count includes headers and footers, so drops on them are ignored:
                // with 1 header, 10 rows in all and 1 footer, count is 8 and to must be 0..7.
                int count = getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
                if (to >= 0 && to < count) {
                    mDropListener.drop(from, to);
                }
            }
        }
        return true;
    }
}
