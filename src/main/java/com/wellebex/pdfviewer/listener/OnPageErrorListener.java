package com.wellebex.pdfviewer.listener;

/**
 * An interface for the callback that is invoked on an error of loading page
 */
public interface OnPageErrorListener {

    /**
     * Invoked on an error of loading page
     *
     * @param page invalid page index
     * @param t cause of an error
     */
    void onPageError(int page, Throwable t);

}
