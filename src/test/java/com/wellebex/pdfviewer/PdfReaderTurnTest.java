/*
 * Checks that PdfReaderActivity survives a configuration change. After recreate() it still shows
 * the three-page PDF, and leaving through 返回 answers the page's filePreview call with error_no 0.
 */
package com.wellebex.pdfviewer;

import android.content.Intent;

import com.syvitix.HqModule.HqTestSupport;
import com.wellebex.obmbase.ObmPage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfReaderTurnTest {

    /** Turned while it is open, the reader still shows the PDF and answers the page when the user goes back. */
    @Test
    public void readerTurnedWhileOpenStillAnswersThePageOnBack() throws Exception {
        ObmPage page = new ObmPage();
        JSONArray files = new JSONArray().put(new JSONObject().put("file_name", "开户协议").put("file_content", PdfReaderActivityTest.pdf(3)));
        page.call("filePreview", "pdf", new JSONObject().put("page_title", "协议").put("files", files));
        Intent started = shadowOf(page.controller.get()).getNextStartedActivity();
        // recreate destroys the set-up activity and builds a new one from its saved state, as when
        // the device is turned; get returns the new instance.
        PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, started).setup().recreate().get();
        assertEquals(3, ((PDFView) reader.findViewById(R.id.pdf_reader_pdf_view)).getPageCount());
        HqTestSupport.tap(reader.getWindow().getDecorView(), "返回");
        // The answer is read from the page's WebView, which shows that the callback id survived
        // the recreation.
        assertEquals(0, page.answer("pdf").getJSONObject("data").getInt("error_no"));
    }
}
