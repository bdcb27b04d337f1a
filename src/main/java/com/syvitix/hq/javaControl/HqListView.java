package com.syvitix.hq.javaControl;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

/** A list of quote rows whose scrolling its owner can switch off (while a chart above takes the touches). */
public class HqListView extends ListView {
    private boolean mbCanScroll = true;

    public HqListView(Context context) {
        super(context);
    }

    public void canScroll(boolean bCanScroll) {
        mbCanScroll = bCanScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mbCanScroll && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mbCanScroll && super.onInterceptTouchEvent(ev);
    }
}
