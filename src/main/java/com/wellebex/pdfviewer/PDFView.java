/*
 * Opens the PDF with Pdfium and renders every page up front into a full-width bitmap held by an
 * ImageView in a vertical LinearLayout. fromFile returns a Configurator bound to this view; its
 * load() calls recycle() to drop any previous document, builds the pages, calls onLoad with the
 * page count and jumps to the default page. Scrolling recomputes the current page, and
 * onPageChange fires only when it changes. Detaching from the window closes the document and
 * removes the page views.
 */
package com.wellebex.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.wellebex.pdfviewer.listener.OnLoadCompleteListener;
import com.wellebex.pdfviewer.listener.OnPageChangeListener;
import com.wellebex.pdfviewer.listener.OnPageErrorListener;

import java.io.File;

/**
 * Shows a PDF's pages one under another at the view's width, scrolled vertically; the page whose
 * area holds the middle of the view is the current page. Set up through fromFile(...)...load().
 */
public class PDFView extends ScrollView {
    private final LinearLayout pages;
    private final PdfiumCore core;
    private PdfDocument document;
    /**
     * -1 means no page is current yet, so the next setCurrentPage call always reports a change.
     */
    private int pageCount, currentPage = -1;
    private Configurator config;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        core = new PdfiumCore(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        pages.setBackgroundColor(Color.LTGRAY);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Scrolls so that page starts at the top. */
    public void jumpTo(int page) {
        // Out-of-range indexes are ignored, including -1 when the document has no pages.
        if (page >= 0 && page < pages.getChildCount()) {
            scrollTo(0, pages.getChildAt(page).getTop());
            setCurrentPage(page);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Example: with a view height of 1000 scrolled to t = 2500, middle is 3000 and the first
        // page whose bottom is below 3000 becomes current.
        int middle = t + getHeight() / 2;
        for (int i = 0; i < pages.getChildCount(); i++) {
            // Children are ordered top to bottom, so the first bottom past the middle holds it;
            // when the middle falls in the spacing below a page, the next page is chosen.
            if (middle < pages.getChildAt(i).getBottom()) {
                setCurrentPage(i);
                return;
            }
        }
    }

    private void setCurrentPage(int page) {
        if (page != currentPage) {
            currentPage = page;
            // The listener gets the zero-based page index and the total page count.
            if (config != null && config.pageChange != null) {
                config.pageChange.onPageChanged(page, pageCount);
            }
        }
    }

    private void load(Configurator c) {
        // Closing the previous document and removing its views first lets the same view load
        // another file.
        recycle();
        config = c;
        try {
            // A file that cannot be opened or parsed is reported as page 0 to onPageError; the
            // view stays empty and onLoad is not called.
            document = core.newDocument(ParcelFileDescriptor.open(c.file, ParcelFileDescriptor.MODE_READ_ONLY), null);
        } catch (Exception e) {
            if (c.pageError != null) {
                c.pageError.onPageError(0, e);
            }
            return;
        }
        pageCount = core.getPageCount(document);
        // Before the first layout the view width is 0, so the screen width is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < pageCount; i++) {
            ImageView page = new ImageView(getContext());
            page.setAdjustViewBounds(true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = c.spacing;
            try {
                // Clamping to 1 avoids dividing by zero. Example: width 1080 and a 595 x 842 point
                // page give a height of 1080 * 842 / 595 = 1528 in integer division.
                int pw = Math.max(1, core.getPageWidthPoint(document, i)), ph = Math.max(1, core.getPageHeightPoint(document, i));
                // Every page bitmap stays in memory at 4 bytes per pixel, so the example page
                // takes about 6.6 MB and memory grows with the page count.
                Bitmap bmp = Bitmap.createBitmap(width, Math.max(1, width * ph / pw), Bitmap.Config.ARGB_8888);
                // A new bitmap is transparent; filling it white keeps areas the page does not
                // paint from showing the grey layout behind them.
                bmp.eraseColor(Color.WHITE);
                core.renderPageBitmap(document, bmp, i, 0, 0, bmp.getWidth(), bmp.getHeight());
                page.setImageBitmap(bmp);
            } catch (Exception e) {
                if (c.pageError != null) {
                    c.pageError.onPageError(i, e);
                }
            }
            // A page that failed to render is still added as an empty view, so child index and
            // page number stay equal.
            pages.addView(page, lp);
        }
        if (c.load != null) {
            c.load.loadComplete(pageCount);
        }
        // Resetting after onLoad means the jump below always reports the default page through
        // onPageChange.
        currentPage = -1;
        // A default page past the end is clamped to the last page, while a negative one is ignored
        // by jumpTo; with zero pages the argument is -1 and nothing happens.
        jumpTo(Math.min(c.defaultPage, pageCount - 1));
    }

    private void recycle() {
        pages.removeAllViews();
        if (document != null) {
            core.closeDocument(document);
            document = null;
        }
        pageCount = 0;
        currentPage = -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    /** Options of one document load. */
    public class Configurator {
        private final File file;
        /**
         * Both default to 0: open at the first page with no gap between pages.
         */
        private int defaultPage, spacing;
        private OnPageChangeListener pageChange;
        private OnLoadCompleteListener load;
        private OnPageErrorListener pageError;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener l) {
            pageChange = l;
            return this;
        }

        /** Annotations are drawn as part of the page. */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener l) {
            load = l;
            return this;
        }

        public Configurator spacing(int px) {
            spacing = px;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener l) {
            pageError = l;
            return this;
        }

        /**
         * Rendering happens synchronously on the calling thread, and the page views are added
         * there, so call it on the UI thread.
         */
        public void load() {
            PDFView.this.load(this);
        }
    }
}
