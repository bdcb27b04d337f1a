package com.wellebex.gmubase.widget;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Pull-down refresh around a page's web view; off until a page turns it on. */
public class PullRefreshView extends SwipeRefreshLayout {
    public PullRefreshView(Context context) {
        super(context);
        setEnabled(false);
    }

    public void setPullRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    public void stopLoadMore() {
        setRefreshing(false);
    }
}
