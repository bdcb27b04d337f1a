/*
 * Draws the image clipped to a rounded rectangle the size of the view, then strokes an optional
 * border along the same outline. Radius and border width are fixed in the constructor; only the
 * border colour can change later.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * Image with rounded corners and an optional border. A corner radius of 0 takes the default.
 */
public class tdxRoundImageView extends ImageView {
    private final float mRadius;
    private final int mBorderWidth;
    private final Path mPath = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public tdxRoundImageView(Context context, int radius, int borderWidth) {
        super(context);
        // A radius of 0 or less becomes GetValueByVRate(8), the default corner.
        mRadius = radius > 0 ? radius : tdxAppFuncs.getInstance().GetValueByVRate(8);
        mBorderWidth = Math.max(0, borderWidth);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setColor(Color.LTGRAY);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void SetBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF r = new RectF(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(r, mRadius, mRadius, Path.Direction.CW);
        // The clip is saved and restored around the image only, so the border drawn afterwards is
        // not cut by it.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorderWidth > 0) {
            // A stroke is centred on its outline, so insetting by half its width keeps the whole
            // border inside the view. For example, width 4 insets the rectangle by 2 px on each
            // side.
            r.inset(mBorderWidth / 2f, mBorderWidth / 2f);
            canvas.drawRoundRect(r, mRadius, mRadius, mBorderPaint);
        }
    }
}
