/*
 * Draws a TextView without font padding by sizing lines to the glyph bounds of the text rather
 * than to font metrics. onMeasure first lets the superclass build its Layout. It then copies each
 * laid-out line into lineContents, measures the whole text's bounds into rect and computes the
 * view size. onDraw paints those stored lines with textPaint at positions taken from rect and
 * mRowWidth, so it depends on state left by the last measure pass. setTextSize treats its argument
 * as pixels.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

public class tdxNoPaddingTextView extends AppCompatTextView {
    private final String TAG = "tdxNoPaddingTextView"; // log 标识

    private TextPaint textPaint;
    private String[] lineContents; // 行内容
    private int layoutWidth =-1; // 宽度
    /**
     * Bounds of the whole text relative to the baseline; every line's height is taken from this
     * one box.
     */
    private Rect rect;  // 文字边界

    /**
     * Extra space between lines of text, in pixels.
     */
    private float line_space_height = 0;

    /**
     * The space between lines, as a multiplier.
     */
    private float line_space_height_mult = 1;

    /**
     * Width from the last measure spec, used by onDraw as the right edge when placing text.
     */
    private int mRowWidth = 0; // 测量得到的宽度
    public tdxNoPaddingTextView(Context context) {
        super(context);
        init(context);

    }

    private  void init(Context context){
        textPaint = new TextPaint();
        rect=new Rect();
        // Spacing values are read once here; later line-spacing changes on the view are not picked
        // up.
        line_space_height = getLineSpacingExtra();
        line_space_height_mult = getLineSpacingMultiplier();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        // Before a Layout exists, the superclass's measurement is kept.
        if (null == layout) return;
        String text = TextUtils.isEmpty(getText()) ? "" : getText().toString();
        int length = text.length();

        textPaint.setAntiAlias(true); // 默认初始化的 paint 不是抗锯齿的
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(getTextSize());
        // Top is negative above the baseline; for example, top -30 and bottom 8 give a line height
        // of 38.
        textPaint.getTextBounds(text,0,length,rect);
        textPaint.setColor(getCurrentTextColor());

        getTextContentData(layout);

        // Glyph height alone, without font ascent, descent or padding.
        int heightOfLineWithoutSpace = -rect.top + rect.bottom;
        initLayout(layout);

        int[] widthAndHeigt = getWidthAndHeigt(widthMeasureSpec, heightMeasureSpec, layoutWidth, layout.getLineCount(), heightOfLineWithoutSpace);

        setMeasuredDimension(widthAndHeigt[0], widthAndHeigt[1]);
    }

    private void initLayout(Layout layout) {
        if (layoutWidth != layout.getWidth()) {
            layoutWidth = layout.getWidth();
        }
    }

    private int[] getWidthAndHeigt(int widthMeasureSpec, int heightMeasureSpec, int layoutWidth, int lineCount, int textHeight) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        mRowWidth = widthSize;
        int[] widthHeight = new int[2];
        // Without an exact width, the layout width minus the left bearing of the glyph box is
        // used.
        widthHeight[0] = (widthMode == MeasureSpec.EXACTLY) ? widthSize : layoutWidth - rect.left;
        if (heightMode == MeasureSpec.EXACTLY) {
            heightSize = heightSize;
        } else {
            if (lineCount > 1) {
                // For example, a text height of 38, three lines, a spacing extra of 4 and a
                // multiplier of 1 give 114 + 8 = 122.
                heightSize = textHeight * lineCount + (int) (line_space_height * line_space_height_mult * (lineCount - 1));
            } else {
                heightSize = textHeight * lineCount;
            }
        }
        widthHeight[1] = heightSize;
        return widthHeight;
    }
    //获取textview的数据
    private void getTextContentData(Layout layout) {
        // Rebuilt on every measure so onDraw draws the same line breaks the Layout produced.
        lineContents = new String[layout.getLineCount()];
        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            String content = getText().subSequence(lineStart, lineEnd).toString();
            lineContents[i] = content;
        }

    }
    @Override
    protected void onDraw(Canvas canvas) {
        float heightOfLineWithoutSpace = -rect.top + rect.bottom;
        // Line pitch is glyph height plus extra times multiplier, matching the height computed in
        // getWidthAndHeigt.
        float heightOfLineWithSpace = heightOfLineWithoutSpace + line_space_height * line_space_height_mult;
        for (int i = 0; i < lineContents.length; i++) {
            // Every line uses the same x, taken from the whole text's bounds; for example, a row
            // width of 300 with left 2 and right 202 gives x = 100.
            float x = mRowWidth - rect.right + rect.left;
            // Offsetting by -rect.top puts the first line's glyph top at y = 0.
            float y = -rect.top + heightOfLineWithSpace * i;
            canvas.drawText(lineContents[i], x, y, textPaint);
        }

    }
    @Override
    public void setTextSize(float size) {
        // Divides by scaledDensity because the superclass reads a bare float as sp; for example,
        // 42 px at a scaledDensity of 3 becomes 14 sp, which renders as 42 px again.
        super.setTextSize(size / getResources().getDisplayMetrics().scaledDensity * 1.0f);
    }
}
