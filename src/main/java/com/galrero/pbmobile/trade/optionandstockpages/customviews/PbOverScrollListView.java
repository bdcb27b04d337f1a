/*
 * ListView that reports each touch event and each touch-driven overscroll to an optional
 * PbOverScrollViewHelper, then lets ListView handle them as usual.
 */
package com.galrero.pbmobile.trade.optionandstockpages.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 期权下单页的列表：把越界滑动和触摸事件交给PbOverScrollViewHelper，由它展开或收起列表区域
 */
public class PbOverScrollListView extends ListView {

    private PbOverScrollViewHelper mHelper;

    public PbOverScrollListView(Context context) {
        super(context);
    }

    public PbOverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbOverScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPbOverScrollViewHelper(PbOverScrollViewHelper helper) {
        mHelper = helper;
    }

    public PbOverScrollViewHelper getPbOverScrollViewHelper() {
        return mHelper;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only drags count; overscroll with isTouchEvent false, such as a fling, is not reported.
        // The helper gets a fixed magnitude rather than deltaY: deltaY -12 sends
        // -MAX_OVER_SCROLL_Y, and deltaY 0 sends 0 for both arguments.
        if (mHelper != null && isTouchEvent) {
            // 列表到顶继续下拉为负，到底继续上拉为正
            mHelper.overScrollBy(deltaY < 0 ? -PbOverScrollViewHelper.MAX_OVER_SCROLL_Y
                    : deltaY > 0 ? PbOverScrollViewHelper.MAX_OVER_SCROLL_Y : 0, deltaY == 0 ? 0 : deltaX);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The helper sees the event first, but ListView's own scrolling and its return value are
        // unchanged.
        if (mHelper != null) {
            mHelper.onListViewTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }
}
