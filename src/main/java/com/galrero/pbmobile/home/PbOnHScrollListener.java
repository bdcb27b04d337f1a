package com.galrero.pbmobile.home;

import com.galrero.pbmobile.customui.PbCHScrollView;

/**
 * Keeps the horizontal scroll views of a quote table (header and rows) scrolled together: the
 * view being touched reports its scroll, and the others follow.
 */
public interface PbOnHScrollListener {
    void onHScrollChanged(int l, int t, int oldl, int oldt);

    void resetToPos();

    void clearHScrollView();

    void setTouchedView(PbCHScrollView view);

    PbCHScrollView getTouchView();

    void addHScrollView(PbCHScrollView view);

    void addHViews(PbCHScrollView view);
}
