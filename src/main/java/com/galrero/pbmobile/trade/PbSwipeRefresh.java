/*
 * SwipeRefreshLayout with load-more on an upward drag. dispatchTouchEvent records the finger's raw
 * Y on down and on each move. On release it asks canLoad, which needs both the listener's isBottom
 * and an upward travel of at least the touch slop. Every event is still passed to the parent
 * class, so pull-to-refresh keeps working.
 */
package com.galrero.pbmobile.trade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PbSwipeRefresh extends SwipeRefreshLayout {

    private OnLoadListener mOnLoadListener;
    private int mYDown;
    private int mLastY;
    /**
     * System touch slop in pixels for this context; shorter upward moves do not count as a
     * pull-up.
     */
    private int mTouchSlop;

    public PbSwipeRefresh(Context context) {
        this(context, null);
    }

    public PbSwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mYDown = (int) ev.getRawY();
                mLastY = mYDown;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (canLoad()) {
                    loadData();
                }
                // Both positions are reset so the next gesture starts from zero.
                mYDown = 0;
                mLastY = 0;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean canLoad() {
        return isBottom() && isPullUp();
    }

    private boolean isBottom() {
        // Without a listener there is nothing to load, so canLoad stays false.
        if (mOnLoadListener != null) {
            return mOnLoadListener.isBottom();
        }
        return false;
    }

    /**
     * 是否是上拉操作
     */
    private boolean isPullUp() {
        // Positive when the finger moved up: with down at 500, last at 480 and a slop of 16, 500 -
        // 480 = 20 >= 16 counts as a pull-up.
        return (mYDown - mLastY) >= mTouchSlop;
    }

    private void loadData() {
        if (mOnLoadListener != null) {
            // 加载数据
            mOnLoadListener.onLoad();
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    public interface OnLoadListener {
         boolean isBottom();
         void onLoad();
    }
}
