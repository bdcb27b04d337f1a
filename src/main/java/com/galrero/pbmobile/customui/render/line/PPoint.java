/*
 * Holds a point, its previous point and an index as private fields with no accessors.
 */
package com.galrero.pbmobile.customui.render.line;

import android.graphics.PointF;

public class   PPoint {
    private PointF pointF;
    private PointF prePointF;
    private int index;
}
