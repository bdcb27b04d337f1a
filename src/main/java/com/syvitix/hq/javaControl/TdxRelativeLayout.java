/*
 * Forwards each MotionEvent that reaches onInterceptTouchEvent to the listener, if one is set, and
 * then returns RelativeLayout's own answer. The listener therefore only watches the event and has
 * no say in whether the layout takes the gesture from its children.
 */
package com.syvitix.hq.javaControl;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/** A relative layout that shows its listener each touch before its children get it. */
public class TdxRelativeLayout extends RelativeLayout {
    public interface OnInterceptTouchEventListener {
        void onTouchEvent(MotionEvent motionEvent);
    }

    private OnInterceptTouchEventListener mListener;

    public TdxRelativeLayout(Context context) {
        super(context);
    }

    public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mListener != null) {
            mListener.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
