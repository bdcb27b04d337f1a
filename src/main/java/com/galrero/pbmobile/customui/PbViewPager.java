/*
 * ViewPager that reports any PbHorizontalListView under a horizontal drag as scrollable, so the
 * pager leaves that gesture to the list instead of turning the page.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PbViewPager extends ViewPager {
    public PbViewPager(Context context) {
        super(context);
    }

    public PbViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof PbHorizontalListView) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
