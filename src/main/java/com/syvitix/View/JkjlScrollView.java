package com.syvitix.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The list of the monitor pop-up, never taller than half the screen; beyond that it scrolls.
 */
public class JkjlScrollView extends ScrollView {
    public JkjlScrollView(Context context) {
        super(context);
    }

    public JkjlScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getResources().getDisplayMetrics().heightPixels / 2;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST));
    }
}
