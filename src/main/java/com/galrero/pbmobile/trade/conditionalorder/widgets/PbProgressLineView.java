/*
 * Draws a vertical step marker: an optional dashed line from the top, a ring whose diameter is the
 * view's width, and an optional dashed line from below the ring to the bottom of the view. The
 * ring sits topDashLineHeight down, so the upper line fills exactly the gap above it. setStyle
 * picks the ring colour and which lines show, from whether the point is selected and whether it is
 * the last item. All colours come from theme colour ids.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbProgressLineView extends View {
    private static final String TAG = "PbProcLineView";
    /**
     * The ring's stroke width, 2 dp in pixels, which is also used to keep the ring inside the
     * view's width.
     */
    private final int roundWidth = PbViewTools.dip2px(2);
    private Paint mRingPaint; // 画圆环的画笔
    private Paint mDashPaint;

    private RectF mRingRect;

    private int upDashLineVisibility = VISIBLE;
    private int downDashLineVisibility = VISIBLE;
    /**
     * The upper dashed line's length, which is also the vertical offset of the ring's bounding
     * square.
     */
    private int topDashLineHeight = PbViewTools.dip2px(8);

    public PbProgressLineView(Context context) {
        this(context, null);
    }

    public PbProgressLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRingPaint();
        initDashPaint();
    }

    private void initRingPaint() {
        mRingPaint = new Paint();
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(roundWidth);
        mRingPaint.setColor(PbThemeManager.getInstance().getColorById("c_21_2"));
    }

    /**
     * A selected point gets ring colour c_21_6 and hides its upper line, and the last item hides
     * its lower line. setRingColor's invalidate schedules a later redraw, so the visibility values
     * set after it still show on that draw.
     */
    public void setStyle(boolean pointSelected, boolean isListLastItem){
        setRingColor(pointSelected ? "c_21_6" : "c_21_2");
        setUpDashLineVisibility(pointSelected ? INVISIBLE: VISIBLE);
        setDownDashLineVisibility(isListLastItem ? INVISIBLE: VISIBLE);
    }

    public void setRingColor(String colorStr){
        if(mRingPaint == null){
            initRingPaint();
        }
        mRingPaint.setColor(PbThemeManager.getInstance().getColorById(colorStr));
        invalidate();
    }

    /**
     * Neither visibility setter invalidates, so a direct call takes effect only at the next
     * redraw.
     */
    public void setUpDashLineVisibility(int visibility){
        this.upDashLineVisibility = visibility;
    }

    public void setDownDashLineVisibility(int visibility){
        this.downDashLineVisibility = visibility;
    }

    private void initDashPaint(){
        int color = PbThemeManager.getInstance().getColorById("c_21_2");
        float length = PbViewTools.dip2px(1);
        float space = PbViewTools.dip2px(3);
        float dashLineStrokeWidth = PbViewTools.dip2px(1);
        // The dashes are 1 dp long with 3 dp gaps, and the effect starts 2 dp into the pattern.
        float[] intervals = new float[]{length,space}; // 线段长度与空白长度交替
        mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDashPaint.setStrokeWidth(dashLineStrokeWidth); // 设置画笔宽度
        mDashPaint.setColor(color); // 画笔颜色
        mDashPaint.setStyle(Paint.Style.STROKE); // 画笔填充样式

        PathEffect effects = new DashPathEffect(intervals, PbViewTools.dip2px(2));
        mDashPaint.setPathEffect(effects);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float xCenter = getWidth() * 0.5f; // 圆心的x坐标
        if (upDashLineVisibility == VISIBLE){
            canvas.drawLine(xCenter, 0, xCenter, topDashLineHeight, mDashPaint);
        }

        // Half the stroke is taken off so the stroke stays within the width. For example, a width
        // of 40 px and a stroke of 4 px give a radius of 18, so the ring's outer edge spans 0 to
        // 40 px.
        float radius = xCenter - roundWidth / 2; // 圆的半径
        mRingRect = new RectF(xCenter - radius, topDashLineHeight + xCenter - radius, xCenter
                + radius, topDashLineHeight + xCenter + radius);
        // A 360-degree sweep draws the full circle, and useCenter false keeps it a ring outline.
        canvas.drawArc(mRingRect, 360, 360, false, mRingPaint); // 画圆环
        if (downDashLineVisibility == VISIBLE){
            // The lower line starts at width plus topDashLineHeight, which is the bottom of the
            // ring's square, so it appears only if the view is taller than that.
            canvas.drawLine(xCenter, getWidth() + topDashLineHeight, xCenter, getHeight(), mDashPaint);
        }
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
