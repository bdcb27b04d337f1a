/*
 * Wraps the linked-table list in the pull-to-refresh frame from the pulltorefresh library. The
 * base class asks createRefreshableView for the inner list and reads the scroll direction to know
 * which way a pull counts.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * The list of the linked quote tables (tdxZdyHVScrollView) inside a pull-down-to-refresh frame.
 */
public class PullToRefreshTdxListView extends PullToRefreshAdapterViewBase<tdxZdyHVScrollView.CustomListView> {
    public PullToRefreshTdxListView(Context context) {
        super(context);
    }

    public PullToRefreshTdxListView(Context context, Mode mode) {
        super(context, mode);
    }

    /**
     * Vertical, so the frame treats up and down drags over the list as pulls.
     */
    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected tdxZdyHVScrollView.CustomListView createRefreshableView(Context context, AttributeSet attrs) {
        tdxZdyHVScrollView.CustomListView lv = new tdxZdyHVScrollView.CustomListView(context);
        // Gives the inner list the platform's standard list id.
        lv.setId(android.R.id.list);
        return lv;
    }
}
