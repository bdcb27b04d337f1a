package com.galrero.pbmobile.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * PbTHScrollView that takes no touches itself: it only follows the scroll of the views it is
 * tied to (table title rows).
 */
public class PbTHScrollViewNoDispatch extends PbTHScrollView {
    public PbTHScrollViewNoDispatch(Context context) {
        super(context);
    }

    public PbTHScrollViewNoDispatch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbTHScrollViewNoDispatch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}
