package com.galrero.pbmobile.customui.render;

import android.graphics.PointF;

/**
 * Told while the user marks an interval on the K-line for its statistics.
 */
public interface IPStatisticTouchEvent {
    void enterStatisticMode(PointF downPoint, PointF movePoint, PbFFView sourceView);

    void pointMoving(PointF downPoint, PointF movePoint);

    void exitStatisticMode();
}
