/*
 * Paints its own background: onDraw fills a rounded body and a triangle with one paint, and the
 * children are drawn over them afterwards. Padding keeps half the triangle width free on the side
 * where the triangle sits, so children never overlap it. Setters that change the triangle's size
 * or side go through ResetPadding. Setters that only change colour, corners or tip position just
 * invalidate.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.LinearLayout;

/**
 * Rounded bubble with a small triangle pointing down at what it belongs to (up after
 * SetUpAngleFlag). The triangle's tip sits at width / rateX plus rateY triangle widths from the
 * left. The triangle's height is kept free below (or above) the children.
 */
public class BubbleLayout extends LinearLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean mbUpAngle = false;
    private float mRateX = 2f, mRateY = 0f;
    private int mAngleWidth = 20;
    private int mRoundCorner = 8;

    public BubbleLayout(Context context) {
        super(context);
        // A LinearLayout skips onDraw unless this is cleared, and the bubble would then never be
        // painted.
        setWillNotDraw(false);
        mPaint.setColor(0xff333333);
        ResetPadding();
    }

    public void setFillColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setRoundCorner(int corner) {
        mRoundCorner = corner;
        invalidate();
    }

    public void setAngleWidth(int width) {
        mAngleWidth = width;
        ResetPadding();
    }

    public void setAnglePositionRate(float rateX, float rateY) {
        mRateX = rateX;
        mRateY = rateY;
        invalidate();
    }

    public void SetUpAngleFlag() {
        mbUpAngle = true;
        ResetPadding();
    }

    private void ResetPadding() {
        // The triangle's height is half its width. For example, width 20 gives 10 pixels of
        // padding at the bottom, or at the top once the triangle points up. Left and right padding
        // are kept.
        int h = mAngleWidth / 2;
        setPadding(getPaddingLeft(), mbUpAngle ? h : 0, getPaddingRight(), mbUpAngle ? 0 : h);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight(), ah = mAngleWidth / 2;
        // The body leaves out the band of height ah where the triangle is drawn.
        RectF body = new RectF(0, mbUpAngle ? ah : 0, w, mbUpAngle ? h : h - ah);
        canvas.drawRoundRect(body, mRoundCorner, mRoundCorner, mPaint);
        // Example: w = 300, rateX = 2, rateY = 1, width 20 gives 150 + 20 = 170. A rateX of 0 or
        // less falls back to the middle.
        float tip = (mRateX > 0 ? w / mRateX : w / 2f) + mRateY * mAngleWidth;
        // Clamps the tip so the triangle's base stays inside the view. With w = 300 and ah = 10, a
        // tip of 320 becomes 290.
        tip = Math.max(ah, Math.min(w - ah, tip));
        mPath.reset();
        if (mbUpAngle) {
            mPath.moveTo(tip - ah, ah);
            mPath.lineTo(tip, 0);
            mPath.lineTo(tip + ah, ah);
        } else {
            mPath.moveTo(tip - ah, h - ah);
            mPath.lineTo(tip, h);
            mPath.lineTo(tip + ah, h - ah);
        }
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        // The bubble is painted before LinearLayout's own drawing, and children are drawn after
        // onDraw, so they lie on top.
        super.onDraw(canvas);
    }
}
