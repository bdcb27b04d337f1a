/*
 * Overlays a face box and its score on a transparent SurfaceView kept above other windows. init
 * sets the transparent format, the z-order and the paints. Each drawface call locks the surface
 * canvas, erases it and, when a face is present, draws the box scaled from the result's coordinate
 * space with the score above it. It then posts the canvas. Callers drive every frame; nothing here
 * draws on its own.
 */
package com.wellebex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dravelin.faceLiveSdk.HSFaceLivenessResult;
import com.dravelin.faceLiveSdk.HSFaceType;
import com.wellebex.notchlib.utils.ScreenUtils;

public class SurfaceDraw extends SurfaceView {

    private static String TAG = "SurfaceDraw";
    protected SurfaceHolder surfacehldr_;
    private Canvas canvas; //绘图的画布
    private Paint rectPaint; // 画笔
    private Paint pointPaint; // 画笔
    private Thread thread; // 绘制线程
    private float dim;
    private Paint textPaint;

    public SurfaceDraw(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SurfaceDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SurfaceDraw(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        surfacehldr_ = getHolder();
        // The transparent format together with setZOrderOnTop lets whatever lies beneath show
        // through the cleared pixels.
        surfacehldr_.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);  //设置surfaceview放在顶层
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint = new Paint();
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(Color.GREEN);
        textPaint = new Paint();
        textPaint.setStrokeWidth(2);
        textPaint.setStyle(Paint.Style.STROKE);
        // dim scales the stroke width and text size used in drawface.
        dim = ScreenUtils.getDensity(context);
    }

    /**
     * lockCanvas returns null while the surface is not ready, and then nothing is drawn. Any
     * exception, including one from a null result, is swallowed after the clear, and finally posts
     * whatever was drawn, so a locked canvas is always released.
     */
    public void drawface(HSFaceLivenessResult zipCodeList, boolean isAmplificat) {
        Canvas canvas = null;
        try {
            canvas = surfacehldr_.lockCanvas();
            if (canvas == null) {
                return;
            }
            canvas.drawColor(0x00000000);
            // A CLEAR paint erases the previous frame to fully transparent; the mode is then reset
            // to SRC so the box draws normally.
            rectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(rectPaint);
            rectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            rectPaint.setStrokeWidth(2 * dim);
            rectPaint.setStyle(Paint.Style.STROKE);
            rectPaint.setAntiAlias(true);
            // Box and text are green above a score of 0.64 and red otherwise.
            if (zipCodeList.score > 0.64) {
                rectPaint.setColor(Color.GREEN);
            } else {
                rectPaint.setColor(Color.RED);
            }
            if (zipCodeList.faceType != HSFaceType.HS_FACE_TYPE_NULL) {
                // Result coordinates are scaled as if from a 480 by 640 space, swapped to 640 by
                // 480 when the canvas is wider than tall; a 1080 by 1440 canvas gives 2.25 for
                // both.
                float wScale = canvas.getWidth() / 480.0f;
                float hScale = canvas.getHeight() / 640.0f;
                if (canvas.getWidth() > canvas.getHeight()) {
                    wScale = canvas.getWidth() / 640.0f;
                    hScale = canvas.getHeight() / 480.0f;
                }
                float left = zipCodeList.x * wScale;
                float top = zipCodeList.y * hScale;
                float right = left + zipCodeList.width * wScale;
                float botom = top + zipCodeList.height * hScale;
                // Mirrors horizontally: with canvas width 1080, x 100, box width 200 and scale
                // 2.25, left becomes 1080 - 675 = 405 and right becomes 1080 - 225 = 855.
                if (isAmplificat) {
                    left = canvas.getWidth() - (zipCodeList.width + zipCodeList.x) * wScale;
                    right = canvas.getWidth() - (zipCodeList.x) * wScale;
                }
                canvas.drawRect(left, top, right, botom, rectPaint);
                // The score text sits 10 px above the box's top-left corner and is skipped when
                // the score is not positive.
                if(zipCodeList.score>0) {
                    textPaint.setTextSize(dim * 20);
                    if (zipCodeList.score > 0.64) {
                        textPaint.setColor(Color.GREEN);
                        canvas.drawText(String.valueOf(zipCodeList.score), left, top - 10, textPaint);
                    } else {
                        textPaint.setColor(Color.RED);
                        canvas.drawText(String.valueOf(zipCodeList.score), left, top - 10, textPaint);
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            if (canvas != null) {
                surfacehldr_.unlockCanvasAndPost(canvas);
            }
        }


    }

}
