/*
 * Plain View that paints nothing of its own and passes each onDraw canvas to the listener; with
 * none set, only the base View drawing runs.
 */
package com.syvitix.ZdyTextView;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * Blank view whose whole drawing is done by its owner through OnDrawListener.
 */
public class tdxSpecTextAndDrawView extends View {
    public interface OnDrawListener {
        void OnDraw(Canvas canvas);
    }

    private OnDrawListener mOnDrawListener;

    public tdxSpecTextAndDrawView(Context context) {
        super(context);
    }

    public void SetOnDrawListener(OnDrawListener listener) {
        mOnDrawListener = listener;
        // Redraws at once so a newly set listener paints without waiting for another change.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mOnDrawListener != null) mOnDrawListener.OnDraw(canvas);
    }
}
