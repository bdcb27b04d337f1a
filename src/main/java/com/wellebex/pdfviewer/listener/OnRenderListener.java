package com.wellebex.pdfviewer.listener;

/**
 * An interface for the callback that is invoked when initial rendering has been done
 */
public interface OnRenderListener {

    /**
     * Invoked when initial render is complete.
     *
     * @param nbPages pages amount in the document
     * @param pageWidth first page width
     * @param pageHeight first page height
     */
    void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight);
}
