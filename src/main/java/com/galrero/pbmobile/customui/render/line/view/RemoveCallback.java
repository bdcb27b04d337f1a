package com.galrero.pbmobile.customui.render.line.view;

/**
 * Told when the user closes the interval statistic.
 */
public interface RemoveCallback {
    void onRemove();
}
