package com.wellebex.pdfviewer.listener;

import android.graphics.Canvas;

/**
 * Allows to draw over the current page
 */
public interface OnDrawListener {

    /**
     * Invoked when the current page is drawn over.
     * The canvas is translated so that you can draw directly on the page without troubles
     *
     * @param canvas current canvas to draw
     * @param pageWidth current page width
     * @param pageHeight current page height
     * @param page page number that is drawn
     */
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int page);
}
