package com.wellebex.obmbase.photo.photoview;

import android.view.MotionEvent;

/**
 * Callback when the user flings on the photo.
 *
 */
public interface OnSingleFlingListener {
    /**
     * The user fliped on the photo
     *
     * @param e1        the down event that started the fling
     * @param e2        the move event that triggered the fling
     * @param velocityX horizontal velocity
     * @param velocityY vertical velocity
     * @return if the listener consumes the callback
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
