/*
 * Draws a one-time scanning frame on a transparent surface layered above the window. The frame is
 * a translucent dark veil with a rectangular hole cut out, blue corner brackets around the hole,
 * and a bitmap near the hole's top-left. When the surface is created, surfaceCreated records the
 * view's size and starts a new thread whose run() calls draw() once. draw() locks the canvas,
 * paints everything, and posts it in its finally block. The box geometry comes from ScreenW and
 * ScreenH, so both must be set before the thread starts.
 */
package com.wellebex.obmbase.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Animation;

import com.brivinix.util.log.ObmLog;
import com.wellebex.obmbase.R;

public class BorderView extends SurfaceView implements SurfaceHolder.Callback, Runnable
{
    private static final String TAG = "BorderView";
    private Canvas canvas;
    private SurfaceHolder surfaceHolder;
    private Thread drawThread;
    private Paint paint;
    private Paint paintLine;
    /**
     * View size in pixels, read in surfaceCreated; draw() derives every coordinate from these, and
     * both stay 0 until the surface exists.
     */
    private int ScreenW, ScreenH;
    boolean isFront = true; // false:背面

    public BorderView(Context context)
    {
        super(context);
    }

    public BorderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        drawThread = new Thread(this);

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);

        // A transparent surface format plus top Z order lets the pixels cleared in draw() show
        // whatever lies beneath this view.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // CLEAR mode ignores the paint colour and zeroes each pixel it covers, so filling the
        // rectangle with this paint punches a see-through hole in the dark veil.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));


        paintLine = new Paint();
        paintLine.setColor(Color.parseColor("#3EA0F8"));
        // 10-pixel strokes for the corner brackets; the 5-pixel shifts in draw() are half this
        // width.
        paintLine.setStrokeWidth(10);

        setKeepScreenOn(true);
    }

    @Override
    public void startAnimation(Animation animation)
    {
        super.startAnimation(animation);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        //取得控件的宽和高
        ScreenW = this.getWidth();
        ScreenH = this.getHeight();

        // A fresh thread is made on each surface creation, because a Thread can be started only
        // once; each one draws a single frame and exits.
        drawThread = new Thread(this);
        drawThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {

    }

    /**
     * Only stores the flag and requests a view redraw; the surface content itself is painted by
     * draw() on the drawing thread.
     */
    public void setFront(boolean front)
    {
        isFront = front;
        invalidate();
    }

    private void draw()
    {
        try
        {
            //获得canvas对象
            canvas = surfaceHolder.lockCanvas();
            // Black veil at alpha 100 of 255 over the whole surface, painted before the hole is
            // cleared out of it.
            canvas.drawARGB(100, 0, 0, 0);
            int boxH = (int) (ScreenH * 0.7);
            // The box height is 70% of the view height and its width is that height divided by
            // 0.63; for ScreenH 1000, boxH is 700 and boxW is (int)(700/0.63) = 1111.
            int boxW = (int) (boxH / 0.63);
            float offsetX = 0;
            float offsetY = 60;
            float offsetLine = 60;
            // Left and top use float halving while right and bottom use integer halving; for
            // ScreenW 2000 and ScreenH 1000 the rect runs from 444.5, 210 to 1555, 910, with
            // offsetY pushing it 60 pixels below centre.
            canvas.drawRect(new RectF((ScreenW - boxW) / 2f - offsetX, (ScreenH - boxH) / 2f + offsetY, (ScreenW - boxW) / 2 + boxW - offsetX, (ScreenH - boxH) / 2 + boxH + offsetY), paint);


            // Each corner gets a 60-pixel horizontal and a 60-pixel vertical line. The vertical
            // lines are shifted 5 pixels (half the stroke) so their ends reach the outer edge of
            // the horizontal stroke, which gives the bracket a square corner.
            canvas.drawLine((ScreenW - boxW) / 2f - offsetX, (ScreenH - boxH) / 2f + offsetY, (ScreenW - boxW) / 2f - offsetX + offsetLine, (ScreenH - boxH) / 2f + offsetY, paintLine);
            canvas.drawLine((ScreenW - boxW) / 2f - offsetX, (ScreenH - boxH) / 2f + offsetY - 5f, (ScreenW - boxW) / 2f - offsetX, (ScreenH - boxH) / 2f + offsetY - 5f + offsetLine, paintLine);

            canvas.drawLine((ScreenW - boxW) / 2 + boxW - offsetX - offsetLine, (ScreenH - boxH) / 2f + offsetY, (ScreenW - boxW) / 2 + boxW - offsetX, (ScreenH - boxH) / 2f + offsetY, paintLine);
            canvas.drawLine((ScreenW - boxW) / 2 + boxW - offsetX, (ScreenH - boxH) / 2f + offsetY - 5, (ScreenW - boxW) / 2 + boxW - offsetX, (ScreenH - boxH) / 2f + offsetY + offsetLine - 5, paintLine);

            canvas.drawLine((ScreenW - boxW) / 2f - offsetX, (ScreenH - boxH) / 2 + boxH + offsetY, (ScreenW - boxW) / 2f - offsetX + offsetLine, (ScreenH - boxH) / 2 + boxH + offsetY, paintLine);
            canvas.drawLine((ScreenW - boxW) / 2f - offsetX, (ScreenH - boxH) / 2 + boxH + offsetY - offsetLine - 5, (ScreenW - boxW) / 2f - offsetX, (ScreenH - boxH) / 2 + boxH + offsetY + 5, paintLine);

            canvas.drawLine((ScreenW - boxW) / 2 + boxW - offsetX - offsetLine, (ScreenH - boxH) / 2 + boxH + offsetY, (ScreenW - boxW) / 2 + boxW - offsetX, (ScreenH - boxH) / 2 + boxH + offsetY, paintLine);
            canvas.drawLine((ScreenW - boxW) / 2 + boxW - offsetX, (ScreenH - boxH) / 2 + boxH + offsetY - 5 - offsetLine, (ScreenW - boxW) / 2 + boxW - offsetX, (ScreenH - boxH) / 2 + boxH + offsetY - 5, paintLine);

            isFront = false;
            Resources r = getResources();
            // The cast assumes the drawable resource is a BitmapDrawable; any other type throws
            // ClassCastException, which the catch below logs.
            Bitmap b = ((BitmapDrawable) r.getDrawable(R.drawable.hsobm_guohui)).getBitmap();

            // The bitmap is drawn at its natural size, placed 10% of the box width and 10% of the
            // box height in from the box's top-left.
            canvas.drawBitmap(b, (float) ((ScreenW - boxW) / 2 + 0.1 * boxW), (float) ((ScreenH - boxH) / 2 + offsetY + boxH * 0.1), new Paint());

        } catch (Exception e)
        {
            // Any failure is only logged and nothing is redrawn afterwards; this includes a null
            // canvas from lockCanvas when the surface is not ready, which makes drawARGB throw.
            ObmLog.d(TAG, "draw() ---报错");
        } finally
        {
            //提交内容，释放canvas内存
            if (canvas != null)
            {
                // Releases the lock taken by lockCanvas and shows the frame, so the surface can be
                // locked again later.
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }

    }

    @Override
    public void run()
    {
        // One draw per thread: the frame stays on the surface until the surface is created again.
        draw();
    }

}
