/*
 * Not itself a View: it holds the check state and look settings and builds the row view in
 * getShowView. Drawables, text size, colour, spacing and image size are read only while building,
 * so their setters must run before getShowView to affect the row. mImage points at the image of
 * the most recently built row, which setChecked updates along with mbChecked.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tick box followed by its text (e.g. "remember account"); a tap on either flips it and tells
 * the listener.
 */
public class TextCheckBox {
    public interface ClickCheckListener {
        void click(View v, boolean bCheck);
    }

    private final Context mContext;
    private Drawable mChecked, mUnchecked;
    /**
     * The text size goes to TextView.setTextSize, so it is in sp; mSpace and mImageSize are raw
     * pixels in layout params.
     */
    private float mTextSize = 14;
    private int mTextColor = 0xff333333, mSpace = 8, mImageSize = 40;
    private boolean mbChecked;
    private ImageView mImage;
    private ClickCheckListener mListener;

    public TextCheckBox(Context context) {
        mContext = context;
    }

    public void setCheckDrawable(Drawable checked, Drawable unchecked) {
        mChecked = checked;
        mUnchecked = unchecked;
    }

    public void setTextProperty(float size, int color, int space) {
        mTextSize = size;
        mTextColor = color;
        mSpace = space;
    }

    public void setImageSize(int size) {
        mImageSize = size;
    }

    public void setClickCheckListener(ClickCheckListener listener) {
        mListener = listener;
    }

    public boolean isChecked() {
        return mbChecked;
    }

    public void setChecked(boolean checked) {
        mbChecked = checked;
        // Before any row exists only the flag changes; if no drawables were set, the image shows
        // nothing.
        if (mImage != null) mImage.setImageDrawable(checked ? mChecked : mUnchecked);
    }

    public View getShowView(String text, boolean checked) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        mImage = new ImageView(mContext);
        layout.addView(mImage, new LinearLayout.LayoutParams(mImageSize, mImageSize));
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextSize(mTextSize);
        tv.setTextColor(mTextColor);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = mSpace;
        layout.addView(tv, lp);
        // Sets both the flag and the image, so the row opens in the state passed here, overriding
        // any earlier setChecked.
        setChecked(checked);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips first, so the listener receives the new state, for example true after
                // tapping an unticked box.
                setChecked(!mbChecked);
                if (mListener != null) mListener.click(v, mbChecked);
            }
        });
        return layout;
    }
}
