package com.syvitix.zdylayout;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

/**
 * Relative layout of the quote panels (tick list, detail, five-level board): it tells its owner
 * each layout pass (to size its rows) and lets it draw under the children (the native control's
 * picture).
 */
public class tdxRelativeLayout extends RelativeLayout {
    public interface tdxRelativeLayoutOnLayoutListener {
        void onRelativeLayoutOnLayout(boolean changed, int left, int top, int right, int bottom);
    }

    public interface tdxRelativeLayoutOnDrawListener {
        void onRelativeLayoutOnDraw(Canvas canvas);
    }

    private tdxRelativeLayoutOnLayoutListener mLayoutListener;
    private tdxRelativeLayoutOnDrawListener mDrawListener;

    public tdxRelativeLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void SetRelativeLayoutOnLayoutListener(tdxRelativeLayoutOnLayoutListener listener) {
        mLayoutListener = listener;
    }

    public void SetOnDrawListener(tdxRelativeLayoutOnDrawListener listener) {
        mDrawListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mLayoutListener != null) {
            mLayoutListener.onRelativeLayoutOnLayout(changed, l, t, r, b);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawListener != null) {
            mDrawListener.onRelativeLayoutOnDraw(canvas);
        }
    }
}
