package com.galrero.pbmobile.customui.render.klineview;

/**
 * What the K-line frame asks its page for when the user scrolls to the oldest bar or taps.
 */
public interface PbKLineGestureOperationListener {
    void requestMore();

    boolean isDataEnd();

    void switchToLandScape();

    void doubleClick();
}
