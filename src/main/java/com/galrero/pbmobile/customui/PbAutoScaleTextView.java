/*
 * Shrinks the text size until the text fits the view's width, searching between a preferred size
 * and a minimum. The fit is redone when the text changes and when the width changes. For
 * multi-line text only the widest line decides the size. The preferred size starts as the view's
 * initial text size and is replaced on theme change by the elder or normal size held in
 * PbTextView.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbAutoScaleTextView extends PbTextView {

    /**
     * A scratch copy of the view's paint, so sizes can be tried without altering the view's own
     * paint.
     */
    private Paint textPaint;
    private float preferredTextSize;
    private float minTextSize;

    private static final String TAG = PbAutoScaleTextView.class.getSimpleName();

    public PbAutoScaleTextView(Context context) {
        this(context, null);
    }

    public PbAutoScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.pbautoScaleTextViewStyle);
    }

    public PbAutoScaleTextView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new Paint();

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.PbAutoScaleTextView, defStyleAttr, 0);
        // Falls back to 10 px when the attribute is absent.
        minTextSize = a.getDimension(R.styleable.PbAutoScaleTextView_minTextSize,
                10);
        a.recycle();

        // Upper bound of the size search in refitText().
        preferredTextSize = this.getTextSize();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    /**
     * refitText() treats this value as pixels. It takes effect only at the next refit, triggered
     * by a text or width change.
     */
    public void setInitTextSize(float textSizeSp) {
        preferredTextSize = textSizeSp;
    }

    /**
     * Re size the font so the specified text fits in the text box
     * assuming the text box is the specified width.
     */
    private void refitText(String text, int textWidth) {
        if (textWidth <= 0 || text == null || text.length() == 0)
            return;

        textPaint.set(getPaint());
        // The widest line is chosen by measuring every line at the midpoint of the preferred and
        // minimum sizes. Only that line, plus a trailing "\n", is then fitted.
        if (text.contains("\n")) { // 如果包含回车换行符，取其最宽的一行来整体放大缩小
            String linestext[] = text.split("\n");
            int maxLine = 0;
            //先按中间值测一遍每行长度
            float textminSize = (preferredTextSize + minTextSize) / 2;
            textPaint.setTextSize(textminSize);
            float maxtextlen = 0;
            for (int i = 0; i < linestext.length; i++) {
                float linelen = textPaint.measureText(linestext[i]);
                //取出测量宽度最大的一行
                if (linelen > maxtextlen) {
                    maxLine = i;
                    maxtextlen = linelen;
                }
            }
            text = linestext[maxLine] + "\n";
        }

        // Left and right compound drawables (indices 0 and 2) take width from the text area; top
        // and bottom ones do not.
        int areaWidth = textWidth - getPaddingLeft() - getPaddingRight();
        Drawable[] drawables = this.getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            Drawable d = drawables[i];
            if ((i == 0 || i == 2) && d != null) {
                areaWidth -= d.getIntrinsicWidth();
            }
        }
        // Get the text view's raw text size
        float hi = preferredTextSize;
        float lo = minTextSize;
        final float threshold = 0.5f; // How close we have to be
        // Binary search that keeps lo as a size that fits. Example: hi 40, lo 10, so 25 is tried;
        // if it fits, lo becomes 25, and so on until the gap is at most 0.5. If the preferred size
        // is within 0.5 of the minimum, the loop never runs and the minimum is used.
        while ((hi - lo) > threshold) {
            float textSize = (hi + lo) / 2;
            textPaint.setTextSize(textSize);

            float textlen = textPaint.measureText(text);
            if (textlen >= (areaWidth)) {
                hi = textSize;
            } else {
                lo = textSize;
            }
        }
        // Use lo so that we undershoot rather than overshoot
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        // getWidth() is 0 before layout, so refitText() returns early here; onSizeChanged() does
        // the first real fit.
        refitText(text.toString(), this.getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Changes in height alone do not refit.
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // The elder size wins when it is set and the elder style is active; otherwise the normal
        // size is used if set.
        if (mPbTextElderSize != 0f && PbThemeManager.getInstance().isElderStyle()) {
            setInitTextSize(mPbTextElderSize);
        } else if (mPbTextSize != 0f) {
            setInitTextSize(mPbTextSize);
        }
    }
}
