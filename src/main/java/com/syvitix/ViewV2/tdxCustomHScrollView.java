/*
 * Detects when the scroll position stops changing after a finger lifts. Each up or cancel event
 * restarts a poll on the main thread that reads the scroll offset every 100 ms. Once two readings
 * match, the listener gets onScrollStoped and then exactly one edge call.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller of a tab row that tells its listener when a fling or drag has come to rest,
 * and whether it rests at the left edge, the right edge or in between.
 */
public class tdxCustomHScrollView extends HorizontalScrollView {
    public interface OnScrollStopListner {
        void onScrollStoped();

        void onScrollToRightEdge();

        void onScrollToLeftEdge();

        void onScrollToMiddle();
    }

    private static final int CHECK_DELAY = 100;
    private OnScrollStopListner mListener;
    /**
     * Holds -1 while no poll is running; otherwise it holds the offset seen at the last check.
     */
    private int mLastX = -1;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            // The view is still moving, as after a fling, so it checks again later.
            if (mLastX != getScrollX()) {
                mLastX = getScrollX();
                mHandler.postDelayed(this, CHECK_DELAY);
                return;
            }
            mLastX = -1;
            if (mListener == null) {
                return;
            }
            mListener.onScrollStoped();
            // The furthest possible offset is content width minus view width, floored at 0. With
            // content 1500 and view 1000, max is 500: an offset of 0 reports the left edge, 500
            // the right edge and 200 the middle.
            int max = getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getWidth() - getWidth());
            // When the content is narrower than the view, max is 0 and the rest position is
            // reported as the left edge.
            if (getScrollX() <= 0) {
                mListener.onScrollToLeftEdge();
            } else if (getScrollX() >= max) {
                mListener.onScrollToRightEdge();
            } else {
                mListener.onScrollToMiddle();
            }
        }
    };

    public tdxCustomHScrollView(Context context) {
        super(context);
    }

    public void setOnScrollStopListner(OnScrollStopListner listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Drops any pending check so that only one poll runs per gesture.
            mHandler.removeCallbacks(mCheck);
            mLastX = getScrollX();
            mHandler.postDelayed(mCheck, CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }
}
