/*
 * Stops a HorizontalScrollView from taking touch gestures away from its children unless more than
 * five title cells were reported through setChildTitleCounts. The count starts at 0, so until it
 * is set the children keep every gesture.
 */
package com.galrero.pbmobile.trade.tradedetailpages.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class PbTradeHorizontalScrollView extends HorizontalScrollView {

    private int childTitleCellsCount;
    public PbTradeHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public PbTradeHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbTradeHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setChildTitleCounts(int count){
        this.childTitleCellsCount = count;
    }
    private void init() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Example: a count of 6 uses the normal intercept check, while a count of 5 returns false.
        if(childTitleCellsCount>5){
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
}
