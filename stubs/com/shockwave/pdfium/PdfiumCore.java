// Stand-in for the pdfium binding (the native pdfium library is not served): documents are opened
// and pages drawn by the platform's android.graphics.pdf.PdfRenderer. It cannot open
// password-protected files.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfiumCore {
    private final Context context;

    public PdfiumCore(Context context) {
        this.context = context.getApplicationContext();
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        try {
            return new PdfDocument(fd, new PdfRenderer(fd));
        } catch (SecurityException e) {
            throw new IOException("password-protected PDF is not supported", e);
        }
    }

    /** The bytes are written to a file in the cache folder, because the renderer reads files. */
    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        File file = File.createTempFile("pdfium", ".pdf", context.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        file.delete();
        return newDocument(fd, password);
    }

    public int getPageCount(PdfDocument doc) {
        return doc.renderer.getPageCount();
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        return pageIndex;
    }

    public int getPageWidthPoint(PdfDocument doc, int index) {
        synchronized (doc) {
            try (PdfRenderer.Page page = doc.renderer.openPage(index)) {
                return page.getWidth();
            }
        }
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        synchronized (doc) {
            try (PdfRenderer.Page page = doc.renderer.openPage(index)) {
                return page.getHeight();
            }
        }
    }

    /** Draws the page scaled to drawSizeX by drawSizeY, with its top-left corner at startX, startY of the bitmap. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
            int drawSizeX, int drawSizeY) {
        synchronized (doc) {
            try (PdfRenderer.Page page = doc.renderer.openPage(pageIndex)) {
                Matrix matrix = new Matrix();
                matrix.setScale(drawSizeX / (float) page.getWidth(), drawSizeY / (float) page.getHeight());
                matrix.postTranslate(startX, startY);
                page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            }
        }
    }

    public void closeDocument(PdfDocument doc) {
        synchronized (doc) {
            doc.renderer.close();
            try {
                doc.parcelFileDescriptor.close();
            } catch (IOException ignored) {
                // already closed with the renderer
            }
        }
    }
}
