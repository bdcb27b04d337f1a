// Stand-in for the drag-sort-listview library's list (the library served on Maven Central is built
// on the old support library): a ListView whose rows can be dragged to a new place after a long
// press. The listeners decide what a move or a removal does to the data.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class DragSortListView extends ListView {
    /** Told that the item at from was dropped at to (positions among the adapter's items). */
    public interface DropListener {
        void drop(int from, int to);
    }

    /** Told that the item at which is to be removed. */
    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener mDropListener;
    private RemoveListener mRemoveListener;
    private final GestureDetector mGestureDetector;
    private int mDragFrom = -1;
    private View mDragView;
    private float mDragStartY;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag(e);
            }
        });
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        mRemoveListener = listener;
    }

    /** Moves the item at from to to, as a drag and drop would. */
    public void moveItem(int from, int to) {
        int count = getItemCount();
        if (mDropListener != null && from >= 0 && from < count && to >= 0 && to < count) {
            mDropListener.drop(from, to);
        }
    }

    public void removeItem(int which) {
        if (mRemoveListener != null && which >= 0 && which < getItemCount()) {
            mRemoveListener.remove(which);
        }
    }

    /** The count of the adapter's own items, without header and footer views. */
    private int getItemCount() {
        ListAdapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    private int itemAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return -1;
        }
        position -= getHeaderViewsCount();
        return position >= 0 && position < getItemCount() ? position : -1;
    }

    private void startDrag(MotionEvent e) {
        int position = itemAt(e.getX(), e.getY());
        if (position < 0 || mDropListener == null) {
            return;
        }
        mDragFrom = position;
        mDragStartY = e.getY();
        mDragView = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
        if (mDragView != null) {
            mDragView.setAlpha(0.6f);
        }
        requestDisallowInterceptTouchEvent(true);
    }

    private void endDrag(MotionEvent e, boolean drop) {
        if (mDragView != null) {
            mDragView.setAlpha(1f);
            mDragView.setTranslationY(0);
        }
        int from = mDragFrom;
        mDragFrom = -1;
        mDragView = null;
        if (drop) {
            int to = itemAt(getWidth() / 2f, Math.max(0, Math.min(getHeight() - 1, e.getY())));
            if (to < 0) {
                to = e.getY() < mDragStartY ? 0 : getItemCount() - 1;
            }
            if (to != from) {
                moveItem(from, to);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return mDragFrom >= 0 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragFrom < 0) {
            mGestureDetector.onTouchEvent(ev);
            if (mDragFrom < 0) {
                return super.onTouchEvent(ev);
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragView != null) {
                    mDragView.setTranslationY(ev.getY() - mDragStartY);
                }
                break;
            case MotionEvent.ACTION_UP:
                endDrag(ev, true);
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag(ev, false);
                break;
            default:
                break;
        }
        return true;
    }
}
