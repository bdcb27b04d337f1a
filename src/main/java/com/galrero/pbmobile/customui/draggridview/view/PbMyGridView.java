package com.galrero.pbmobile.customui.draggridview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid that takes the full height of its rows, for use inside a scroll view.
 */
public class PbMyGridView extends GridView {
    public PbMyGridView(Context context) {
        super(context);
    }

    public PbMyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbMyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
