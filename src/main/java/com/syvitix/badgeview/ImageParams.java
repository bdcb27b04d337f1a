package com.syvitix.badgeview;

import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * Where and what an image badge is: its picture, its gravity on the target and its margins.
 */
public class ImageParams {
    private Drawable mDrawable;
    private int mGravity = Gravity.END | Gravity.TOP;
    private int mLeft, mTop, mRight, mBottom;

    public void setImageDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    public Drawable getImageDrawable() {
        return mDrawable;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public int getLayoutGravity() {
        return mGravity;
    }

    public void setMargin(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    public int[] getMargin() {
        return new int[]{mLeft, mTop, mRight, mBottom};
    }
}
