package com.galrero.pbmobile.customui.render;

import android.graphics.Point;

import com.galrero.hqunit.data.PbStockRecord;

/**
 * The information box a chart shows at the cross line.
 */
public interface IPPopWindow {
    void popWindow(Point position, PbStockRecord stockRecord, Object... others);

    void dismiss();

    boolean isPopped();

    int getPopInfoWidth();

    int getX();
}
