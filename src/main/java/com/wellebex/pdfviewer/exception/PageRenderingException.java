package com.wellebex.pdfviewer.exception;

/**
 * Signals an error while rendering the given page
 */
public class PageRenderingException extends Exception {

    private final int page;

    public PageRenderingException(int page, Throwable cause) {
        super(cause);
        this.page = page;
    }

    public int getPage() {
        return page;
    }

}
