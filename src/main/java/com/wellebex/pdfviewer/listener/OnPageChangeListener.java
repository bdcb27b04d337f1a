package com.wellebex.pdfviewer.listener;

/**
 * An interface for the callback that is invoked when page is changed
 */
public interface OnPageChangeListener {

    /**
     * Invoked after scrolling to some certain page.
     *
     * @param page current page index
     * @param pageCount all pages count
     */
    void onPageChanged(int page, int pageCount);
}
