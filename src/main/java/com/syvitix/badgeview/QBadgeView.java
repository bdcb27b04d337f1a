/*
 * The badge view covers its target's whole frame, and onDraw paints a rounded pill at the chosen
 * gravity and offsets. Wrap either reuses the target's existing BadgeContainer or inserts a new
 * one in the target's place. bindTarget detaches the badge from any earlier frame and adds it over
 * the target. bindImageTarget adds an ImageView to the same frame instead.
 */
package com.syvitix.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Badge drawn on a corner of another view: a number (0 hides it, over 99 shows "99+"), a short
 * text, or an image. Binding puts the target into a frame that holds the badge over it, in the
 * target's place; binding again replaces the target's earlier badge.
 */
public class QBadgeView extends View {
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private int mGravity = Gravity.END | Gravity.TOP;
    private float mOffsetX, mOffsetY;

    public QBadgeView(Context context) {
        super(context);
        mBgPaint.setColor(Color.RED);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // The text size is 11 sp, converted with the screen's scaled density.
        mTextPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public QBadgeView setBadgeNumber(int number) {
        // Zero or a negative number gives "" and hides the view; 150 shows "99+".
        mText = number <= 0 ? "" : number > 99 ? "99+" : String.valueOf(number);
        setVisibility(mText.isEmpty() ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeText(String text) {
        mText = text == null ? "" : text;
        setVisibility(mText.isEmpty() ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    public String getBadgeText() {
        return mText;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    /**
     * Offsets are measured inward from the gravity edges; for example, 4 dp at density 3 gives 12
     * px.
     */
    public QBadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        float d = isDpValue ? getResources().getDisplayMetrics().density : 1f;
        mOffsetX = offsetX * d;
        mOffsetY = offsetY * d;
        return this;
    }

    /**
     * The frame that holds target and its badges, made in the target's place when needed.
     */
    static FrameLayout Wrap(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof BadgeContainer) {
            BadgeContainer c = (BadgeContainer) parent;
            // Removes every child except the target, so a badge or image bound earlier is dropped.
            // Removal runs from the end so the remaining indexes stay valid.
            for (int i = c.getChildCount() - 1; i >= 0; i--)
                if (c.getChildAt(i) != target) c.removeViewAt(i);
            return c;
        }
        BadgeContainer c = new BadgeContainer(target.getContext());
        if (parent != null) {
            // The container takes the target's index and layout params so the parent's layout does
            // not shift.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(c, index, lp);
        }
        c.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return c;
    }

    public QBadgeView bindTarget(View target) {
        if (target == null) return this;
        // A view can have only one parent, so the badge leaves its earlier frame before joining
        // the new one.
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        // The badge fills the frame so onDraw can place the pill anywhere over the target.
        Wrap(target).addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public void bindImageTarget(View target, ImageParams params) {
        if (target == null || params == null || params.getImageDrawable() == null) return;
        ImageView image = new ImageView(getContext());
        image.setImageDrawable(params.getImageDrawable());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, params.getLayoutGravity());
        int[] m = params.getMargin();
        lp.setMargins(m[0], m[1], m[2], m[3]);
        // Because Wrap clears the other children, an image badge replaces a text badge bound
        // earlier, and a later bind removes this image.
        Wrap(target).addView(image, lp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mText.isEmpty()) return;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The width is at least the height, so one digit makes a circle; for example, h 14 and
        // text 20 give w = max(14, 27) = 27.
        float h = fm.descent - fm.ascent, w = Math.max(h, mTextPaint.measureText(mText) + h / 2);
        // Absolute gravity resolves START and END with the layout direction; vertical gravity
        // needs no resolving.
        int hg = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK, vg = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        // Any horizontal gravity other than LEFT or CENTER_HORIZONTAL, including none, puts the
        // pill at the right edge.
        float cx = hg == Gravity.LEFT ? mOffsetX + w / 2 : hg == Gravity.CENTER_HORIZONTAL ? getWidth() / 2f : getWidth() - mOffsetX - w / 2;
        float cy = vg == Gravity.TOP ? mOffsetY + h / 2 : vg == Gravity.CENTER_VERTICAL ? getHeight() / 2f : getHeight() - mOffsetY - h / 2;
        // A radius of half the height gives fully rounded ends.
        canvas.drawRoundRect(new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2), h / 2, h / 2, mBgPaint);
        canvas.drawText(mText, cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }

    /**
     * Marker type that lets Wrap tell its own frame apart from any other parent.
     */
    static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
