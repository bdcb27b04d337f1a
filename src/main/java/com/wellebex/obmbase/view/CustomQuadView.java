/*
 * Overlay for a card-recognition scan that implements the engine's ViewEvent callbacks. It
 * outlines the detected card quadrilateral in red, shows an error tip at the view centre, and
 * forwards events to callbacks the host registers. The engine reports corners through onDrawRect,
 * which copies them into the four PointF fields and posts a redraw; onDraw then strokes the quad
 * and draws the current tip. Error events set the tip string and send a Handler message so
 * msgCallback receives it. Recognition results go to the success callback, and visibility changes
 * fire onShow or onHide.
 */
package com.wellebex.obmbase.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.brivinix.util.LogUtil;
import com.brivinix.util.log.ObmLog;

import dalravex.cardrec.ViewEvent;
import dalravex.exocrengine.CardInfo;

@SuppressWarnings("deprecation")
public class CustomQuadView extends View implements ViewEvent {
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
     * Created with no Looper argument, so it binds to the thread that constructs the view;
     * messages relay the current tip to msgCallback on that thread rather than on the engine's
     * calling thread.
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
     * Starts from the DisplayMetrics size and, if the reflective getRealSize call succeeds,
     * replaces it with the full display size; any reflection failure keeps the metrics values.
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

    public CustomQuadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Needs mContext set first, because getRealScreenSize reaches the window service through
        // it.
        screen = getRealScreenSize();

        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setTextSize(50);
        mPaint.setStrokeWidth(3);
        mPaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.RED);
        mTextPaint.setTextSize(35);

        // All corners start at (0,0), which drawQuad treats as absent, so no outline is drawn
        // before the first onDrawRect.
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
        // The text starts at the centre point with its baseline there, so it extends rightward
        // from the middle rather than being centred on it.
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
        // A corner coordinate of exactly 0 on either axis suppresses the whole outline; for
        // example, a quad with tl at (0,120) is not drawn even if the other corners are valid.
        if (tl.x == 0 || tl.y == 0 || tr.x == 0 || tr.y == 0 || br.x == 0 || br.y == 0 || bl.x == 0 || bl.y == 0) {

        } else {
            canvas.drawPath(mPath, paint);
        }
    }

    @Override
    public void onDrawRect(PointF TL, PointF TR, PointF BR, PointF BL) {
        LogUtil.info(TAG, TL.toString() + TR.toString() + BR.toString() + BL.toString());
        // Values are copied into the existing PointF objects, so later changes to the caller's
        // points do not move the outline.
        tl.set(TL);
        tr.set(TR);
        br.set(BR);
        bl.set(BL);

        // postInvalidate schedules onDraw on the UI thread, so this method can be called from the
        // engine's thread.
        postInvalidate();
    }

    public void setMsgCallback(com.brivinix.util.Callback msgCallback) {
        this.msgCallback = msgCallback;
    }

    @Override
    public void imageOnErrorWithOrientation(ErrorType errorType, int orientation) {
        LogUtil.info(TAG, "imageOnErrorWithOrientation " + errorType.name() + orientation);
        // Each listed ErrorType selects a fixed tip, and IMAGE_NO_ERROR clears it; any other type
        // keeps the previous tip. The orientation value is only logged.
        if (errorType.equals(ErrorType.IMAGE_FOCUS_ERROT)) {
            imageOnErrorTips = "图像模糊";
        } else if (errorType.equals(ErrorType.IMAGE_REFLECTIVE_ERROR)) {
            imageOnErrorTips = "图像有反光";
        } else if (errorType.equals(ErrorType.IMAGE_ANGLE_ERROR)) {
            imageOnErrorTips = "变形过大";
        } else if (errorType.equals(ErrorType.IMAGE_POINT_ERROR)) {
            imageOnErrorTips = "缺角";
        } else if (errorType.equals(ErrorType.IMAGE_AREA_ERROR)) {
            imageOnErrorTips = "距离过远";
        } else if (errorType.equals(ErrorType.IMAGE_NO_ERROR)) {
            imageOnErrorTips = "";
        }

        // Relays the tip through the handler. The view is not invalidated here, so the on-screen
        // text changes on the next redraw, such as one posted by onDrawRect.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onCameraDenied() {
        Toast.makeText(getContext(), "onCameraDenied", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRecoTimeOut(Bitmap bitImage) {
    }

    @Override
    public void onRecoCompleted(Parcelable recoResult) {
        if (success != null) {
            // The Parcelable result is passed on unchanged; if no success callback is set, it is
            // dropped.
            success.onInvoke(recoResult);
        }
    }


    @Override
    public void refreshScanViewByRecoContinue() {
    }

    @Override
    public void onRecoCompletedCommon(CardInfo cardInfo) {
    }

    @Override
    public void onLightChange(float f) {
        // The light value is truncated to int for the log message only.
        ObmLog.i(TAG, "onLightChange = " + ((int) f) + "光线");
    }

    @Override
    public void refreshScanViewByRecoPause() {
    }

    @Override
    public void onBack() {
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
        // Only VISIBLE and INVISIBLE fire callbacks, so GONE fires neither; this method can also
        // run for a change on an ancestor, which is passed as changedView.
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
