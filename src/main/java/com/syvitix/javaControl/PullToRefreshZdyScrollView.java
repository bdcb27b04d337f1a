/*
 * The pull library asks isReadyForPullStart before starting a pull. Here that is allowed only when
 * the inner tdxScollView sits at its very top, so a downward swipe mid-page scrolls the content
 * instead.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A page scroll view (tdxScollView) that is refreshed by pulling it down from its top.
 */
public class PullToRefreshZdyScrollView extends PullToRefreshBase<tdxScollView> {
    public PullToRefreshZdyScrollView(Context context) {
        super(context, Mode.PULL_FROM_START);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected tdxScollView createRefreshableView(Context context, AttributeSet attrs) {
        return new tdxScollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return getRefreshableView().isScrollToBottom();
    }
}
