package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image in a line of text, centred on the line's height instead of standing on its baseline.
 */
public class tdxCenterImageSpan extends ImageSpan {
    public tdxCenterImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    /**
     * The bitmap scaled by sx and sy; null stays null.
     */
    public static Bitmap imageScale(Bitmap bitmap, float sx, float sy) {
        if (bitmap == null) return null;
        Matrix m = new Matrix();
        m.postScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
