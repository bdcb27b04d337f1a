/*
 * Lets this list view report the full height of all its rows instead of a scrolling window, by
 * replacing the parent's height limit with a very large AT_MOST bound.
 */
package com.galrero.pbmobile.fenxi.strategy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PbStrategyListView extends ListView {
    public PbStrategyListView(Context context) {
        super(context);
    }

    public PbStrategyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbStrategyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //!!!重要
        int measureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        // The size is shifted right by two because MeasureSpec keeps the mode in the top two bits,
        // so a larger size would corrupt the mode.
        super.onMeasure(widthMeasureSpec, measureSpec);
    }
}
