package com.galrero.pbmobile.customui.scrolltable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Mirrors each touch event to a linked RecyclerView, which lets two lists scroll together.
 */
public class PbRecycleView extends RecyclerView {

    public PbRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    RecyclerView mView;

    public void setView(RecyclerView view) {
        this.mView = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        if (mView != null) {
            mView.onTouchEvent(resetEvent(e));
        }
        return super.onTouchEvent(e);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mView != null) {
            mView.dispatchTouchEvent(resetEvent(ev));
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean intercept = super.onInterceptTouchEvent(e);
        if (mView != null) {
            mView.onInterceptTouchEvent(resetEvent(e));
        }
        return intercept;
    }

    private MotionEvent resetEvent(MotionEvent e) {
        // Returns a copy of e whose x is the screen x, y kept. A touch at local x 20 in a view
        // starting at screen x 100 becomes x 120. e itself, which the super calls receive, is
        // left unchanged.
        MotionEvent copy = MotionEvent.obtain(e);
        copy.setLocation(e.getRawX(),e.getY());
        return copy;
    }
}
