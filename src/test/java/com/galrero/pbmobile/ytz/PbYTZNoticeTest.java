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
import com.galrero.pbmobile.ytz.pbytzui.PbNotificationBean;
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
        com.galrero.h5browser.engine.interfaces.ytz.YTZInterface bridge =
                (com.galrero.h5browser.engine.interfaces.ytz.YTZInterface) shadowOf(web).getJavascriptInterface("pbEMSG");
        String types = bridge.ytzLoadMsgTypes();
        assertTrue(types, types.contains("重要公告"));

        // A notice opens its page with its id. The page's script (which does not run here) links a
        // notice of the list it asks the bridge for as below; the web view hands the tap to its client.
        String notices = bridge.ytzLoadMsgsByType(1, 1);
        java.util.regex.Matcher id = java.util.regex.Pattern.compile("\"msg_id\":\"?(\\d+)").matcher(notices);
        assertTrue(notices, id.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "pobo:pageId=900005&url=web1/modules/message/view/detail.html?id=" + id.group(1));
        PbSdkTestSupport.settle(1);
        Activity detail = PbSdkTestSupport.next(Activity.class);
        String shown = PbSdkTestSupport.pageShown(PbSdkTestSupport.webShown(detail));
        assertTrue(shown, shown.endsWith("web1/modules/message/view/detail.html?id=" + id.group(1))
                && new java.io.File(shown.substring("file://".length(), shown.indexOf('?'))).isFile());
        // its page (900005) has no native head either: the page's own 返回 goes back to the notices
        PbSdkTestSupport.link(detail, "返回");
        assertTrue(detail.isFinishing());
        assertEquals(page, PbSdkTestSupport.top());
    }

    /** The notices page (908000, no native head) has its own 返回, which goes back to the home. */
    @Test
    public void noticesPageGoesBackToTheHome() {
        Activity home = PbSdkTestSupport.home();
        Activity page = PbSdkTestSupport.walk(home, "公告");
        PbSdkTestSupport.link(page, "返回");
        assertTrue(page.isFinishing());
        assertEquals(home, PbSdkTestSupport.top());
    }

    /**
     * A push of a triggered condition order (type 4, status 24) whose parameters carry neither the
     * order number nor the name still gives a notice that pops up.
     */
    @Test
    public void triggeredConditionOrderPushWithoutNumber() {
        PbSdkTestSupport.startSdk(true);
        PbNotificationBean notice = PbYTZNotificationManager.getNofiBeanFromUrl(
                android.net.Uri.parse("pobo://notice?k=7,4&p=24&l=1&title=t&content=c"));
        assertTrue(notice.needPopup);
        assertEquals("条件单委托提示", notice.title);
        assertEquals("已触发", notice.content);
    }
}
