package com.syvitix.tdxtappview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A scroll view for a page with a collapsing header: it scrolls at most maxScrollY (the
 * header's height), after which the nested content scrolls on its own.
 */
public class CoordinatorScrollview extends NestedScrollView {
    private int mMaxScrollY = Integer.MAX_VALUE;

    public CoordinatorScrollview(Context context) {
        super(context);
    }

    public CoordinatorScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxScrollY(int maxScrollY) {
        mMaxScrollY = maxScrollY;
        if (getScrollY() > maxScrollY) {
            scrollTo(getScrollX(), maxScrollY);
        }
    }

    public int getMaxScrollY() {
        return mMaxScrollY;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.min(y, mMaxScrollY));
    }

    @Override
    public void onNestedPreScroll(android.view.View target, int dx, int dy, int[] consumed, int type) {
        if (dy > 0 && getScrollY() < mMaxScrollY) {
            int step = Math.min(dy, mMaxScrollY - getScrollY());
            scrollBy(0, step);
            consumed[1] = step;
            return;
        }
        super.onNestedPreScroll(target, dx, dy, consumed, type);
    }
}
