/*
 * Operations a scroll indicator implements to attach to a PDFView, track position and page, show,
 * hide and detach.
 */
package com.wellebex.pdfviewer.scroll;

import com.wellebex.pdfviewer.PDFView;

public interface ScrollHandle {

    void setupLayout(PDFView pdfView);

    void destroyLayout();

    void setScroll(float position);

    void show();

    void hideDelayed();

    void hide();

    boolean shown();

    void setPageNum(int pageNum);

}
