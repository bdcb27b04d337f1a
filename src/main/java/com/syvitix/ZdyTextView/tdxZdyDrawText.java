package com.syvitix.ZdyTextView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Text cell that is never added to a layout: the owner sets its rectangle (in the owner's canvas
 * coordinates) and calls onDraw from its own onDraw. Alignment bits as in tdxZdyTextView.
 */
public class tdxZdyDrawText extends tdxZdyTextView {
    private final Rect mRect = new Rect();

    public tdxZdyDrawText(Context context) {
        super(context);
    }

    public void setRect(Rect rect) {
        if (rect != null) mRect.set(rect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mOnDrawListener != null) mOnDrawListener.OnDraw(canvas);
        else DrawText(canvas, mRect.left, mRect.top, mRect.right, mRect.bottom);
    }
}
