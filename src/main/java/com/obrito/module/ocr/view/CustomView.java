/*
 * The owner passes the engine's edge bit mask to invalideView, which stores it and schedules a
 * redraw. onDraw recomputes the guide rectangle on every pass and colours each of its four sides
 * from one bit of that mask.
 */
package com.obrito.module.ocr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bank card scan overlay: a card-shaped guide in the middle; the engine marks which edges it has
 * found (bits 1 top, 2 right, 4 bottom, 8 left) and those are drawn green.
 */
public class CustomView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int edges;

    public CustomView(Context context) {
        super(context);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Rect getGuide() {
        // Before layout the view reports a width of 0, so the screen size is used instead; for a
        // width of 1000 the guide is 800 wide and 800*54/86 = 502 tall (integer division), centred
        // both ways.
        int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int h = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        int gw = w * 8 / 10, gh = gw * 54 / 86;
        return new Rect((w - gw) / 2, (h - gh) / 2, (w + gw) / 2, (h + gh) / 2);
    }

    public void invalideView(int edges) {
        this.edges = edges;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect g = getGuide();
        paint.setStrokeWidth(6);
        // Row i pairs with bit 1<<i, giving top=1, right=2, bottom=4, left=8; for example edges 5
        // draws the top and bottom green and the sides white.
        int[][] lines = {{g.left, g.top, g.right, g.top}, {g.right, g.top, g.right, g.bottom},
                {g.left, g.bottom, g.right, g.bottom}, {g.left, g.top, g.left, g.bottom}};
        for (int i = 0; i < 4; i++) {
            paint.setColor((edges & (1 << i)) != 0 ? Color.GREEN : Color.WHITE);
            canvas.drawLine(lines[i][0], lines[i][1], lines[i][2], lines[i][3], paint);
        }
    }
}
