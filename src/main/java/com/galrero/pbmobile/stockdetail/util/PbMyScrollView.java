/*
 * Turns ScrollView touches and scroll callbacks into listener events. A finger move sets state 1;
 * lifting or cancelling sets state 2 and starts polling the scroll position every 50 ms. When two
 * readings match, the state returns to 0 and onScrollStoped fires. onScrollChanged reports each
 * position, plus top and bottom hits, to every listener. setState notifies only on a real change,
 * so a stream of move events yields a single state callback.
 */
package com.galrero.pbmobile.stockdetail.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll view that reports its scrolling: the state (0 idle, 1 dragged by the finger, 2
 * flinging), each position, when it stops, and when it reaches the top or the bottom.
 */
public class PbMyScrollView extends ScrollView {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    public interface OnMyScrollListener {
        void onScrollStateChanged(PbMyScrollView myscrollView, int scrollState);

        void onScroll(PbMyScrollView myscrollView, int scrollY);

        void onScrollStoped();

        void onScrollToBottom();

        void onScrollToTop();
    }

    private final List<OnMyScrollListener> mListeners = new ArrayList<>();
    private int mState = SCROLL_STATE_IDLE;
    /**
     * Declares a stop once the position is unchanged across 50 ms. For example, after a release at
     * Y 300 the first run stores 300 and reposts; the next run still reads 300, so it goes idle.
     * lastY is reset to -1 afterwards so the next release starts without an earlier reading.
     */
    private final Runnable mStopCheck = new Runnable() {
        private int lastY = -1;

        @Override
        public void run() {
            if (lastY == getScrollY()) {
                lastY = -1;
                setState(SCROLL_STATE_IDLE);
                for (OnMyScrollListener l : mListeners) {
                    l.onScrollStoped();
                }
            } else {
                lastY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public PbMyScrollView(Context context) {
        super(context);
    }

    public PbMyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnScrollListner(OnMyScrollListener listener) {
        // Duplicates are ignored so one listener is not called twice per event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnScrollListener(OnMyScrollListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            setState(SCROLL_STATE_TOUCH_SCROLL);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setState(SCROLL_STATE_FLING);
            // Cancelling a pending check first keeps a new release from running two polling chains
            // that would share lastY.
            removeCallbacks(mStopCheck);
            postDelayed(mStopCheck, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnMyScrollListener listener : mListeners) {
            listener.onScroll(this, t);
            if (t == 0) {
                listener.onScrollToTop();
            } else if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
                listener.onScrollToBottom();
            }
        }
    }

    private void setState(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        for (OnMyScrollListener listener : mListeners) {
            listener.onScrollStateChanged(this, state);
        }
    }
}
