/*
 * Builds small in-memory PDFs and feeds two of them to the OBM page's filePreview call. It then
 * checks PdfReaderActivity: the first file's page count, jumping within it, switching to the
 * second file through its tab, the title row, and closing on 返回. Native graphics mode is set so
 * that the reader draws real pages instead of going through no-op drawing.
 */
package com.wellebex.pdfviewer;

import android.content.Intent;
import android.util.Base64;

import com.syvitix.HqModule.HqTestSupport;
import com.wellebex.obmbase.ObmPage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfReaderActivityTest {

    /** A PDF with the given number of empty A4 pages. */
    static String pdf(int pages) {
        // Builds a minimal PDF as text: a catalog (object 1), a page tree (object 2) and one page
        // object per page from 3 on, followed by a cross-reference table giving the offset of each
        // object.
        StringBuilder kids = new StringBuilder(), body = new StringBuilder("%PDF-1.4\n");
        java.util.List<Integer> offsets = new java.util.ArrayList<>();
        offsets.add(body.length());
        body.append("1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n");
        for (int i = 0; i < pages; i++) {
            kids.append(3 + i).append(" 0 R ");
        }
        offsets.add(body.length());
        body.append("2 0 obj<</Type/Pages/Count ").append(pages).append("/Kids[").append(kids).append("]>>endobj\n");
        for (int i = 0; i < pages; i++) {
            offsets.add(body.length());
            body.append(3 + i).append(" 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]>>endobj\n");
        }
        int xref = body.length();
        // The entry count is the number of objects plus the free object 0; for 3 pages offsets
        // holds 5, so the table header reads 0 6.
        body.append("xref\n0 ").append(offsets.size() + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) {
            // Each entry is exactly 20 bytes long, with the offset padded to ten digits.
            body.append(String.format("%010d 00000 n \n", o));
        }
        body.append("trailer<</Size ").append(offsets.size() + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        // ISO-8859-1 turns each of these ASCII characters into one byte, so the character offsets
        // recorded above equal the byte offsets.
        return Base64.encodeToString(body.toString().getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP);
    }

    /** The page previews two PDFs: the first opens, pages through, and its tab hands over to the second. */
    @Test
    public void readerOpensBothPdfsAndPagesThroughThem() throws Exception {
        ObmPage page = new ObmPage();
        JSONArray files = new JSONArray().put(new JSONObject().put("file_name", "开户协议").put("file_content", pdf(3)))
                .put(new JSONObject().put("file_name", "风险揭示书").put("file_content", pdf(2)));
        page.call("filePreview", "pdf", new JSONObject().put("page_title", "协议").put("files", files));
        Intent started = shadowOf(page.controller.get()).getNextStartedActivity();
        PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, started).setup().get();

        PDFView view = reader.findViewById(R.id.pdf_reader_pdf_view);
        assertEquals(3, view.getPageCount());
        // Page indices are zero-based, so 2 is the third and last page of the three.
        view.jumpTo(2);
        assertEquals(2, view.getCurrentPage());
        HqTestSupport.tap(reader.getWindow().getDecorView(), "风险揭示书");
        assertEquals(2, view.getPageCount());
        // Loading the second file starts it again at its first page.
        assertEquals(0, view.getCurrentPage());
        // only the page's own title row, no action bar over it; its 返回 closes the page
        assertEquals("协议", ((android.widget.TextView) reader.findViewById(R.id.pdf_reader_title)).getText().toString());
        assertNull(HqTestSupport.findText(reader.getWindow().getDecorView(), "CCZQ"));
        HqTestSupport.tap(reader.getWindow().getDecorView(), "返回");
        assertTrue(reader.isFinishing());
    }
}
