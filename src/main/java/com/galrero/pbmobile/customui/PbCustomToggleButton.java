/*
 * Custom view that keeps one on/off flag, asks for 48 by 28 dp by default and repaints that flag
 * on each draw. Every state change passes through setChecked, whose invalidate call schedules
 * onDraw. The click path and setPreChecK store the new state before calling the listener, so the
 * listener reads the updated value. When the view is disabled, clicks are ignored and the track is
 * drawn faded.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galrero.uimanager.data.theme.PbThemeManager;

/**
 * Switch drawn as a rounded track with a round thumb. A click flips it and tells the listener;
 * setChecked changes the state silently, setPreChecK changes it and tells the listener.
 */
public class PbCustomToggleButton extends View implements View.OnClickListener {

    public interface OnToggleChangeListener {
        void onToggle(View view, boolean on);
    }

    private boolean mChecked;
    private OnToggleChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public PbCustomToggleButton(Context context) {
        this(context, null);
    }

    public PbCustomToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbCustomToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view is its own click listener, so a later setOnClickListener call replaces it and
        // clicks stop toggling.
        setOnClickListener(this);
    }

    public void setOnToggleChanged(OnToggleChangeListener listener) {
        mListener = listener;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setPreChecK(boolean checked) {
        setChecked(checked);
        if (mListener != null) {
            mListener.onToggle(this, mChecked);
        }
    }

    @Override
    public void onClick(View v) {
        if (isEnabled()) {
            setPreChecK(!mChecked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the dp default unless the parent's spec limits it; at density 2 the
        // request is 96 by 56 px.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Corner radius is half the height so the track ends are semicircles; the thumb is centred
        // at r or w - r with radius r - 3, leaving 3 px of track around it.
        float w = getWidth(), h = getHeight(), r = h / 2;
        mRect.set(0, 0, w, h);
        mPaint.setColor(mChecked ? PbThemeManager.getInstance().getColorById("c_22_22") : 0xFFC8C8C8);
        if (!isEnabled()) {
            // Only the track fades, because the setColor call that follows resets alpha to opaque
            // for the thumb.
            mPaint.setAlpha(100);
        }
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(mChecked ? w - r : r, r, r - 3, mPaint);
    }
}
