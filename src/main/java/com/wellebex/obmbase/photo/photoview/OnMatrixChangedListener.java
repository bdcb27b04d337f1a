/*
 * Callback contract that hands a RectF to whoever implements onMatrixChanged.
 */
package com.wellebex.obmbase.photo.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
