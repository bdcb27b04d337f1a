/*
 * Progress bar that can reserve a strip above the bar and draw a text label in it. When the label
 * text is non-empty, onMeasure adds the strip height to the measured height. onDraw then moves the
 * drawable's top edge down by that height, sizes the progress layer to the current fraction, lets
 * ProgressBar draw, and draws the label centered. setProgress ignores values below the highest one
 * accepted, until resetProgress clears it.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbProgressBar extends ProgressBar {
    public interface Formatter {
        public String getText(int progress);
    }

    private Formatter m_formatter;
    private int m_offset = 5;
    private TextPaint m_textPaint;
    /**
     * Kept beside the paint because the reserved strip height is computed from this value.
     */
    private float mFontSize = 10;
    private String mStrText = "";

    /**
     * Highest progress accepted so far.
     */
    private int mCurrentProgress = 0;

    public PbProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbProgressBar(Context context) {
        this(context, null);
    }

    public PbProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        m_textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        m_textPaint.density = getResources().getDisplayMetrics().density;
        // Label defaults are white, centered, bold and sized from pb_font_5; the setters below
        // override them.
        m_textPaint.setColor(getResources().getColor(R.color.pb_color3_white));
        m_textPaint.setTextAlign(Paint.Align.CENTER);
        mFontSize = getResources().getDimension(R.dimen.pb_font_5);
        m_textPaint.setTextSize(mFontSize);
        m_textPaint.setFakeBoldText(true);
    }

    public void setTextFormatter(Formatter formatter) {
        m_formatter = formatter;
    }

    public void setOffset(int off) {
        m_offset = off;
    }

    public void setText(String strText) {
        // Only stores the text; nothing here re-measures or redraws, so the strip appears on the
        // next layout pass.
        mStrText = strText;
    }

    public void setTextColor(int color) {
        m_textPaint.setColor(color);
    }

    public void setTextSize(float size) {
        mFontSize = size;
        m_textPaint.setTextSize(size);
    }

    public void setTextBold(boolean bold) {
        m_textPaint.setFakeBoldText(bold);
    }

    public void setTextAlign(Paint.Align align) {
        m_textPaint.setTextAlign(align);
    }

    public void setPaint(TextPaint paint) {
        // Replaces the whole paint, but mFontSize keeps the last setTextSize value, so the strip
        // height does not follow the new paint's size.
        m_textPaint = paint;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Null or empty text keeps ProgressBar's own size, with no strip.
        if (mStrText == null || mStrText.isEmpty())
            return;

        // 有文字时在进度条上方留出文字高度
        int newWidth = getMeasuredWidth();
        int newHeight = getMeasuredHeight() + getIndicatorHeight();

        setMeasuredDimension(newWidth, newHeight);
    }

    private int getIndicatorWidth() {
        if (mStrText != null && !mStrText.isEmpty()) {
            return (int) m_textPaint.measureText(mStrText) + 5;
        } else {
            return 0;
        }
    }

    private int getIndicatorHeight() {
        // The font height for mFontSize plus 5 pixels of padding.
        return PbViewTools.getFontHeight(mFontSize) + 5;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        Drawable progressDrawable = getProgressDrawable();

        if (mStrText != null && !mStrText.isEmpty()) {
            if (progressDrawable != null && progressDrawable instanceof LayerDrawable) {
                LayerDrawable  layerDrawable = (LayerDrawable )progressDrawable;
                for(int i = 0; i < layerDrawable.getNumberOfLayers(); i++)
                {
                    // Moves each layer's top edge to the strip height by editing the rect from
                    // getBounds directly rather than calling setBounds.
                    layerDrawable.getDrawable(i).getBounds().top = getIndicatorHeight();
                    layerDrawable.getDrawable(i).getBounds().bottom = layerDrawable.getDrawable(i).getBounds().height()+getIndicatorHeight();
                }
            }
            else if (progressDrawable != null) {
                progressDrawable.getBounds().top = getIndicatorHeight();
                progressDrawable.getBounds().bottom = progressDrawable.getBounds().height() + getIndicatorHeight();
            }
        }

        // Must come before super.onDraw so the progress layer is drawn at the width for the
        // current value.
        updateProgressBar();
        super.onDraw(canvas);

        if (mStrText == null || mStrText.isEmpty())
            return;

        canvas.save();

        int width = 0;
        if (progressDrawable != null && progressDrawable instanceof LayerDrawable)
        {
            width = ((LayerDrawable)progressDrawable).findDrawableByLayerId(R.id.progress).getBounds().right;
        }
        else if (progressDrawable != null)
        {
            width = progressDrawable.getBounds().right;
        }
        float ttY = 0.0f;

        canvas.translate(ttY, 0);

        String text = mStrText;

        // x is half the measured width, so with CENTER alignment the label sits mid-bar; y is the
        // baseline, at half the strip height plus 10 pixels.
        canvas.drawText(text, getMeasuredWidth()/2, getIndicatorHeight()/2 + 10 , m_textPaint);

        canvas.restore();
    }

    public synchronized void resetProgress()
    {
        mCurrentProgress = 0;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Example: at 50, setProgress(30) is ignored, but after resetProgress, 30 is accepted; an
        // equal value still passes and redraws.
        if (progress < mCurrentProgress)
        {
            return;
        } else {
            mCurrentProgress = progress;
        }
        super.setProgress(progress);
        invalidate();
    }

    private float getScale(int progress) {
        // A max of 0 or less gives 0 instead of dividing by zero.
        return getMax() > 0 ? (float) progress / (float) getMax() : 0;
    }

    private void updateProgressBar() {
        Drawable progressDrawable = getProgressDrawable();
        if (progressDrawable != null && progressDrawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
            Drawable progress = null;
            float scale = getScale(getProgress());
            progress = layerDrawable.findDrawableByLayerId(R.id.progress);
            int width = layerDrawable.getBounds().right - layerDrawable.getBounds().left;
            if (progress != null) {
                Rect r = progress.getBounds();
                // Width is the whole layer drawable's span: 200 wide at progress 30 of 100 gives
                // 200 × 0.3 + 0.5 = 60.5, cast to 60, so right = left + 60.
                r.right = r.left + (int) (width * scale + 0.5f);
                progress.setBounds(r);
            }
        }
    }
}
