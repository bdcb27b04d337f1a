package com.galrero.pbmobile.news;

import android.app.Application;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK home's 我的 opens the news page (page 904000), which shows the information module's
 * list page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbNewsTest {

    @Test
    public void newsListFromMine() {
        Activity mine = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "我的");
        Activity news = PbSdkTestSupport.link(mine, "资讯");
        assertTrue(news instanceof PbNewsActivity);
        shadowOf(Looper.getMainLooper()).idle();
        String listUrl = shadowOf((WebView) news.findViewById(R.id.pbwv)).getLastLoadedUrl();
        assertTrue(listUrl, listUrl.endsWith("web1/modules/info/index.html"));
        // the news page, and 账户管理 of 我的 too, go back by their back icon, once no box (a page's
        // progress while it loads) is over them, as a user waits
        untilOnTop(news);
        Finger.tap(news.findViewById(R.id.img_public_head_left_back));
        assertTrue(news.isFinishing());
        Activity accounts = PbSdkTestSupport.link(mine, "账户管理");
        untilOnTop(accounts);
        Finger.tap(accounts.findViewById(R.id.img_public_head_left_back));
        assertTrue(accounts.isFinishing());
    }

    private static void untilOnTop(Activity page) {
        PbSdkTestSupport.waitUntil("nothing over " + page.getLocalClassName(), () -> {
            List<View> windows = Finger.windows();
            windows.removeIf(w -> !w.isShown());
            return windows.get(windows.size() - 1) == page.getWindow().getDecorView();
        });
    }
}
