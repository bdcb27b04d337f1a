package com.wellebex.pdfviewer.listener;

/**
 * An interface for the callback to be invoked when document has been loaded and initial settings have been done
 */
public interface OnLoadCompleteListener {

    /**
     * Called when document has been rendered, and its view is being displayed.
     *
     * @param nbPages pages amount in the document
     */
    void loadComplete(int nbPages);
}
