package com.syvitix.javaControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * View pager whose paging by swipe can be switched off (setScanScroll / setCanTouchScroll, e.g.
 * while a child scrolls sideways itself), and whose page changes from code can be made instant
 * (setScroll(false)).
 */
public class tdxViewPager extends ViewPager {
    private boolean mbCanTouchScroll = true;
    private boolean mbSmoothScroll = true;

    public tdxViewPager(Context context) {
        super(context);
    }

    public tdxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean canScroll) {
        mbCanTouchScroll = canScroll;
    }

    public void setCanTouchScroll(boolean canScroll) {
        mbCanTouchScroll = canScroll;
    }

    public void setScroll(boolean smooth) {
        mbSmoothScroll = smooth;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, mbSmoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mbCanTouchScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mbCanTouchScroll && super.onTouchEvent(ev);
    }
}
