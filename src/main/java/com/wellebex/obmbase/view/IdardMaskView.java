/*
 * Darkens the whole view with translucent black and then erases a centred window shaped like a
 * card, so whatever lies beneath shows through unshaded. Blue L-shaped markers are drawn at the
 * window's four corners. The window height is a fraction of the view height (see
 * getHeightPercent), and the width is that height divided by 0.64. The setters store a flag and
 * call invalidate; onDraw hands the canvas to drawCavas, which recomputes the whole layout from
 * the current size on every pass.
 */
package com.wellebex.obmbase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class IdardMaskView extends View {

    /**
     * Refreshed from getWidth/getHeight at the start of every draw, so they always match the
     * latest layout size.
     */
    private int ScreenW, ScreenH;
    private Paint paint;
    boolean isFront = true;
    private Paint paintLine;
    boolean scanMode = false;

    public IdardMaskView(Context context) {
        super(context);
        init();

    }

    public IdardMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    /**
     * Window height as a share of view height, 0.82 with bigMode and 0.7 without; a view 1000 px
     * high gives a window 820 or 700 px high.
     */
    public float getHeightPercent() {

        return bigMode ? 0.82f : 0.7f;

    }

    void init() {

        // With the CLEAR transfer mode this paint erases pixels to full transparency, so drawing
        // the rectangle cuts a hole in the dim layer; the gray colour is never actually seen.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // 重要
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));


        // Stroke width 10 is centred on each line, so each marker arm reaches 5 px to either side
        // of the window edge.
        paintLine = new Paint();
        paintLine.setColor(Color.parseColor("#3EA0F8"));
        paintLine.setStrokeWidth(10);


    }

    /**
     * Stores the flag and requests a redraw.
     */
    public void setFront(boolean isFront) {
        this.isFront = isFront;
        this.invalidate();
    }


    public void setScanMode(boolean scanMode) {
        this.scanMode = scanMode;
        this.invalidate();
    }

    /**
     * Written directly by IdcardAnchorView, which calls invalidate itself afterwards; a plain
     * assignment here does not trigger a redraw.
     */
    public boolean bigMode;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawCavas(canvas);

    }

    void initPic() {
        ImageView img = new ImageView(getContext());


    }

    // Dims the view, clears the card window in the middle and draws its corner markers.
    void drawCavas(Canvas canvas) {
        try {

            ScreenW = this.getWidth();
            ScreenH = this.getHeight();

            // Alpha 100 out of 255, so the area outside the window is dimmed, not blacked out.
            canvas.drawARGB(100, 0, 0, 0);


            // Example: in a 2000×1000 view without bigMode, h = 700 and w = (int)(700 / 0.64) =
            // 1093.
            int h = (int) (this.getHeight() * getHeightPercent());

            int w = (int) (h / 0.64);


            // jiao is the length of each corner arm in pixels; dw and dh are zero, so the window
            // stays exactly centred.
            float jiao = 60;
            float dw = 0;
            float dh = 0;


            // Continuing the 2000×1000 example, the erased window runs from (453.5, 150) to (1546,
            // 850). The right and bottom edges use integer halving, which truncates the half
            // pixel.
            canvas.drawRect(new RectF(
                    (ScreenW - w) / 2f - dw,
                    (ScreenH - h) / 2f + dh,
                    (ScreenW - w) / 2 + w - dw,
                    (ScreenH - h) / 2 + h + dh
            ), paint);


            // Top-left horizontal arm, drawn along the window's top edge.
            canvas.drawLine((ScreenW - w) / 2f - dw,
                    (ScreenH - h) / 2f + dh,
                    (ScreenW - w) / 2f - dw + jiao,
                    (ScreenH - h) / 2f + dh,
                    paintLine
            );


            // Top-left vertical arm; it starts 5 px above the edge so it covers the half-width of
            // the horizontal stroke and the corner looks closed.
            canvas.drawLine((ScreenW - w) / 2f - dw,
                    (ScreenH - h) / 2f + dh - 5,
                    (ScreenW - w) / 2f - dw,
                    (ScreenH - h) / 2f + dh - 5 + jiao,
                    paintLine
            );


            // Top-right horizontal arm, ending at the right edge.
            canvas.drawLine((ScreenW - w) / 2 + w - dw - jiao,
                    (ScreenH - h) / 2f + dh,
                    (ScreenW - w) / 2 + w - dw,
                    (ScreenH - h) / 2f + dh,
                    paintLine
            );


            // Top-right vertical arm, raised 5 px for the same overlap as the top-left corner.
            canvas.drawLine((ScreenW - w) / 2 + w - dw,
                    (ScreenH - h) / 2f + dh - 5,
                    (ScreenW - w) / 2 + w - dw,
                    (ScreenH - h) / 2f + dh + jiao - 5,
                    paintLine
            );


            // Bottom-left horizontal arm, along the bottom edge.
            canvas.drawLine((ScreenW - w) / 2f - dw,
                    (ScreenH - h) / 2 + h + dh,
                    (ScreenW - w) / 2f - dw + jiao,
                    (ScreenH - h) / 2 + h + dh,
                    paintLine
            );


            // Bottom-left vertical arm; it extends 5 px below the bottom edge to meet the
            // horizontal stroke.
            canvas.drawLine((ScreenW - w) / 2f - dw,
                    (ScreenH - h) / 2 + h + dh - jiao - 5,
                    (ScreenW - w) / 2f - dw,
                    (ScreenH - h) / 2 + h + dh + 5,
                    paintLine
            );


            // Bottom-right horizontal arm, shifted 5 px right so it overlaps the vertical arm's
            // stroke.
            canvas.drawLine((ScreenW - w) / 2 + w - dw - jiao + 5,
                    (ScreenH - h) / 2 + h + dh,
                    (ScreenW - w) / 2 + w - dw + 5,
                    (ScreenH - h) / 2 + h + dh,
                    paintLine
            );


            // Bottom-right vertical arm, rising jiao pixels from the bottom edge.
            canvas.drawLine((ScreenW - w) / 2 + w - dw,
                    (ScreenH - h) / 2 + h + dh - jiao,
                    (ScreenW - w) / 2 + w - dw,
                    (ScreenH - h) / 2 + h + dh,
                    paintLine
            );


        } catch (Exception ex) {
            // Any exception is only printed, so the frame may be left partly drawn.
            ex.printStackTrace();
        }
    }
}
