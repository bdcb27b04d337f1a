/*
 * Setters store text, colours, padding, alignment or badges and call invalidate, so the next
 * onDraw repaints from the stored state. onMeasure sizes the cell from the text, or the hint when
 * the text is empty. onDraw either hands the canvas to the listener or calls DrawText, which
 * places the text from the padded box and the alignment bits and then lays out the badges. When
 * the combobox flag is set, touches swap between the normal and pressed backgrounds.
 */
package com.syvitix.ZdyTextView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;

import java.util.ArrayList;

/**
 * Light text cell drawn straight on the canvas (one line, no layout pass), used in quote lists and
 * bars. The alignment is a bit set: 0x1 left, 0x10 right, 0x1000 horizontal centre, 0x10000 top,
 * 0x100 vertical centre, 0x100000 bottom. Badge images added with AddImageName follow the text;
 * those added with mode 1 sit at the left edge and the text moves right by SetXOffSet. setText
 * clears the badges, so a reused list cell starts clean.
 */
public class tdxZdyTextView extends View {
    /**
     * DrawText tests HCENTER before RIGHT and TOP before BOTTOM; with neither bit set it falls
     * back to left and to vertical centre, so the LEFT and VCENTER bits are never read.
     */
    public static final int ALIGN_LEFT = 0x1, ALIGN_RIGHT = 0x10, ALIGN_VCENTER = 0x100, ALIGN_HCENTER = 0x1000, ALIGN_TOP = 0x10000, ALIGN_BOTTOM = 0x100000;

    public interface OnDrawListener {
        void OnDraw(Canvas canvas);
    }

    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected String mText = "";
    protected String mHint = "";
    protected int mTextColor = Color.BLACK;
    protected int mHintColor = Color.GRAY;
    protected int mAlign = ALIGN_LEFT | ALIGN_VCENTER;
    protected int mPadLeft, mPadTop, mPadRight, mPadBottom;
    /**
     * The offset moves only left-aligned text, but onMeasure always adds it to the width.
     */
    protected int mXOffSet = 0;
    /**
     * Gap put before each trailing badge, counted both in the room taken and in the drawing.
     */
    protected int mIconLeft = 0;
    /**
     * Parallel lists kept at the same index; mode 1 means a leading badge, and any other mode
     * means a trailing one.
     */
    protected final ArrayList<String> mImageNames = new ArrayList<>();
    protected final ArrayList<Integer> mImageModes = new ArrayList<>();
    protected boolean mbCommboxFlag = false;
    protected boolean mbPressed = false;
    protected String mBkgName, mBkgPressName;
    protected OnDrawListener mOnDrawListener;

    public tdxZdyTextView(Context context) {
        super(context);
        mPaint.setTextSize(tdxAppFuncs.getInstance().GetNormalSize());
    }

    public void setText(String text) {
        // Null becomes "" so measuring and drawing never meet a null string.
        mText = text == null ? "" : text;
        mImageNames.clear();
        mImageModes.clear();
        invalidate();
    }

    public String getText() {
        return mText;
    }

    public void setHint(String hint) {
        mHint = hint == null ? "" : hint;
        invalidate();
    }

