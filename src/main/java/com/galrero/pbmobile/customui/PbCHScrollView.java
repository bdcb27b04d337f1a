/*
 * Horizontal scroll view that reports its scrolling to a PbOnHScrollListener, but only while it is
 * the view that the listener last recorded as touched.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.galrero.pbmobile.home.PbOnHScrollListener;

public class PbCHScrollView extends HorizontalScrollView {
    /**
     * When this is null, the view behaves as a plain HorizontalScrollView.
     */
    PbOnHScrollListener hScrollListener;

    public PbCHScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PbCHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbCHScrollView(Context context) {
        super(context);
    }

    public void setHScrollListener(PbOnHScrollListener l) {
        hScrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (hScrollListener != null) {
            // Marks this view as the one driving the scroll before normal touch handling runs.
            hScrollListener.setTouchedView(this);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Scrolls of any other view, such as views moved by code, go to super instead of the
        // listener, so they are not reported.
        if (hScrollListener != null && hScrollListener.getTouchView() == this) {
            hScrollListener.onHScrollChanged(l, t, oldl, oldt);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }


}
