/*
 * A ScrollView that replaces the parent's height constraint with "at most maxHeight", so it grows
 * with its content until it reaches that cap and then scrolls.
 */
package com.wellebex.obmbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.wellebex.obmbase.R;

public class MaxHeightScrollView extends ScrollView {

    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MaxHeightScrollView);
        // Read from the mhsv_max_height attribute; when that attribute is missing, the px_300
        // dimension is used as the default.
        maxHeight = a.getDimensionPixelSize(
                R.styleable.MaxHeightScrollView_mhsv_max_height,
                (int) context.getResources().getDimension(R.dimen.px_300));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Discards the parent's height spec entirely, so even an exact height from the parent
        // becomes an upper bound of maxHeight.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