    public void setHintTextColor(int color) {
        mHintColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public int GetTextColor() {
        return mTextColor;
    }

    public void setTextSize(float size) {
        mPaint.setTextSize(size);
        invalidate();
    }

    public float GetTextSize() {
        return mPaint.getTextSize();
    }

    public void SetBold(boolean bold) {
        mPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        invalidate();
    }

    public void setTextAlign(int align) {
        mAlign = align;
        invalidate();
    }

    public void setTextAlign(Paint.Align align) {
        // VCENTER is always added; for example, RIGHT gives 0x10 | 0x100 = 0x110.
        mAlign = ALIGN_VCENTER | (align == Paint.Align.CENTER ? ALIGN_HCENTER : align == Paint.Align.RIGHT ? ALIGN_RIGHT : ALIGN_LEFT);
        invalidate();
    }

    public void SetPadding(int left, int right) {
        mPadLeft = left;
        mPadRight = right;
        invalidate();
    }

    public void SetPadding(int left, int top, int right, int bottom) {
        mPadLeft = left;
        mPadTop = top;
        mPadRight = right;
        mPadBottom = bottom;
        invalidate();
    }

    public void SetXOffSet(int offset) {
        mXOffSet = offset;
        invalidate();
    }

    public void setIconLeft(int gap) {
        mIconLeft = gap;
        invalidate();
    }

    public void AddImageName(String name) {
        AddImageName(name, 0);
    }

    public void AddImageName(String name, int mode) {
        // Duplicate names are kept and drawn twice.
        if (name == null || name.isEmpty()) return;
        mImageNames.add(name);
        mImageModes.add(mode);
        invalidate();
    }

    public void SetCommboxFlag(boolean flag) {
        // Does not redraw; it only enables the pressed background in onTouchEvent.
        mbCommboxFlag = flag;
    }

    public void SetCommBoxBkg(String normal, String press) {
        mBkgName = normal;
        mBkgPressName = press;
        ResetBkg();
    }

    public void SetOnDrawListener(OnDrawListener listener) {
        mOnDrawListener = listener;
        invalidate();
    }

    protected void ResetBkg() {
        // The pressed name is used only when it is set; a null normal name leaves the current
        // background unchanged.
        String name = mbPressed && mBkgPressName != null ? mBkgPressName : mBkgName;
        if (name != null) setBackground(tdxAppFuncs.getInstance().GetResDrawable(name));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mbCommboxFlag && isEnabled()) {
            int action = event.getAction();
            // DOWN presses and MOVE keeps the current state, so UP, CANCEL or a MOVE after release
            // all clear it.
            boolean pressed = action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE && mbPressed);
            if (pressed != mbPressed) {
                mbPressed = pressed;
                ResetBkg();
                invalidate();
            }
        }
        // The event always reaches the base View, so click listeners still fire.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Badges are not counted here. For example, text 40.2 px wide gives 41, plus padding 4 + 4
        // and an offset of 10, for 59; resolveSize then applies the parent's limit.
        int w = (int) Math.ceil(mPaint.measureText(mText.isEmpty() ? mHint : mText)) + mPadLeft + mPadRight + mXOffSet;
        int h = (int) Math.ceil(fm.descent - fm.ascent) + mPadTop + mPadBottom;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The listener replaces the text drawing entirely; the background has already been drawn
        // by super.onDraw.
        if (mOnDrawListener != null) {
            mOnDrawListener.OnDraw(canvas);
            return;
        }
        DrawText(canvas, 0, 0, getWidth(), getHeight());
    }

    protected void DrawText(Canvas canvas, int l, int t, int r, int b) {
        boolean hint = mText.isEmpty();
        String text = hint ? mHint : mText;
        mPaint.setColor(hint ? mHintColor : mTextColor);
        int left = l + mPadLeft, right = r - mPadRight, top = t + mPadTop, bottom = b - mPadBottom;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Every badge is drawn square to the line height, measured from ascent to descent.
        int iconSize = (int) (fm.descent - fm.ascent);
        // Images that trail the text take room on the line too.
        int trail = 0;
        for (int i = 0; i < mImageNames.size(); i++) {
            // Leading badges sit at the left edge and do not push the text, so only trailing ones
            // count toward the centred or right-aligned position.
            if (mImageModes.get(i) == 1) continue;
            Drawable d = tdxAppFuncs.getInstance().GetResDrawable(mImageNames.get(i));
            if (d == null) continue;
            trail += IconWidth(d, iconSize) + mIconLeft;
        }
        float textW = mPaint.measureText(text);
        float x;
        // For example, left 0, right 100, text 40 and trailing badges 20 give x = 20: the text
        // spans 20 to 60 and the badges follow it.
        if ((mAlign & ALIGN_HCENTER) != 0) x = left + (right - left - textW - trail) / 2f;
        else if ((mAlign & ALIGN_RIGHT) != 0) x = right - textW - trail;
        else x = left + mXOffSet;
        float y;
        if ((mAlign & ALIGN_TOP) != 0) y = top - fm.ascent;
        else if ((mAlign & ALIGN_BOTTOM) != 0) y = bottom - fm.descent;
        else y = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, x, y, mPaint);
        // Badges start at the ascent line, so they share the text's line height.
        float iconTop = y + fm.ascent;
        // Leading badges start at the padded left edge whatever the offset; trailing ones start
        // one gap after the text.
        float lead = left, after = x + textW + mIconLeft;
        for (int i = 0; i < mImageNames.size(); i++) {
            Drawable d = tdxAppFuncs.getInstance().GetResDrawable(mImageNames.get(i));
            if (d == null) continue;
            int ih = iconSize, iw = IconWidth(d, ih);
            float ix = mImageModes.get(i) == 1 ? lead : after;
            d.setBounds((int) ix, (int) iconTop, (int) ix + iw, (int) iconTop + ih);
            d.draw(canvas);
            // Leading badges stack rightward with no gap, while trailing ones add the gap after
            // each.
            if (mImageModes.get(i) == 1) lead += iw;
            else after += iw + mIconLeft;
        }
    }

    /** An image drawn at the text's height keeps its aspect ratio. */
    private static int IconWidth(Drawable d, int height) {
        // For example, a 30 × 20 image drawn at height 16 is 24 wide; a zero intrinsic height
        // gives a square.
        return d.getIntrinsicHeight() > 0 ? d.getIntrinsicWidth() * height / d.getIntrinsicHeight() : height;
    }
}
