package com.syvitix.View;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import start.Finger;

import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 资讯 page of the bottom bar: the menu of its item's entries, the first entry's local page in
 * the news web view, another entry's page after a tap on it.
 */
@RunWith(RobolectricTestRunner.class)
public class UIWebZxMenuViewTest {

    /** The local file the page's web view loaded. */
    private static String loaded(View page) {
        String url = shadowOf(HqTestSupport.find(page, WebView.class)).getLastLoadedUrl();
        File file = new File(url.replaceFirst("^file:/*", "/").replaceFirst("\\?.*", ""));
        assertTrue(file.isFile());
        return file.getName();
    }

    @Test
    public void menuShowsTheChosenEntrysPage() {
        Activity activity = HqTestSupport.start();
        Finger.tap(activity.getWindow().getDecorView().findViewWithTag("ZX"));
        idle();
        View page = tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView();
        assertEquals("yw.html", loaded(page));

        HqTestSupport.tap(page, "公告");
        assertEquals("gg.html", loaded(page));
    }
}
