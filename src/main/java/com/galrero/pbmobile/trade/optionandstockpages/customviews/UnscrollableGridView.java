/*
 * A GridView that takes the full height of all its items, so it lays out without scrolling inside
 * itself. onMeasure walks the adapter row by row and measures each child at the exact column
 * width. It keeps the tallest child of each row and adds these maxima up. The total is then passed
 * to GridView as an exact height. Without an adapter, it falls back to a very large AT_MOST
 * height.
 */
package com.galrero.pbmobile.trade.optionandstockpages.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class UnscrollableGridView extends GridView {

    private int totalHeight;
    private boolean hasMeasured;

    public UnscrollableGridView(Context context) {
        this(context, null);
    }

    public UnscrollableGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public UnscrollableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is reset on every pass because onMeasure can run many times.
        totalHeight = 0;
        if (getNumColumns() >= 0 && getAdapter() != null) {
            // The adapter must be a BaseAdapter, or this cast throws.
            BaseAdapter simpleListAdapter = (BaseAdapter) getAdapter();
            boolean forceContinue = true;
            // The loop stops when an index passes the item count or getView returns null. With 5
            // items in 2 columns, rows 0 and 1 are full, and row 2 measures index 4 and then stops
            // at index 5, so three row heights are summed. With 0 items, the height is 0.
            for (int row = 0; forceContinue; row++) {
                int maxHeightInRow = 0;

                for (int column = 0; column < getNumColumns(); column++) {
                    final int index = getNumColumns() * row + column;
                    if (index < simpleListAdapter.getCount()) {
                        View childView = simpleListAdapter.getView(index, null, null);
                        if (childView != null) {
                            // The huge AT_MOST bound lets each child report its natural height,
                            // while its width is pinned to the column width.
                            childView.measure(MeasureSpec.makeMeasureSpec(getColumnWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
                            maxHeightInRow = Math.max(maxHeightInRow, childView.getMeasuredHeightAndState());
                        } else {
                            forceContinue = false;
                            break;
                        }
                    } else {
                        forceContinue = false;
                        break;
                    }
                }
                totalHeight += maxHeightInRow;
            }

            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }

}
