/*
 * Horizontal scroll view that reports its scroll phase and where it comes to rest. Touch down and
 * move report TOUCH_SCROLL. Lifting the finger starts a runnable that compares scrollX every 100
 * ms: it reports FLING while the value changes, and IDLE plus the stop and edge callbacks once it
 * holds still. Each scroll offset is also copied to a linked view, so the two views move together.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class PbObserverCHScrollView extends PbCHScrollView {
    private View mView;
    private PbObserverCHScrollView.ScrollViewListener scrollViewListener;
    private PbObserverCHScrollView.ScrollType scrollType = PbObserverCHScrollView.ScrollType.IDLE;
    private int scrollDealy = 100;
    /**
     * The start value lies far outside any real offset, so the first poll almost always sees a
     * change and reports FLING.
     */
    private int currentX = -9999999;
    /**
     * Sum of the child widths, measured on the first release and cached once it is above zero.
     */
    private int childWidth = 0;

    /**
     * 滚动状态监听
     */
    public static interface ScrollViewListener {
        void onScrollStoped();

        void onScrollToLeftEdge();

        void onScrollToRightEdge();

        void onScrollToMiddle();

        void onScrollChanged(PbObserverCHScrollView.ScrollType scrollType);

    }

    /**
     * 滚动类型
     */
    public static enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING

    }

    private Runnable scrollRunnable = new Runnable() {
        public void run() {
            // Two equal readings one poll apart mean the scroll has stopped. Example: scrollX is
            // 300 at release and 340 at the first tick, so FLING is reported and currentX becomes
            // 340. At the next tick it is still 340, so IDLE and stop are reported, and since
            // neither edge matches, middle is reported.
            if (getScrollX() == currentX) {
                scrollType = PbObserverCHScrollView.ScrollType.IDLE;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);

                    // onScrollChanged may have cleared the listener, so it is checked again before
                    // the further calls.
                    if (scrollViewListener == null) return;
                    scrollViewListener.onScrollStoped();
                    Rect scrollBounds = new Rect();
                    getDrawingRect(scrollBounds);
                    if (getScrollX() == 0) {
                        scrollViewListener.onScrollToLeftEdge();
                    } else if (childWidth + getPaddingLeft() + getPaddingRight() == scrollBounds.right) {
                        scrollViewListener.onScrollToRightEdge();
                    } else {
                        scrollViewListener.onScrollToMiddle();
                    }
                    // Returns without reposting, which ends the polling; with no listener set, the
                    // idle branch falls through and polling continues.
                    return;
                }

            } else {
                scrollType = PbObserverCHScrollView.ScrollType.FLING;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }
            }
            currentX = getScrollX();
            postDelayed(scrollRunnable, scrollDealy);
        }

    };

    public PbObserverCHScrollView(Context context) {
        super(context);
    }

    public PbObserverCHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbObserverCHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollStopListner(PbObserverCHScrollView.ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // Claims the gesture only when the horizontal movement is larger than the vertical.
            if (Math.abs(distanceY) < Math.abs(distanceX)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            // Polling starts only on release, so motion that goes on after the finger lifts is
            // tracked until it settles.
            case MotionEvent.ACTION_UP:
                startScrollerTask();
                return super.onTouchEvent(ev);

            // No break: ACTION_DOWN falls into ACTION_MOVE, so the listener gets TOUCH_SCROLL
            // twice on touch down.
            case MotionEvent.ACTION_DOWN:
                scrollType = PbObserverCHScrollView.ScrollType.TOUCH_SCROLL;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                scrollType = PbObserverCHScrollView.ScrollType.TOUCH_SCROLL;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);

                }
                return super.onTouchEvent(ev);

            default:
                return super.onTouchEvent(ev);
        }
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    public void startScrollerTask() {
        postDelayed(scrollRunnable, scrollDealy);
        checkTotalWidth();
    }

    /**
     * 求子控件的总宽度，用以判别边界
     */
    private void checkTotalWidth() {
        if (childWidth > 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            childWidth += getChildAt(i).getWidth();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Copies both offsets onto the linked view, keeping it aligned with this one.
        if (mView != null) {
            mView.scrollTo(l, t);
        }

    }

    public void setScrollView(View view) {
        mView = view;
    }

}
