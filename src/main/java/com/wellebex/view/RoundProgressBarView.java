/*
 * Draws a circular progress ring: a full circle in the ring colour first, then an arc in the
 * progress colour over it, starting at twelve o'clock and running clockwise for progress out of
 * maxProgress. Both colours come from resources in the constructor. Each setter stores its value
 * and calls postInvalidate, so onDraw repaints from the current fields. Size comes from the view's
 * width alone, with the centre at (width/2, width/2).
 */
package com.wellebex.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.upload.R;

public class RoundProgressBarView extends View {

    private Context context;
    private Paint mPaint;

    private int width;

    /**
     * In Canvas arc angles, -90 degrees is twelve o'clock, measured clockwise from three o'clock.
     */
    private int startAngle= -90;
    // 画笔的宽度
    private int ringWidth=10;
    // 当前进度
    private int progress=0;
    //最大进度
    private int maxProgress=100;

    private int ringColor=0xDCDCDC;
    // 进度条颜色
    private int progressColor= 0x6C85DB;


    public RoundProgressBarView(Context context) {
        this(context, null);
    }

    public RoundProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        Resources r = context.getResources();
        // Every constructor chains here, so these resource colours replace the field defaults
        // before any draw.
        ringColor=r.getColor(R.color.htjc_round_color);
        progressColor= r.getColor(R.color.htjc_progress_color);
        setPaint();
    }

    private void setPaint() {
        this.mPaint = new Paint();
        // 抗锯齿
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width=getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center= getWidth() / 2; //获取圆心的x坐标
        // ringWidth is recomputed from the width on every draw, so a value from setRingWidth holds
        // only until the next onDraw; a 250 px view gets 10 px.
        this.ringWidth= getWidth() / 25;//圆环的宽度
        drawOuterCircle(canvas, center, center);
        drawProgress(canvas, center, center);
    }

    /**
     * The radius is inset by half the stroke because the stroke is centred on the path: width 250
     * and ring 10 give radius 120, with the stroke spanning 115 to 125 from the centre. The sweep
     * is progress*360/maxProgress, so 25 of 100 gives 90 degrees, ending at three o'clock.
     */
    private void drawProgress(Canvas canvas, int centerX, int centerY) {
        //需要减去画笔宽度的一半再绘制以完全显示
        int radius = getWidth() / 2 - this.ringWidth / 2;
        //定义进度框颜色
        mPaint.setColor(progressColor);
        //设置画笔宽度
        mPaint.setStrokeWidth(ringWidth);
        //设置画笔空心
        mPaint.setStyle(Paint.Style.STROKE);
        //定义进度框内切矩形的大小
        RectF rectBorder = new RectF(centerX - radius, centerY - radius, centerX
                + radius, centerY + radius);
        //绘制进度框
        canvas.drawArc(rectBorder, startAngle, (float) ((double) progress * 360.0 / maxProgress), false, mPaint);
    }

    /**
     * Uses the same radius as drawProgress so the arc lies exactly on this circle; it is drawn
     * first so the arc covers it.
     */
    private void drawOuterCircle(Canvas canvas, int centerX, int centerY) {
        int radius = getWidth() / 2 - this.ringWidth / 2;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(ringColor);
        mPaint.setStrokeWidth(ringWidth);
        canvas.drawCircle(centerX, centerY, radius, mPaint);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Clamps into 0..maxProgress against the current max, so set the max before the progress;
     * postInvalidate allows calls from a non-UI thread.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > maxProgress) {
            progress = maxProgress;
        }
        this.progress = progress;
        postInvalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        postInvalidate();
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
        postInvalidate();
    }


    public void setRingWidth(int ringWidth) {
        this.ringWidth = ringWidth;
        postInvalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        postInvalidate();
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating: 10 dp at density 3 gives 30.5, then 30.
     */
    private int dip2px(int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
