/*
 * Text view that, after each draw, shrinks its font size one pixel at a time while the measured
 * text is wider than the view's width minus its horizontal padding. It then applies the final size
 * in pixels.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.appcompat.widget.AppCompatTextView;

public class PbShrinkTextView extends AppCompatTextView {
    private float cTextSize;
    private Paint testPaint;

    public PbShrinkTextView(Context context) {
        super(context);
    }

    /**
     * textWidth is the full view width; padding is subtracted so only the content area counts. For
     * example, width 200 with 10 padding on each side leaves 180.
     */
    private void refitText(String text, int textWidth) {
        // Before layout the width is 0, so no resizing happens.
        if (textWidth > 0) {
            this.testPaint = new Paint();
            this.testPaint.set(getPaint());
            int availableWidth = (textWidth - getPaddingLeft()) - getPaddingRight();
            float[] measuredWidth = new float[text.length()];
            Rect testTextBounds = new Rect();
            // The first measurement uses the text bounds at the current size, taken from a copy of
            // the view's paint so the view's own paint is not changed while testing.
            this.testPaint.getTextBounds(text, 0, text.length(), testTextBounds);
            int textWidthTmp = testTextBounds.width();
            this.cTextSize = getTextSize();
            // Each pass lowers the size by one pixel and re-runs getTextWidths on the copied
            // paint.
            while (textWidthTmp > availableWidth) {
                this.cTextSize -= 1.0f;
                this.testPaint.setTextSize(this.cTextSize);
                textWidthTmp = this.testPaint.getTextWidths(text, measuredWidth);
            }
            // Unit 0 is pixels, matching getTextSize, which also returns pixels.
            setTextSize(0, this.cTextSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Refits after drawing, so a new size shows on a later draw.
        refitText(getText().toString(), getWidth());
    }
}
