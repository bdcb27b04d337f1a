/*
 * Horizontal scroll view that copies each change of its own scroll offset onto one paired view set
 * through setScrollView. Two of these paired with each other keep a header row and a body row
 * aligned.
 */
package com.galrero.pbmobile.customui.scrolltable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class PbSyncHorizontalScrollView extends HorizontalScrollView {
    private View mView;

    public PbSyncHorizontalScrollView(Context context) {
        super(context);
    }

    public PbSyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mView != null) {
            // The echo back stops because scrolling to the current offset causes no further
            // change.
            mView.scrollTo(l, t);
        }
    }

    public void setScrollView(View view) {
        this.mView = view;
    }
}
