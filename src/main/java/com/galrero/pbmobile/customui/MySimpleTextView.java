/*
 * Draws a single string with one Paint, placing it inside the view's own bounds. Text, colour,
 * size and gravity each have a deferred setter and an invalidate-now setter, and both forms share
 * one private worker. Text, size and gravity changes recompute the draw origin. That calculation
 * needs the container rect from onSizeChanged and may shrink the Paint's text size to fit. Until
 * it succeeds, onDraw retries it.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.galrero.pbmobile.R;

public class MySimpleTextView extends View
{
    private String mText = "";
    private float mTop;
    private float mLeft;
    Paint mPaint;

    private int mInitColor;
    private int mColor;

    private int mGravity;
    /**
     * Pixel text size resolved in the constructors; initObjects applies it to the Paint only when
     * it is nonzero.
     */
    private float mSizeDimensionId;

    private Rect mContainerRect;

    public MySimpleTextView(Context context)
    {
        this(context, null);
    }

    public MySimpleTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public MySimpleTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mGravity = Gravity.CENTER;
        mSizeDimensionId = context.getResources().getDimension(R.dimen.pb_font_3);
        mInitColor = context.getResources().getColor(R.color.pb_color17);
        initObjects();
    }

    public MySimpleTextView(Context context, int gravity, int textSizeId)
    {
        super(context);
        mGravity = gravity;
        mSizeDimensionId = context.getResources().getDimension(textSizeId);
        // This constructor leaves mInitColor at 0, so the Paint starts with colour 0 until
        // updateTextColor is called.
        initObjects();
    }

    public String getText()
    {
        return mText;
    }

    public void updateTextColor(int newColor)
    {
        updateTextColorAndChooseRedraw(newColor, false);
    }

    public void updateTextColorAndInvalidateNow(int newColor)
    {
        updateTextColorAndChooseRedraw(newColor, true);
    }

    /**
     * Colour changes never move the text; without repaintNow the new colour appears at the next
     * draw.
     */
    private void updateTextColorAndChooseRedraw(int newColor, boolean repaintNow)
    {
        mColor = newColor;
        mPaint.setColor(mColor);
        if (repaintNow)
        {
            invalidate();
        }
    }

    public void updateText(String newText)
    {
        updateTextAndchoiceRedraw(newText, false);
    }

    public void updateTextAndInvalidateNow(String newText)
    {
        updateTextAndchoiceRedraw(newText, true);
    }

    private void updateTextAndchoiceRedraw(String newText, boolean repaintNow)
    {
        // Null-safe comparison, so only a changed string triggers re-layout. A null text makes
        // layout return early and onDraw draw nothing.
        if (mText == null ? newText != null : !mText.equals(newText))
        {
            mText = newText;
            calculateTextLocation();
        }
        if (repaintNow)
        {
            invalidate();
        }
    }

    public void updateTextSize(int resId)
    {
        updateTextSizeAndChooseRedraw(resId, false);
    }

    public void updateTextSizeAndInvalidateNow(int resId)
    {
        updateTextSizeAndChooseRedraw(resId, true);
    }

    private void updateTextSizeAndChooseRedraw(int resId, boolean repaintNow)
    {
        float size = getResources().getDimension(resId);
        mPaint.setTextSize(size);
        mSizeDimensionId = resId;
        calculateTextLocation();
        if (repaintNow)
        {
            invalidate();
        }
    }

    // Gravity.CENTER etc;
    public void updateTextGravity(int newGravity)
    {
        updateTextGravityAndChooseRedraw(newGravity, false);
    }

    // Gravity.CENTER etc;
    public void updateTextGravityAndInvalidate(int newGravity)
    {
        updateTextGravityAndChooseRedraw(newGravity, true);
    }

    private void updateTextGravityAndChooseRedraw(int newGravity,
            boolean repaintNow)
    {
        mGravity = newGravity;
        calculateTextLocation();
        invalidate();
    }

    private void calculateTextLocation()
    {
        if (mText == null || mContainerRect == null)
        {
            return;
        }

        Rect result = new Rect();// 用于存放文本绘制的区域

        float size = mPaint.getTextSize();
        int measuredWidth = 0;
        Paint.FontMetrics fontMetrics = null;
        int measuredHeight = 0;
        // Steps down by 2 from the Paint's current size until the text is strictly narrower and
        // shorter than the view. Starting at 30, if only 26 fits, then 30, 28 and 26 are tried.
        // Once the size drops to 10 or below, the loop ends. The Paint keeps the last size tried,
        // so later texts start from that smaller size.
        do
        {
            mPaint.setTextSize(size);
            measuredWidth = (int) mPaint.measureText(mText);
            fontMetrics = mPaint.getFontMetrics();
            measuredHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
            if (measuredWidth < mContainerRect.width() && measuredHeight < mContainerRect.height())
            {
                break;
            }
            size -= 2;
        }
        while (size > 10);

        // Only the horizontal result of the gravity is used; the vertical position below is always
        // centred.
        Gravity.apply(mGravity, measuredWidth, measuredHeight, mContainerRect, result);
        mLeft = result.left;
        // Centres the font box in the measured height and converts it to a baseline: height 60,
        // top -28 and bottom 8 give (60 - 36) / 2 + 28 = 40.
        mTop = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2.0f - fontMetrics.top;
    }

    private void initObjects()
    {
        mPaint = new Paint();//建立画笔
        mPaint.setColor(mInitColor);//设置颜色
        mPaint.setAntiAlias(true);//设置抗锯齿，减轻锯齿感
        mPaint.setTextAlign(Paint.Align.LEFT);//设置绘制文本，左对齐
        if (0 != mSizeDimensionId)
        {
            mPaint.setTextSize(mSizeDimensionId);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        mContainerRect = new Rect(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // An origin of (0,0) stands for not yet computed, as when the text arrived before the view
        // had a size.
        if (mLeft == 0 && mTop == 0)
            calculateTextLocation();
        if (mText != null && mPaint != null)
        {
            canvas.drawText(mText, mLeft, mTop, mPaint);
        }
    }
}
