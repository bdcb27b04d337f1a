package com.syvitix.ControlHX;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Round magnifier over a chart: shows the target view around a point (target coordinates) at
 * twice its size, in a circle of the given size laid in the parent, at the top left corner of the
 * parent, or at its top right one while the point is in the left half (so it never covers the
 * finger).
 */
public class TdxMagnifier extends View {
    public static final float SCALE = 2f;

    public static class Builder {
        private ViewGroup mParent;
        private View mTarget;
        private int mSize = 200;

        public Builder parent(ViewGroup parent) {
            mParent = parent;
            return this;
        }

        public Builder target(View target) {
            mTarget = target;
            return this;
        }

        public Builder size(int size) {
            mSize = Math.max(1, size);
            return this;
        }
    }

    private final ViewGroup mParent;
    private final View mTarget;
    private final int mSize;
    private float mX, mY;
    private final Path mClip = new Path();
    private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TdxMagnifier(Context context, Builder builder) {
        super(context);
        mParent = builder.mParent;
        mTarget = builder.mTarget;
        mSize = builder.mSize;
        mBorder.setStyle(Paint.Style.STROKE);
        mBorder.setStrokeWidth(2);
        mBorder.setColor(Color.GRAY);
        setLayoutParams(new RelativeLayout.LayoutParams(mSize, mSize));
    }

    /** Magnifies around (x, y) of the target and moves to the side away from it. */
    public void Refresh(int x, int y) {
        mX = x;
        mY = y;
        if (mParent != null && mTarget != null) {
            int[] p = new int[2], t = new int[2];
            mParent.getLocationInWindow(p);
            mTarget.getLocationInWindow(t);
            float px = t[0] - p[0] + x;
            boolean right = px < mParent.getWidth() / 2f;
            setX(right ? Math.max(0, mParent.getWidth() - mSize) : 0);
            setY(0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTarget == null) {
            return;
        }
        float r = mSize / 2f;
        mClip.reset();
        mClip.addCircle(r, r, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        canvas.drawColor(Color.BLACK);
        canvas.translate(r, r);
        canvas.scale(SCALE, SCALE);
        canvas.translate(-mX, -mY);
        mTarget.draw(canvas);
        canvas.restore();
        canvas.drawCircle(r, r, r - 1, mBorder);
    }
}
