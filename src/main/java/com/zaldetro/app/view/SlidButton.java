/*
 * An on/off switch drawn as a rounded track with a white knob. A finger lift goes through
 * performClick, which toggles the state through setChecked with press raised, so the listener can
 * read isPress() to tell a user tap from a change made in code. setChecked calls the listener only
 * when the value actually changes.
 */
package com.zaldetro.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关。用户点击切换时 isPress() 为 true，代码调用 setChecked 时为 false，
 * 监听者据此区分两种来源。
 */
public class SlidButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    /**
     * True only while performClick is running setChecked. It is reset before super.performClick
     * runs.
     */
    private boolean press;
    private OnCheckedChangeListener listener;

    public SlidButton(Context context) {
        this(context, null);
    }

    public SlidButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SlidButton button, boolean isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value again does nothing, so the listener never fires for an
        // unchanged state.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public boolean isPress() {
        return press;
    }

    public void setPress(boolean press) {
        this.press = press;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Claiming the down event is what makes the view receive the matching up.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The up event toggles without checking where the finger ended.
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // press is set before and cleared after setChecked, so it is true only inside the listener
        // callback for a user tap.
        press = true;
        setChecked(!checked);
        press = false;
        // Called after the toggle, so any click listener sees the new state.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // The default size is 50dp by 28dp, for example 100 by 56 px at density 2. resolveSize
        // lets an exact or smaller parent size win.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(checked ? Color.rgb(0xC8, 0x96, 0x2E) : Color.LTGRAY);
        // Radius h/2 turns the track ends into half circles.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob sits at the right end when checked and at the left end when unchecked, and its
        // radius is 3 px smaller than half the height.
        float cx = checked ? getWidth() - h / 2 : h / 2;
        canvas.drawCircle(cx, h / 2, h / 2 - 3, paint);
    }
}
