package com.syvitix.javaControlV2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The thin loading line over a web page: a bar of the given colour as wide as the load progress
 * (0 to 100).
 */
public class tdxProgressWebview extends View {
    private final Paint mPaint = new Paint();
    private int mProgress = 0;

    public tdxProgressWebview(Context context) {
        super(context);
        mPaint.setColor(0xffff0000);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
    }
}
