/*
 * Checks the native-title web page reached two ways: started directly by an Intent carrying a url
 * and a percent-encoded title, and reached by taps from a futures detail page's 更多 bar. Each test
 * reads the title bar, or the web view's size against the window and the loaded address, then taps
 * the bar's close or back button and expects the activity to be finishing.
 */
package com.galrero.pbmobile.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An SDK web page opens under its native title bar with the (URL-encoded) title it is given, and
 * the close button leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbWebViewWithNativeTitleActivityTest {

    @Test
    public void pageShowsItsTitleAndCloses() {
        // The SDK pages open after the startup has run (PbBaseActivity restarts the app otherwise).
        PbSdkTestSupport.startSdk(true);
        // The activity takes its page from the extras "url" and "title"; setup() runs it through
        // create, start and resume before any assert reads its views.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PbWebViewWithNativeTitleActivity.class);
        intent.putExtra("url", "http://127.0.0.1/web1/modules/info/index.html");
        intent.putExtra("title", "%E9%A3%8E%E9%99%A9%E6%8F%AD%E7%A4%BA");
        PbWebViewWithNativeTitleActivity activity =
                Robolectric.buildActivity(PbWebViewWithNativeTitleActivity.class, intent).setup().get();

        // The bar must show the title decoded from its percent-encoded extra, not the raw escapes.
        assertEquals("风险揭示", ((TextView) activity.findViewById(R.id.tv_public_head_middle_name)).getText().toString());
        Finger.tap(activity.findViewById(R.id.img_public_head_left_close));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dragonTigerListFromTheDetailBarFillsTheWindowUnderItsHead() {
        Activity detail = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "行情", "股票期权", "期货", "Copper 2512");
        PbSdkTestSupport.settle();
        Activity page = PbSdkTestSupport.walk(detail, "更多", "龙虎榜");
        assertEquals(PbWebViewWithNativeTitleActivity.class, page.getClass());
        PbSdkTestSupport.settle();
        WebView web = PbSdkTestSupport.webShown(page);
        View window = page.getWindow().getDecorView();
        View head = page.findViewById(R.id.ind_webview_title);
        // Full width, and over half the window's height because the native head above takes part
        // of it; on failure the message prints the bounds of both views.
        assertTrue("the page fills the window under its head: " + Finger.describe(web) + " head " + Finger.describe(head),
                web.getWidth() == window.getWidth() && web.getHeight() > window.getHeight() / 2);
        // The loaded dataCenter module proves that 龙虎榜 opened the right page, not just some web
        // page.
        assertTrue(PbSdkTestSupport.pageShown(web).contains("web1/modules/dataCenter/index.html"));
        Finger.tap(page.findViewById(R.id.img_public_head_left_back));
        assertTrue(page.isFinishing());
    }
}
