package com.wellebex.pdfviewer.listener;

/**
 * An interface for the callback that is invoked when scrolling perform on page that is being displayed
 */
public interface OnPageScrollListener {

    /**
     * Invoked on when page scrolling is performed
     *
     * @param page current page index number
     * @param positionOffset ranges from 0 to 1 of the current page
     */
    void onPageScrolled(int page, float positionOffset);

}
