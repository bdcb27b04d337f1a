/*
 * Calls the firm's module helpers with the application context and reads what they start from
 * Robolectric's shadow application. The PDF action takes a bundle with title and url; the
 * CczqPDFActivity it starts loads a viewer whose address ends in the document URL percent-encoded
 * as its file parameter, with file access turned off. The account-opening helper starts
 * CczqWebviewActivity at a fixed address.
 */
package com.zaldetro.app.thirdlib;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.syvitix.androidCCZQ.R;
import com.zaldetro.app.activity.CczqPDFActivity;
import com.zaldetro.app.activity.CczqWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zaldetro.app.FirmTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Module actions of the frame: PDF and web pages, account opening (the futures SDK key: CczqFuturesKeyTest). */
@RunWith(RobolectricTestRunner.class)
public class CczqModuleHelpTest {
    /**
     * Starts made from this context are recorded on its shadow, which nextStarted reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call takes the next recorded intent off the shadow's queue, so a test reads each start
     * once.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pdfActionShowsTheDocumentInTheViewer() throws Exception {
        login("1000001");
        Bundle bundle = new Bundle();
        bundle.putString("title", "风险揭示书");
        bundle.putString("url", "https://www.securities.example/doc/risk.pdf");
        // The document is carried only by the bundle's "title" and "url"; the string argument is
        // empty and the last is null.
        CczqModuleHelp.tdxSetModuleActions(app, CczqModuleHelp.CC_PDF, "", bundle, null);
        Intent intent = nextStarted();
        assertEquals(CczqPDFActivity.class.getName(), intent.getComponent().getClassName());
        CczqPDFActivity pdf = Robolectric.buildActivity(CczqPDFActivity.class, intent).setup().get();
        String loaded = shadowOf((WebView) pdf.findViewById(R.id.wv_content)).getLastLoadedUrl();
        assertTrue(loaded, loaded.endsWith("?file=https%3A%2F%2Fwww.securities.example%2Fdoc%2Frisk.pdf"));
        // the viewer's scripts read no files of the app
        assertFalse(((WebView) pdf.findViewById(R.id.wv_content)).getSettings().getAllowFileAccess());
    }

    @Test
    public void accountOpeningModuleOpens() throws Exception {
        login("1000001");
        CczqHSOBMHelp.openBeeKH(app);
        Intent web = nextStarted();
        CczqWebviewActivity page = Robolectric.buildActivity(CczqWebviewActivity.class, web).setup().get();
        assertEquals("https://bee.securities.example:9443/zzbqr.html",
                shadowOf((WebView) page.findViewById(R.id.cczqWebview)).getLastLoadedUrl());
    }
}
