/*
 * Draws a text label followed by a small stacked bar gauge: MAX_FLOOR dashes in a base color, with
 * the lowest floor+1 of them drawn again in a floor color. The label and the gauge's bottom dash
 * share one baseline, centered between mTop and mBottom, which onLayout sets from the view's
 * height. The label starts at a left margin, or is pushed against the right edge when right
 * alignment is on. Callers set name, floor and the flags, and the next draw uses them; nothing is
 * drawn while name is empty.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbIndicatorLine extends View {

    /**
     * Number of dashes in the full gauge.
     */
    static int MAX_FLOOR = 6;
    protected Paint mPaint;

    //绘制水平线的画笔
    protected Paint mLinePaint;
    protected int mTop;
    protected int mBottom;
    /**
     * Index of the highest lit dash; a negative value hides the gauge and removes its width from
     * right-aligned layout.
     */
    public int floor;
    boolean rightAlign;
    public String name;
    boolean showFloor;
    protected int mFontH;
    protected int mLineLeft;

    public PbIndicatorLine(Context context) {
        this(context, null);
    }

    public PbIndicatorLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbIndicatorLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();


    }


    /**
     * 初始化画笔
     */
    private void initPaint() {
        mPaint = new Paint();
        initTextPaint();
        mLinePaint = new Paint();
        initLinePaint();
        mFontH = PbViewTools.getFontHeight(getFont());
        showFloor = true;
    }

    public void showFloor(boolean show) {
        showFloor = show;
    }

    public void setRightAlign(boolean rightAlign) {
        this.rightAlign = rightAlign;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }


    /**
     * 以top,bottom的中心点为基准线，获取字体绘制的起始位置（baseline）
     */
    private int getMetricsCenter(int top, int bottom) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Centers the text's ascent in the band: with top 0, bottom 40 and ascent -13 the baseline
        // is (40 + 13) / 2 = 26 after truncation.
        int baseline = top + (int) ((bottom - top - fm.ascent) / 2);
        // Before onLayout has set a height the band is empty, so a fallback height of ceil(descent
        // - top) + 2 is used instead.
        if (bottom <= top) {
            baseline = top + (int) ((int) (Math.ceil(fm.descent - fm.top) + 2) - fm.ascent) / 2;
        }
        return baseline;
    }

    /**
     * 画标题
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(name)) {
            return;
        }

        int titleStartX = mLineLeft;
        if (rightAlign) {
            // Right alignment places the text so that both paddings, the text, the 6dp gap and the
            // 6dp gauge together end at the measured width.
            int titleStartX1 = getMeasuredWidth() - getTextWidth() - getFloorWidth();
            titleStartX = titleStartX1;
        }

        //绘制文字
        int titleEndX = titleStartX + (int) mPaint.measureText(name);
        int base = getTextBase();
        PbViewTools.DrawText(
                canvas,
                name,
                titleStartX,
                titleEndX,
                mTop,
                mBottom,
                mPaint);

        //绘制线

        int lineLeft = titleEndX + PbViewTools.dip2px(6f);

        // 画楼层
        if (showFloor && floor >= 0) {
            //画水平线
            setBaseLinePaint();
            // 每一根线的宽度
            int lineWidth = PbViewTools.dip2px(getContext(), 6f);
            // 2根线之间的距离
            int lineHeight = (int) getLineStrokeWidth() * 2 + 1;
            // Each dash is 6dp wide and dashes sit lineHeight apart, twice the stroke width plus
            // 1px; with a 2px stroke that is 5px, so six dashes run from base up to base - 25.
            int baseLineY = base;
            for (int i = 0; i < MAX_FLOOR; i++) {
                canvas.drawLine(lineLeft, baseLineY, lineLeft + lineWidth, baseLineY, mLinePaint);
                baseLineY -= lineHeight;
            }

            //画楼层水平线
            setFloorLinePaint();
            // Lit dashes are drawn over the base ones from the same baseline upward; floor 2
            // redraws the bottom three dashes.
            for (int i = 0; i < floor + 1; i++) {
                canvas.drawLine(lineLeft, base, lineLeft + lineWidth, base, mLinePaint);
                base -= lineHeight;
            }
        }
    }


    private int getTextBase() {
        //绘制文字基线
        int base = getMetricsCenter(mTop, mBottom);
        return base;
    }

    private int getTextWidth() {
        // Counts both paddings, the label and, when the gauge is shown, the 6dp gap before it.
        int textWidth = getPaddingLeft() + getPaddingRight() + (int) mPaint.measureText(name);
        int lineWidth = 0;
        if (showFloor) {
            lineWidth = getLinePadding();
        }
        return textWidth + lineWidth;
    }



    // 楼层线左边距
    private int getLinePadding() {
        return PbViewTools.dip2px(getContext(), 6f);
    }


    // 画楼层的区域宽度
    private int getFloorWidth() {
        // The gauge takes 6dp only when it is enabled and floor is non-negative, the same test
        // onDraw uses before drawing it.
        if (!showFloor) {
            return 0;
        }
        if (floor < 0) {
            return 0;
        }

        int width = PbViewTools.dip2px(getContext(), 6f);
        return width;
    }


    private int getFloorHeight() {
        return getPaddingBottom() + getPaddingTop() + PbViewTools.dip2px(getContext(), 18) * MAX_FLOOR;
    }

    public float getFont() {
        float pbFont = 14;
        float pixel = PbViewTools.dip2pxF(pbFont);
        return pixel;
    }

    public float getFontStrokeWidth() {
        return PbViewTools.dip2pxF(0.5f);
    }

    public int getTextColor() {
        String colorString = "c_21_2";
        int color  = PbThemeManager.getInstance().getColorById(colorString);
        return color;
    }


    public int getFloorColor() {
        String colorString = "c_25_34";
        int color  = PbThemeManager.getInstance().getColorById(colorString);
        return color;
    }

    public int getBaseColor() {
        String colorString = "c_25_35";
        int color  = PbThemeManager.getInstance().getColorById(colorString);
        return color;
    }

    public float getLineStrokeWidth() {
        return PbViewTools.dip2pxF(1.0f);
    }

    public int getHorizontalMargin() {
        return PbViewTools.dip2px(4);
    }

    public int getVerticalMargin() {
        return PbViewTools.dip2px(4);
    }

    //初始化画笔
    private void initTextPaint() {
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setColor(getTextColor());
        mPaint.setTextSize(getFont());

        mPaint.setTextAlign(Paint.Align.LEFT);

    }

    private void initLinePaint() {
        mLinePaint.setAntiAlias(true);//抗锯齿

        //绘制楼层
        mLinePaint.setStyle(Paint.Style.STROKE);
        // Stroke width also sets the dash spacing in onDraw, which derives lineHeight from
        // getLineStrokeWidth.
        mLinePaint.setStrokeWidth(getLineStrokeWidth());

    }
    private void setBaseLinePaint() {
        mLinePaint.setColor(getBaseColor());
    }
    private void setFloorLinePaint() {
        mLinePaint.setColor(getFloorColor());
    }

    /**
     * 在这个方法中，获取当前View的大小(长高)
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Positions are recorded only when the bounds changed and bottom is positive; otherwise
        // the earlier values are kept.
        if (!changed) {
            return;
        }

        if (bottom <= 0) {
            return;
        }

        PbLog.d("PbIndicatorLine", "onLayout:top=" + top + ",bottom=" + bottom + " right=" + right );

        mLineLeft = getHorizontalMargin();

        // Coordinates are made local to the view, so the band runs from 0 to the view's height;
        // e.g. top 100 and bottom 148 give mBottom 48.
        mBottom = bottom - top;
        mTop = 0;

    }

}
