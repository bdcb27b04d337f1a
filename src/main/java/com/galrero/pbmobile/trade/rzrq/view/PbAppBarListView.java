/*
 * Makes a ListView take part in nested scrolling by forwarding each NestedScrollingChild call to a
 * NestedScrollingChildHelper created in the constructor. The helper holds the enabled flag and the
 * current nested-scrolling parent, and reports scroll and fling distances to that parent. On API
 * 21 and later the constructor turns nested scrolling on. On older versions it stays off until a
 * caller enables it, and until then the dispatch methods pass nothing on and return false. Both
 * scroll bars are hidden on every version.
 */
package com.galrero.pbmobile.trade.rzrq.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class PbAppBarListView extends ListView implements NestedScrollingChild {

    private final NestedScrollingChildHelper mScrollingChildHelper;

    public PbAppBarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be assigned before setNestedScrollingEnabled is called below, because every
        // override in this class reads it.
        mScrollingChildHelper = new NestedScrollingChildHelper(this);
        setVerticalScrollBarEnabled(false);//垂直方向滚动条隐藏
        setHorizontalScrollBarEnabled(false);//水平方向滚动条隐藏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(true);
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // A start must find a parent before the dispatch calls below reach anything.
        // stopNestedScroll ends that link.
        return mScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mScrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
