/*
 * Lets a clickable RelativeLayout react only to touches in its upper part, leaving a bottom band
 * of disableHeight pixels inert. onTouchEvent compares each event's y with getHeight() -
 * disableHeight and sets the pressed state itself on down and move. It hands only upper-part
 * events to RelativeLayout, so a click fires only when the finger lifts there. The band comes from
 * the disable_area_height attribute (default 20 px) or from setDisableHeight.
 */
package com.galrero.pbmobile.trade.tradedetailpages.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.galrero.pbmobile.R;

/**
 * RelativeLayout whose click and pressed state are limited to touches at or above getHeight() -
 * disableHeight. The band below that never counts as a click.
 */
public class CustomRelativeLayout extends RelativeLayout {

    int disableHeight = 20;
    public CustomRelativeLayout(Context context) {
        this(context, null);
    }
    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        this(context,attrs,-1);
    }
    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }
    private void init( AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes( attrs, R.styleable.CustomRelativeLayout);
        disableHeight = (int) a.getDimension(R.styleable.CustomRelativeLayout_disable_area_height, 20);
        a.recycle();
    }

    public void setDisableHeight(int disableHeight) {
        this.disableHeight = disableHeight;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Non-clickable layouts keep the stock behaviour, and the band has no effect on them.
        if (!isClickable()) return super.onTouchEvent(event);
        int y = (int) event.getY();
        // Example: a height of 100 and a disableHeight of 20 give a button area of y 0 to 80, so y
        // 81 falls in the band.
        boolean isButton = y <= getHeight() - disableHeight;
        // ACTION_DOWN and ACTION_MOVE only update the pressed state here, then break to the check
        // at the end, which still passes button-area events to super.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isButton) {
                    setPressed(true);
                } else {
                    setPressed(false);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                if (isButton) {
                    setPressed(true);
                } else {
                    setPressed(false);
                }
            }
            break;
            case MotionEvent.ACTION_UP:
                if (isButton) {
                    return super.onTouchEvent(event);
                } else {
                    // Lifting in the band skips super, so no click is performed.
                    return false;
                }
        }
        if (isButton) {
            return super.onTouchEvent(event);
        }
        // A band ACTION_DOWN that returns false here means the rest of that gesture is not
        // delivered to this view.
        return false;
    }
}
