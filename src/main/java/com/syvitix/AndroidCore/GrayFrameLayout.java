/*
 * A colour matrix with saturation 0 in mPaint turns whatever is drawn through it gray. Both
 * drawing paths wrap their work in a layer that is composited with that paint.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The activity's content container drawn in gray (gray mode, see tdxGrayActivityUtil). */
public class GrayFrameLayout extends FrameLayout {
	private final Paint mPaint = new Paint();

	public GrayFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		mPaint.setColorFilter(new ColorMatrixColorFilter(cm));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// saveLayer(null, ...) covers the whole canvas, and restore composites the layer through
		// the gray filter, so the children drawn here come out gray.
		canvas.saveLayer(null, mPaint);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	@Override
	public void draw(Canvas canvas) {
		// Wrapping draw as well makes the container's own background and foreground gray, since
		// those are not drawn by dispatchDraw.
		canvas.saveLayer(null, mPaint);
		super.draw(canvas);
		canvas.restore();
	}
}
