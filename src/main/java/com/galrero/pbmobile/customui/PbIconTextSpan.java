/*
 * Replaces a span of text with a self-drawn tag: the span's own characters are ignored and mText
 * is drawn instead. getSize reports the tag width to the layout, and draw uses that same width for
 * the rounded background, so the text, icon and padding line up. The width is the text width, plus
 * an icon 0.8 times the text size, plus three paddings of 6 dp: left, between and right.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Draws a text tag: the text on a rounded background, followed by a small icon (e.g. a search
 * history entry with its delete mark).
 */
public class PbIconTextSpan extends ReplacementSpan {
    private final int mBgColor;
    private final int mTextColor;
    private final String mText;
    private final Drawable mIcon;
    private final float mPadding;

    public PbIconTextSpan(Context context, int bgColor, int textColor, String text, int iconResId) {
        mBgColor = bgColor;
        mTextColor = textColor;
        // Null text becomes empty, so measureText and drawText still work and the tag shrinks to
        // icon plus padding.
        mText = text == null ? "" : text;
        mIcon = context.getResources().getDrawable(iconResId);
        mPadding = 6 * context.getResources().getDisplayMetrics().density;
    }

    private int iconSize(Paint paint) {
        return (int) (paint.getTextSize() * 0.8f);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: text 90 px wide, text size 40 px, density 2 gives 90 + 32 + 36 = 158 px. fm is
        // left untouched, so line height comes from the paint.
        return (int) (paint.measureText(mText) + iconSize(paint) + mPadding * 3);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        int oldColor = paint.getColor();
        float width = getSize(paint, text, start, end, null);
        paint.setColor(mBgColor);
        // The corner radius equals the padding, and the rectangle fills the full line box from top
        // to bottom.
        canvas.drawRoundRect(new RectF(x, top, x + width, bottom), mPadding, mPadding, paint);
        paint.setColor(mTextColor);
        canvas.drawText(mText, x + mPadding, y, paint);
        int size = iconSize(paint);
        int left = (int) (x + width - mPadding - size);
        // Centres the icon vertically in the line box; top 0, bottom 60 and size 32 give iconTop
        // 14.
        int iconTop = top + (bottom - top - size) / 2;
        if (mIcon != null) {
            mIcon.setBounds(left, iconTop, left + size, iconTop + size);
            mIcon.draw(canvas);
        }
        // The paint is shared with the rest of the text, so its colour is put back.
        paint.setColor(oldColor);
    }
}
