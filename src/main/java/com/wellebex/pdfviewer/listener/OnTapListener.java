package com.wellebex.pdfviewer.listener;

import android.view.MotionEvent;

/**
 * An interface for the callback that is invoked on tap events
 */
public interface OnTapListener {

    /**
     * Invoked when the user performs a single tap on the PDF View
     *
     * @param e motion event
     * @return true when the tap event is handled
     */
    boolean onTap(MotionEvent e);

}
