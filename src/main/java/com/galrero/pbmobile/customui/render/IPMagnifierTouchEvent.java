package com.galrero.pbmobile.customui.render;

import android.graphics.PointF;

/**
 * Drives the magnifier shown while a line is drawn or dragged on a chart.
 */
public interface IPMagnifierTouchEvent {
    void intoMagnifyMode(PointF touchPoint, PbFFView sourceView);

    void magnifying(PointF touchPoint);

    void quitMagnifyMode(PointF touchPoint);
}
