/*
 * A progress bar that draws a text label trailing the filled part of the bar. The text, color and
 * size come from XML attributes or setters. Each setter calls postInvalidate, so it can be used
 * off the UI thread, and onDraw recomputes the label position from the current progress on every
 * pass.
 */
package com.zaldetro.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.syvitix.androidCCZQ.R;

/**
 * 带有文字的ProgressBar
 * 支持文字颜色和大小自定义
 */
public class TextProgressBar extends ProgressBar {

    /**
     * Kept non-null, because setText maps null to "". getTextBounds and measureText need a string.
     */
    private String text = "";

    private int textColor = Color.BLACK;

    /**
     * In pixels, as Paint.setTextSize expects. getDimension converts the XML value to pixels.
     */
    private float textSize = 15;
    protected int mRealWidth;

    public TextProgressBar(Context context) {
        super(context);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttrs(attrs);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttrs(attrs);
    }

    private void setAttrs(AttributeSet attrs) {
        if (attrs != null) {
            // Indexes 0, 1 and 2 follow the attribute order of the TextProgressBar styleable.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TextProgressBar, 0, 0);
            this.setText(a.getString(0));
            this.setTextColor(a.getColor(1, Color.BLACK));
            this.setTextSize(a.getDimension(2, 15));
            a.recycle();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        Paint styleText = new Paint();
        styleText.setAntiAlias(true);
        styleText.setColor(textColor);//设置文字颜色
        styleText.setTextSize(textSize);//设置文字大小
        Rect rect = new Rect();
        styleText.getTextBounds(text, 0, text.length(), rect);
        //控件中间
        int textLeft = getWidth() / 2;
        int centerX = rect.centerX();
        //centerY=垂直居中+中点位移
        int centerY = getHeight() / 2 - rect.centerY();
        mRealWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
        int textWidth = rect.width();
        float scale = getProgress() * 1.0f / getMax();
        //已加载进度条宽度
        int progress = (int) (mRealWidth * scale);
        float textPaint = styleText.measureText(text);
        //文字最大起始位置
        float maxTextLeft = (mRealWidth - textPaint);
        // Ends the text at the fill point. For example, width 300 at progress 50 of 100 gives a
        // fill of 150; text 40 px wide starts at 110 and is drawn at 100 after the 10 px offset.
        float textLeftMargin = progress - textPaint;

        if (textLeftMargin > maxTextLeft) {
            canvas.drawText(text, maxTextLeft - 10, centerY, styleText);
        } else {
            canvas.drawText(text, textLeftMargin - 10, centerY, styleText);
        }
        canvas.restore();
    }

    public String getText() {
        return text;
    }

    public synchronized void setText(String text) {
        if (text != null)
            this.text = text;
        else
            this.text = "";
        postInvalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public synchronized void setTextColor(int textColor) {
        this.textColor = textColor;
        postInvalidate();
    }

    public float getTextSize() {
        return textSize;
    }

    public synchronized void setTextSize(float textSize) {
        this.textSize = textSize;
        postInvalidate();
    }
}
