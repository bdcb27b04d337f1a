/*
 * A ScrollView that leaves horizontal drags to its children. Every touch that reaches
 * onInterceptTouchEvent is also fed to a GestureDetector, whose YScrollDetector reports whether
 * the latest scroll step moved more vertically than horizontally. The view takes the touch only
 * when that holds and ScrollView's own logic would also intercept.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PbScrollViewForNoHoriz extends ScrollView {

    /**
     * Created in each constructor, so it is set before any touch arrives.
     */
    private GestureDetector mGestureDetector;

    public PbScrollViewForNoHoriz(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context,new YScrollDetector());
    }

    public PbScrollViewForNoHoriz(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context,new YScrollDetector());
    }

    public PbScrollViewForNoHoriz(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(context,new YScrollDetector());
    }

    // Return false if we're scrolling in the x direction
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Compares how far this step moved on each axis. For example, distanceX 10 and
            // distanceY 3 gives false. Equal sizes also give false, so an exact diagonal counts as
            // horizontal.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Do not intercept the touch if the user is scrolling horizontally.
        boolean yScroll = mGestureDetector.onTouchEvent(ev);

        // yScroll is computed first, so the detector sees every event even when super returns
        // false. Both must be true for the view to take the touch.
        boolean result = super.onInterceptTouchEvent(ev) && yScroll;

        return result;
    }
}
