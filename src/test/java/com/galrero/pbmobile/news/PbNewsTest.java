package com.galrero.pbmobile.news;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news page (page 904000) shows the information module's list page; a news item opens the
 * detail page (904002) on the item's address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbNewsTest {
    private Application app;

    @Before
    public void startSdk() {
        app = PbSdkTestSupport.startSdk(true);
    }

    private static String loaded(android.app.Activity page) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) page.findViewById(R.id.pbwv)).getLastLoadedUrl();
    }

    @Test
    public void listThenDetail() {
        Intent list = new Intent(app, PbNewsActivity.class).putExtra("pageId", 904000);
        String listUrl = loaded(Robolectric.buildActivity(PbNewsActivity.class, list).setup().get());
        assertTrue(listUrl, listUrl.endsWith("web1/modules/info/index.html"));

        Intent detail = new Intent(app, PbNewsDetailActivity.class).putExtra("url", "web1/modules/info/detail.html?id=7");
        String detailUrl = loaded(Robolectric.buildActivity(PbNewsDetailActivity.class, detail).setup().get());
        assertTrue(detailUrl, detailUrl.endsWith("web1/modules/info/detail.html?id=7"));
    }
}
