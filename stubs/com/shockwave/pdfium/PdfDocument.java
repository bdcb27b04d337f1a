// Stand-in for the pdfium binding's document handle (the native pdfium library is not served).
package com.shockwave.pdfium;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

/** One open PDF file, read by the platform's PdfRenderer. */
public class PdfDocument {
    final ParcelFileDescriptor parcelFileDescriptor;
    final PdfRenderer renderer;

    PdfDocument(ParcelFileDescriptor parcelFileDescriptor, PdfRenderer renderer) {
        this.parcelFileDescriptor = parcelFileDescriptor;
        this.renderer = renderer;
    }
}
