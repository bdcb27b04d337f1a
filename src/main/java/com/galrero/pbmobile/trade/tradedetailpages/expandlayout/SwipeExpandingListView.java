/*
 * A ListView that turns vertical flings at its ends into expand or collapse requests on a delegate
 * found from its Context. A scroll listener keeps the at-top, at-bottom and idle flags current,
 * and a GestureDetector fed from onTouchEvent reads them in onFling. A downward fling at the top
 * calls switchExpanding when content is expanded, and an upward fling at the bottom calls it when
 * content is not expanded. When a fling is consumed, the list itself receives only a cancel event,
 * so it does not also scroll.
 */
package com.galrero.pbmobile.trade.tradedetailpages.expandlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可以响应滑动事件来展开/折叠内容的ListView
 */
public class SwipeExpandingListView extends ListView {
    /**
     * Created in the constructor; only its onFling result is acted upon, through the boolean
     * returned to onTouchEvent.
     */
    private GestureDetector gd;
    /**
     * Starts true so a fling before the first scroll callback counts as being at the top;
     * recomputed on every onScroll.
     */
    private boolean hasScrolltoTop = true;
    /**
     * Starts false; onScroll sets it when the last row's bottom is inside the padded height, or
     * when the list is empty.
     */
    private boolean hasScrolltoBottom = false;
    boolean isContentExpanding = false;

    /**
     * Flings are ignored while this is false; only onScrollStateChanged changes it.
     */
    private boolean isListIdle = true;
    /**
     * Re-fetched from the Context on every fling and on each isContentExpanding call, so it is
     * null whenever no delegate is found then.
     */
    IExpandingListLayout parent;

    public SwipeExpandingListView(Context context) {
        this(context, null);
    }

    public SwipeExpandingListView(Context context, AttributeSet attrs){
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeExpandingListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gd = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returns true only when it calls switchExpanding, which makes onTouchEvent consume
            // the gesture; a velocityY above zero means the finger moved down the screen.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                parent = ExpandingUtils.getParentDelegate(getContext());
                if (parent == null) {
                    return false;
                }
                if (!isListIdle) {
                    return false;
                }
                if (hasScrolltoTop && velocityY > 0) {
                    if (parent.isContentExpanded()) {
                        parent.switchExpanding();
                        return true;
                    }
                }
                if (hasScrolltoBottom && velocityY < 0) {
                    if (!parent.isContentExpanded()) {
                        parent.switchExpanding();
                        return true;
                    }
                }
                return false;
            }


            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Log.d("SCROLL_TEST", "onScroll: " + distanceY);
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
        setOnScrollListener(new OnScrollListener() {
            // At either end the list counts as idle whatever the scroll state, so a fling right
            // after reaching an end is not blocked; elsewhere it is idle only in
            // SCROLL_STATE_IDLE. In both idle cases a BaseAdapter is told its data changed.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (hasScrolltoTop || hasScrolltoBottom) {
                    isListIdle = true;
                    ListAdapter headerViewListAdapter = view.getAdapter();
                    if (headerViewListAdapter != null && headerViewListAdapter instanceof BaseAdapter) {
                        BaseAdapter baseAdapter = (BaseAdapter) headerViewListAdapter;
                        baseAdapter.notifyDataSetChanged();
                    }
                } else {
                    isListIdle = scrollState == OnScrollListener.SCROLL_STATE_IDLE;
                    if (isListIdle) {
                        ListAdapter headerViewListAdapter = view.getAdapter();
                        if (headerViewListAdapter != null && headerViewListAdapter instanceof BaseAdapter) {
                            BaseAdapter baseAdapter = (BaseAdapter) headerViewListAdapter;
                            baseAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }

            // An empty list is treated as being at both ends at once. The top counts as reached
            // only when item 0 is visible and its top edge sits exactly at 0.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount == 0) {
                    hasScrolltoTop = true;
                    hasScrolltoBottom = true;
                } else {
                    if (firstVisibleItem == 0) {
                        View firstView = getChildAt(0);
                        if (firstView != null) {
                            int top = firstView.getTop();
                            hasScrolltoTop = (top == 0);
                        } else {
                            hasScrolltoTop = false;
                        }
                    } else {
                        hasScrolltoTop = false;
                    }
                    // Checks indices, for example first 5 plus 10 visible equals 15 total, and that
                    // the last row's bottom edge is fully shown.
                    View lastView = getChildAt(getChildCount() - 1);
                    hasScrolltoBottom = (firstVisibleItem + visibleItemCount == totalItemCount)
                            && lastView != null && lastView.getBottom() <= getHeight() - getPaddingBottom();
                }
            }
        });
    }

    private void notifyDataChanged() {
        ListAdapter headerViewListAdapter = getAdapter();
        if (headerViewListAdapter != null && headerViewListAdapter instanceof BaseAdapter) {
            BaseAdapter baseAdapter = (BaseAdapter) headerViewListAdapter;
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns false for a consumed fling; every other event goes to ListView unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When the detector handled a fling, super only gets a cancel so the list resets its touch
        // state without also scrolling.
        if (gd.onTouchEvent(event)) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Asks the delegate each time; without one it logs this view's own isContentExpanding field
     * and returns false.
     */
    public boolean isContentExpanding() {
        parent = ExpandingUtils.getParentDelegate(getContext());
        if (parent != null) {
            return parent.isContentExpanding();
        }
        Log.d("EXPANDING_TEST", "expanding? " + isContentExpanding);
        return false;
    }

    public boolean isListIdle() {
        return isListIdle;
    }
}
