package com.wellebex.pdfviewer.listener;

/**
 * An interface of callback with occurred error
 */
public interface OnErrorListener {

    /**
     * Callback with occurred error
     *
     * @param t error occurred
     */
    void onError(Throwable t);
}
