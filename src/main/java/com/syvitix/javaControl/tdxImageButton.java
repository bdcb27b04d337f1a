package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageButton;

import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * Image button taking its normal and pressed pictures from the skin by name. It can show a small
 * red dot in its top right corner (setImageVisibility 1 shows it, any other value hides it), used
 * for unread messages.
 */
public class tdxImageButton extends ImageButton {
    private boolean mbShowDot = false;
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public tdxImageButton(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        setScaleType(ScaleType.FIT_CENTER);
        setPadding(0, 0, 0, 0);
        mDotPaint.setColor(Color.RED);
    }

    public void SetResName(String normal, String press) {
        setImageDrawable(tdxButton.MakeStateDrawable(normal, press));
    }

    /** Background from the skin pictures normal and pressed, by name. */
    public void setBackgroundDrawable(String normal, String press) {
        setBackgroundDrawable(tdxButton.MakeStateDrawable(normal, press));
    }

    public void SetNormalResName(String normal) {
        setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(normal));
    }

    public void SetImgPadding(int padding) {
        int p = tdxAppFuncs.getInstance().GetValueByVRate(padding);
        setPadding(p, p, p, p);
    }

    public void setImgPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setGHGrzxPading(int padding) {
        SetImgPadding(padding);
    }

    public void setImageVisibility(int visibility) {
        mbShowDot = visibility == 1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mbShowDot) {
            float r = Math.max(3, Math.min(getWidth(), getHeight()) / 10f);
            canvas.drawCircle(getWidth() - getPaddingRight() - r, getPaddingTop() + r, r, mDotPaint);
        }
    }
}
