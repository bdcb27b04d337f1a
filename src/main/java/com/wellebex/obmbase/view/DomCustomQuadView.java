/*
 * A plain View that outlines a four-corner quadrilateral in red and shows a tip string at its
 * centre, with no recognition-engine interface. Callers push corners through onDrawRect and tips
 * through imageOnError. onDrawRect copies the points and posts a redraw; imageOnError stores the
 * text and sends a Handler message so msgCallback receives it. Setters register the callbacks, and
 * onVisibilityChanged fires onShow on VISIBLE and onHide on INVISIBLE.
 */
package com.wellebex.obmbase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.brivinix.util.LogUtil;

@SuppressWarnings("deprecation")
public class DomCustomQuadView extends View {
    private static final String TAG = "CustomQuadView";

    private final Paint mPaint;
    private final Paint mTextPaint;
    private PointF tl, tr, br, bl;
    private Point screen = null;
    private boolean drawRect = true;
    private String imageOnErrorTips = "";
    private String imagePageTypeErrorTips = "";
    private Context mContext;
    private com.brivinix.util.Callback msgCallback;
    private com.brivinix.util.Callback success;
    private com.brivinix.util.Callback onShow;
    private com.brivinix.util.Callback onHide;
    /**
     * Bound to the looper of the thread that constructs the view. Each message hands msgCallback
     * the tip current when it is handled, so two quick imageOnError calls can both deliver the
     * later text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msgCallback != null) {
                msgCallback.onInvoke(imageOnErrorTips);
            }
        }
    };

    /**
     * Returns the real display size from the reflective Display.getRealSize call, falling back to
     * the DisplayMetrics width and height if that call throws.
     */
    public Point getRealScreenSize() {

        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        try {
            Point realSize = new Point();
            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
            screenWidth = realSize.x;
            screenHeight = realSize.y;
        } catch (Exception ignored) {
        }
        return new Point(screenWidth, screenHeight);
    }

    public DomCustomQuadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        screen = getRealScreenSize();

        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setTextSize(50);
        mPaint.setStrokeWidth(3);
        mPaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.RED);
        mTextPaint.setTextSize(35);

        // All corners start at the origin, and drawQuad skips any quad with a zero coordinate, so
        // nothing is outlined until real points arrive.
        tl = new PointF();
        tr = new PointF();
        br = new PointF();
        bl = new PointF();
    }

    public void setSuccess(com.brivinix.util.Callback success) {
        this.success = success;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawRect) {
            drawQuad(canvas, mPaint);
        }

        canvas.save();
        // After translating to the centre, drawText at (0,0) puts the text's left end and baseline
        // there; an empty tip draws nothing visible.
        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.drawText(imageOnErrorTips, 0, 0, mTextPaint);
        canvas.restore();
    }

    private void drawQuad(Canvas canvas, Paint paint) {
        canvas.save();
        Path mPath = new Path();
        mPath.moveTo(tl.x, tl.y);
        mPath.lineTo(tr.x, tr.y);
        mPath.lineTo(br.x, br.y);
        mPath.lineTo(bl.x, bl.y);
        mPath.lineTo(tl.x, tl.y);
        mPath.setLastPoint(tl.x, tl.y);
        mPath.close();
        // Drawing needs all eight coordinates to be non-zero, so a corner lying exactly on the
        // view's left or top edge hides the whole outline.
        if (tl.x == 0 || tl.y == 0 || tr.x == 0 || tr.y == 0 || br.x == 0 || br.y == 0 || bl.x == 0 || bl.y == 0) {

        } else {
            canvas.drawPath(mPath, paint);
        }
    }

    /**
     * Copies the four corners into the fields and uses postInvalidate, which may be called from a
     * thread other than the UI thread.
     */
    public void onDrawRect(PointF TL, PointF TR, PointF BR, PointF BL) {
        LogUtil.info(TAG, TL.toString() + TR.toString() + BR.toString() + BL.toString());
        tl.set(TL);
        tr.set(TR);
        br.set(BR);
        bl.set(BL);

        postInvalidate();
    }

    public void imageOnError(String typeTips) {
        // Stores the tip without invalidating the view, so the new text appears on screen only at
        // the next redraw.
        this.imageOnErrorTips = typeTips;
        handler.sendEmptyMessage(0);
    }

    public void setMsgCallback(com.brivinix.util.Callback msgCallback) {
        this.msgCallback = msgCallback;
    }

    public void setOnShow(com.brivinix.util.Callback onShow) {
        this.onShow = onShow;
    }

    public void setOnHide(com.brivinix.util.Callback onHide) {
        this.onHide = onHide;
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only VISIBLE and INVISIBLE are handled, so GONE triggers neither callback.
        if (visibility == VISIBLE) {
            if (onShow != null) {
                onShow.onInvoke(null);
            }
        } else if (visibility == INVISIBLE) {
            if (onHide != null) {
                onHide.onInvoke(null);
            }
        }
    }
}
