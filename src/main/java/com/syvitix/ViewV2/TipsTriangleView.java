/*
 * Draws a filled, anti-aliased isosceles triangle used as a tip arrow, pointing up or down by the
 * flag that initTriangleInfo sets along with the fill color; its size is fixed at construction.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;

public class TipsTriangleView extends View
{
    private boolean topFlag;
    private Paint mPaint = new Paint();
    private int mWidth;
    private int mHeight;

    public TipsTriangleView(Context context) {
        this(context,null);
    }

    public TipsTriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // Base size of 18 by 9 scaled by GetVRate; at a rate of 2 the view is 36 by 18 pixels.
        mWidth = (int)(18*tdxAppFuncs.getInstance().GetVRate());
        mHeight = (int)(9*tdxAppFuncs.getInstance().GetVRate());
    }

    public void initTriangleInfo(boolean topFlag,int paintColor)
    {
        this.topFlag = topFlag;
        mPaint.setColor(paintColor);
    }
    public int getTriangleWidth()
    {
        return mWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Always reports the fixed size, whatever the parent's measure specs allow.
        setMeasuredDimension(mWidth,mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path = new Path();
        // With topFlag the base lies on the bottom edge and the apex at top centre, at (18,0) for
        // a 36-wide view; otherwise the base runs along the top and the apex points down.
        if(topFlag)
        {
            path.moveTo(0,mHeight);
            path.lineTo(mWidth,mHeight);
            path.lineTo(mWidth/2,0);
        }
        else
        {
            path.moveTo(0,0);
            path.lineTo(mWidth,0);
            path.lineTo(mWidth/2,mHeight);
        }

        path.close();
        canvas.drawPath(path,mPaint);
    }
}
