/*
 * Draws marker circles over a standard SeekBar at the progress values passed to setNodes, after
 * the bar's own drawing. Each marker is a gray ring with a white fill, placed along the track
 * between the left and right paddings.
 */
package com.galrero.pbmobile.trade.rzrq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class PbCustomRzSeekBar extends SeekBar {
    private int[] nodes;
    private Paint paint = new Paint();
    public PbCustomRzSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(android.R.color.holo_blue_dark));
        paint.setStrokeWidth(5);
    }

    /**
     * Values use the same units as getMax. invalidate redraws with the new markers, and a null or
     * empty array draws none.
     */
    public void setNodes(int[] nodes) {
        this.nodes = nodes;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Custom drawing code for nodes
        if (nodes != null && nodes.length > 0) {
            for (int node : nodes) {
                // Calculate the x coordinate for the node
                float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * (((float) node / getMax()));
                // Integer division, so a 41 px tall bar centers at y = 20 and the ring radius
                // below is 14. The white fill is drawn 2 px smaller inside the ring.
                float y = getHeight()/2;
                float radius = y-6;
                Paint paint =new Paint();
                paint.setColor(Color.GRAY);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3);
                canvas.drawCircle(x, y, radius, paint);
                Paint paint2 =new Paint();
                paint2.setColor(Color.WHITE);
                paint2.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, radius-2, paint2);
            }
        }
    }
}
