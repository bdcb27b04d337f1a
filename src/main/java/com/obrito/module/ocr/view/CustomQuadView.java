/*
 * The view is driven by the recognition engine through its ViewEvent callbacks. onDrawRect stores
 * the four corners of the detected card, and onDraw strokes them as a closed green outline. The
 * tip line at the top is set by setPicNo, by the engine's image errors or by a camera failure.
 * Each state change ends in postInvalidate, which may be called from any thread. A completed
 * common recognition and the back event go straight to the listener, while the time-out, plain
 * completion, light and pause callbacks do nothing here.
 */
package com.obrito.module.ocr.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import dalravex.cardrec.ViewEvent;
import dalravex.exocrengine.CardInfo;

/**
 * Card scan overlay of the general recogniser: draws the card outline the engine finds, shows its
 * tips, and passes the recognised card (or a back press) to the listener.
 */
public class CustomQuadView extends View implements ViewEvent {
    public interface OnRecEventListener {
        void onResult(CardInfo cardInfo);

        void onBack();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PointF tl, tr, br, bl;
    private String tip = "";
    private String picNo;
    private OnRecEventListener listener;

    public CustomQuadView(Context context) {
        this(context, null);
    }

    public CustomQuadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
        paint.setTextSize(40);
    }

    public void setOnRecEventListener(OnRecEventListener listener) {
        this.listener = listener;
    }

    public void setPicNo(String picNo) {
        this.picNo = picNo;
        // Any value other than "back", null included, selects the portrait-side tip; picNo itself
        // is only stored.
        tip = "back".equals(picNo) ? "请将身份证国徽面放入框内" : "请将身份证人像面放入框内";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(tip, 40, 80, paint);
        // Only tl is tested, because onDrawRect sets all four corners together and
        // refreshScanViewByRecoContinue clears only tl, so a null tl means no outline to draw.
        if (tl != null) {
            Path p = new Path();
            p.moveTo(tl.x, tl.y);
            p.lineTo(tr.x, tr.y);
            p.lineTo(br.x, br.y);
            p.lineTo(bl.x, bl.y);
            p.close();
            paint.setColor(Color.GREEN);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(p, paint);
        }
    }

    @Override
    public void onDrawRect(PointF TL, PointF TR, PointF BR, PointF BL) {
        tl = TL;
        tr = TR;
        br = BR;
        bl = BL;
        postInvalidate();
    }

    @Override
    public void imageOnErrorWithOrientation(ErrorType errorType, int orientation) {
        // IMAGE_NO_ERROR sets the tip to empty, so after a good frame even the side tip from
        // setPicNo stays hidden until setPicNo is called again.
        tip = errorType == ErrorType.IMAGE_NO_ERROR ? "" : "请调整证件位置，避免反光和遮挡";
        postInvalidate();
    }

    @Override
    public void onCameraDenied() {
        tip = "相机打开失败";
        postInvalidate();
    }

    @Override
    public void onRecoTimeOut(Bitmap bitImage) {
    }

    @Override
    public void onRecoCompleted(Parcelable recoResult) {
    }

    @Override
    public void refreshScanViewByRecoContinue() {
        // Clearing tl alone hides the outline; tr, br and bl keep their old values until the next
        // onDrawRect replaces them.
        tl = null;
        postInvalidate();
    }

    @Override
    public void onRecoCompletedCommon(CardInfo cardInfo) {
        // With no listener set, a recognised card is dropped here.
        if (listener != null) {
            listener.onResult(cardInfo);
        }
    }

    @Override
    public void onLightChange(float f) {
    }

    @Override
    public void refreshScanViewByRecoPause() {
    }

    @Override
    public void onBack() {
        if (listener != null) {
            listener.onBack();
        }
    }
}
