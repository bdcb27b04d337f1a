package com.syvitix.ViewV2;

import android.content.Context;

import com.syvitix.javaControl.PullToRefreshZdyScrollView;

/**
 * The pull-down-to-refresh page scroll view of the configured list pages (tdxZdyListViewV2).
 */
public class PullToRefreshGgScrollView extends PullToRefreshZdyScrollView {
    public PullToRefreshGgScrollView(Context context) {
        super(context);
    }
}
