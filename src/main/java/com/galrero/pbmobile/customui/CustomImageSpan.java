/*
 * Draws an inline drawable with one of three vertical placements: line bottom by default,
 * baseline, or centred on the midpoint of the font's ascent and descent. getSize gives the
 * drawable's right bound as the span width. When line metrics are passed in, it rewrites them so
 * the line makes room for the image.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CustomImageSpan extends ImageSpan
{
    private static final int ALIGN_FONTCENTER = 2;

    public CustomImageSpan(Drawable b, int verticalAlignment)
    {
        super(b, verticalAlignment);
    }

    public CustomImageSpan(Context context, int resourceId)
    {
        super(context, resourceId);
    }

    public CustomImageSpan(Context context, int resourceId, int verticalAlignment)
    {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
            float x, int top, int y, int bottom, Paint paint)
    {
        Drawable b = getDrawable();
        // The translation below is undone by restore, so later drawing on this canvas keeps its
        // own origin.
        canvas.save();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE)
        {
            transY -= fm.descent;
        }
        else if (mVerticalAlignment == ALIGN_FONTCENTER)
        {
            // Ascent is negative, so this is the middle of the glyph box around baseline y: y 40,
            // ascent -30 and descent 8 give 29. A drawable with bounds bottom 20 then gets transY
            // 19.
            int textFontCenter = (y + fm.descent + y + fm.ascent) / 2;
            transY = textFontCenter - b.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm)
    {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null)
        {
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int explodeheight = fontMetricsInt.bottom - fontMetricsInt.top;
            int imgheigh = (rect.bottom - rect.top) / 2;
            // Example: font top -40, bottom 10 and a 40-pixel image give ascent -32 and descent 8.
            // The line keeps the image height but is shifted up by a quarter of the font's
            // top-to-bottom height.
            int imgdescent = imgheigh - explodeheight / 4;
            fm.ascent = -(imgheigh + explodeheight / 4);
            fm.top = fm.ascent;
            fm.bottom = imgdescent;
            fm.descent = imgdescent;
        }
        return rect.right;
    }

}
