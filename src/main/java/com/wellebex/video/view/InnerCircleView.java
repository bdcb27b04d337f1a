/*
 * Draws a dark opaque overlay across the whole view and cuts a transparent circle out of it,
 * leaving a round window onto whatever lies behind. Only the two-argument constructor sets 80%
 * opacity and builds mPaint, the XOR transfer mode and the draw filter, so the other constructors
 * leave these null. onDraw paints the overlay and the hole again on every frame.
 */
package com.wellebex.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.video.R;

public class InnerCircleView  extends View{
    private Context mContext;
    /**
     * 初始化画笔，遮罩层混合模式为XOR
     */
    Paint mPaint;
    PorterDuffXfermode mPorterDuffXfermode;

    /**
     * 遮罩层图片
     */
    private Bitmap mSrcBitmap;
    /**
     * 原图片区域
     */
    RectF srcRect;
    PaintFlagsDrawFilter mDrawFilter;
    public InnerCircleView(Context context) {
        super(context);
        mContext = context;
    }

    public InnerCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
        mDrawFilter = new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG, Paint.DITHER_FLAG);

        setAlpha(0.8f);
    }

    public InnerCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    // 确定显示区域srcRect：(0,0)-(width,height)
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        srcRect = new RectF(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        initBitmap();
        super.onDraw(canvas);

        // This is the horizontal centre of the circle. The vertical centre 775 and the radius 450
        // below are fixed pixel values, so the hole does not scale with the view's height.
        int rw=getWidth()/2;


        Paint paint = new Paint();

        paint.setAntiAlias(false);
        paint.setColor(Color.parseColor("#000F1A"));
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // This path covers the full view rectangle and is filled with the opaque dark colour
        // before the hole is cut.
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.lineTo(0, 0);
        path.close();
        canvas.drawPath(path, paint);



        Path circlePath=new Path();
        circlePath.addCircle(rw, 775, 450, Path.Direction.CCW);


        // 用DST_OUT挖出一个透明的圆
        Paint holePaint = new Paint();
        holePaint.setAntiAlias(false);
        holePaint.setColor(Color.RED);
        holePaint.setStrokeWidth(3);
        holePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // DST_OUT clears destination pixels wherever the circle is drawn, so the RED colour never
        // appears and only the circle's coverage matters. For example, on a 1080-wide view the
        // cleared disc is centred at (540, 775) and spans y 325 to 1225.
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawPath(circlePath, holePaint);

    }
    private void initBitmap() {
        // Called at the start of every onDraw, so the drawable is fetched and stored in mSrcBitmap
        // on each frame.
        mSrcBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.rap)).getBitmap();
    }

}
