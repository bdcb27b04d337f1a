/*
 * Abstracts where a PDF comes from: an implementation opens a PdfDocument through the given
 * PdfiumCore, passing the optional password.
 */
package com.wellebex.pdfviewer.source;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

public interface DocumentSource {
    PdfDocument createDocument(Context context, PdfiumCore core, String password) throws IOException;
}
