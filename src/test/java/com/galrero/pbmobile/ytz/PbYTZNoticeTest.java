package com.galrero.pbmobile.ytz;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.settings.PbMsgCenterActivity;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZQueryMsgOnAppLaunchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the first main page the SDK asks the notification module for the trade notices; the one the
 * notification server marks must-read shows in the must-read dialog, the others do not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbYTZNoticeTest {

    @Test
    public void mustReadNoticeShowsOnStart() {
        Application app = PbSdkTestSupport.startSdk(true);
        shadowOf(Looper.getMainLooper()).idle();
        Activity page = Robolectric.buildActivity(PbMsgCenterActivity.class).setup().get();

        // as PbFirstMainActivity does when it is created
        PbYTZQueryMsgOnAppLaunchManager.getInstance().queryMsgOnAppStart(page, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ListView list = dialog.findViewById(R.id.lv_pop_msgs);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("保证金提醒", ((TextView) row.findViewById(R.id.ptv_title)).getText().toString());
        assertEquals("账户风险度已超过80%", ((TextView) row.findViewById(R.id.ptv_content)).getText().toString());
    }

    /** The SDK home's 公告 (908000) shows the local notices page, whose bridge lists the server's cloud notices. */
    @Test
    public void noticesPageFromTheHome() {
        Activity page = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "公告");
        android.webkit.WebView web = page.findViewById(R.id.pbwv);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("web1/modules/message/index.html") && new java.io.File(url.substring("file://".length())).isFile());
        // what the page's script asks the notification module (pbEMSG) for
        String types = ((com.galrero.h5browser.engine.interfaces.ytz.YTZInterface) shadowOf(web).getJavascriptInterface("pbEMSG")).ytzLoadMsgTypes();
        assertTrue(types, types.contains("重要公告"));
    }
}
