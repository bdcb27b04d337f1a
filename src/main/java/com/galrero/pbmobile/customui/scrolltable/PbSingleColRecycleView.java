package com.galrero.pbmobile.customui.scrolltable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-column list of a scroll table (the frozen column or the holding marks) that scrolls only
 * vertically, kept in step with the other lists by their scroll listeners. A touch that moves
 * more sideways than up or down is left to the horizontal scroll view around the table.
 */
public class PbSingleColRecycleView extends RecyclerView {
    private float downX;
    private float downY;

    public PbSingleColRecycleView(Context context) {
        super(context);
    }

    public PbSingleColRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(e.getX() - downX) > Math.abs(e.getY() - downY)) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }
}
