/*
 * A tappable bar of five evenly spaced stops. pointX maps a stop index to its x position, and
 * onDraw and onTouchEvent both use it. A finger lift selects the nearest stop and reports it,
 * while setCurrentProgress only clamps the value and redraws without calling the listener.
 */
package com.zaldetro.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字号选择条：一条横线上五个档位，点击最近的档位即选中并回调位置 0-4。
 */
public class SetTextSizeView extends View {
    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at the middle stop, index 2.
     */
    private int currentProgress = 2;
    private OnPointResultListener listener;

    public SetTextSizeView(Context context) {
        this(context, null);
    }

    public SetTextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3);
    }

    public interface OnPointResultListener {
        void onPointResult(int position);
    }

    public void setOnPointResultListener(OnPointResultListener listener) {
        this.listener = listener;
    }

    public void setCurrentProgress(int progress) {
        // Clamps into 0-4, so 7 becomes 4 and -1 becomes 0.
        currentProgress = Math.max(0, Math.min(COUNT - 1, progress));
        invalidate();
    }

    private float pointX(int i) {
        // The first and last stops are inset by half the height. For example, with width 400 and
        // height 40 the pad is 20 and the stops fall at 20, 110, 200, 290 and 380.
        float pad = getHeight() / 2f;
        return pad + (getWidth() - 2 * pad) * i / (COUNT - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift selects a stop, and returning true keeps the view receiving the
        // whole gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int nearest = 0;
            for (int i = 1; i < COUNT; i++) {
                // Strict less-than keeps the lower index on a tie, so a lift exactly halfway
                // between two stops picks the left one.
                if (Math.abs(pointX(i) - event.getX()) < Math.abs(pointX(nearest) - event.getX())) {
                    nearest = i;
                }
            }
            setCurrentProgress(nearest);
            if (listener != null) {
                listener.onPointResult(nearest);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setColor(Color.GRAY);
        canvas.drawLine(pointX(0), cy, pointX(COUNT - 1), cy, paint);
        for (int i = 0; i < COUNT; i++) {
            canvas.drawCircle(pointX(i), cy, 6, paint);
        }
        paint.setColor(Color.rgb(0xC8, 0x96, 0x2E));
        // The selected marker's radius is cy/2, a quarter of the view height.
        canvas.drawCircle(pointX(currentProgress), cy, cy / 2, paint);
    }
}
