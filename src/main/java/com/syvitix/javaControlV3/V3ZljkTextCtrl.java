/*
 * Lays out four tdxTextViews in a horizontal layout, each 0 wide with weight 0.25, so they split
 * the row equally until SetWeight. A method ending in n works on mText[n-1]. The object is not a
 * View; callers add the layout from GetShowView.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.javaControl.tdxTextView;

/**
 * One row of the main-force monitor: four text cells side by side (time, alert type on a
 * coloured badge, stock, value), sized by weights. Cell n is set by the methods ending in n.
 */
public class V3ZljkTextCtrl {
    private final LinearLayout mLayout;
    private final tdxTextView[] mText = new tdxTextView[4];

    public V3ZljkTextCtrl(Context context) {
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayout.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < 4; i++) {
            mText[i] = new tdxTextView(context, 1);
            // Index 3 is right-aligned, index 1 centred, and the other two left-aligned, all
            // vertically centred.
            mText[i].setGravity(i == 3 ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : i == 1 ? Gravity.CENTER : Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // Height wraps each cell's text; width comes only from the weight.
            mLayout.addView(mText[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
        }
    }

    public View GetShowView() {
        return mLayout;
    }

    /**
     * Weights are relative. For example, (2, 1, 2, 1) gives widths of 1/3, 1/6, 1/3 and 1/6 of the
     * row.
     */
    public void SetWeight(float w1, float w2, float w3, float w4) {
        float[] w = {w1, w2, w3, w4};
        // The cast holds because every cell was added with LinearLayout.LayoutParams.
        for (int i = 0; i < 4; i++) ((LinearLayout.LayoutParams) mText[i].getLayoutParams()).weight = w[i];
        mLayout.requestLayout();
    }

    /**
     * Margins of the badge cell on both sides.
     */
    public void SetLayoutParams2(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mText[1].getLayoutParams();
        // Sets the same margin on both sides of mText[1]; requestLayout makes the change take
        // effect.
        lp.leftMargin = lp.rightMargin = margin;
        mLayout.requestLayout();
    }

    public void SetBackgroundColor(int color) {
        mLayout.setBackgroundColor(color);
    }

    public void SetBackgroundDrawable2(Drawable d) {
        mText[1].setBackground(d);
    }

    public void SetTxtSize(float size) {
        // Sets all four cells; a later SetTextSize2 or SetTextSize4 overrides one of them.
        for (tdxTextView t : mText) t.setTextSize(size);
    }

    public void SetTextSize2(float size) {
        mText[1].setTextSize(size);
    }

    public void SetTextSize4(float size) {
        mText[3].setTextSize(size);
    }

    public void SetVisibility3(int visibility) {
        // GONE removes the cell and its weight, so the others widen; INVISIBLE keeps its share of
        // space.
        mText[2].setVisibility(visibility);
    }

    public void SetPadding1(int left, int right) {
        // Top and bottom padding are reset to 0.
        mText[0].setPadding(left, 0, right, 0);
    }

    public void SetPadding3(int left, int right) {
        mText[2].setPadding(left, 0, right, 0);
    }

    public void SetPadding4(int left, int right) {
        mText[3].setPadding(left, 0, right, 0);
    }

    public void SetText1(String s) {
        mText[0].setText(s);
    }

    public void SetText2(String s) {
        mText[1].setText(s);
    }

    public void SetText3(String s) {
        mText[2].setText(s);
    }

    public void SetText4(String s) {
        mText[3].setText(s);
    }

    public void SetTextColor1(int c) {
        mText[0].setTextColor(c);
    }

    public void SetTextColor2(int c) {
        mText[1].setTextColor(c);
    }

    public void SetTextColor3(int c) {
        mText[2].setTextColor(c);
    }

    public void SetTextColor4(int c) {
        mText[3].setTextColor(c);
    }
}
