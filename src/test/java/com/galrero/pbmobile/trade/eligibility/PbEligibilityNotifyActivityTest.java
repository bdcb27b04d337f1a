/*
 * Logs in to stock account 10001, then opens the eligibility notices page from the trade home's
 * menu and reads its list adapter. It confirms the notices and then leaves the page. The page is
 * then opened again, so that the notices are read once more after the confirmation has gone
 * through.
 */
package com.galrero.pbmobile.trade.eligibility;

import android.app.Application;
import android.widget.ListView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.login.PbTradeLoginTest;

import start.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbEligibilityNotifyActivityTest {

    /** The notices page, from the stock trade home's menu (适当性提示); its list. */
    private static PbEligibilityNotifyAdapter openNotices() {
        // Whatever is on top must be the trade home; this only works after a login has opened that
        // home.
        PbEligibilityNotifyActivity page = (PbEligibilityNotifyActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "适当性提示");
        // Lets the notices load before the adapter is read; the list would be empty otherwise.
        PbSdkTestSupport.settle();
        return (PbEligibilityNotifyAdapter) ((ListView) page.findViewById(R.id.pb_notify_lv)).getAdapter();
    }

    /** Eligibility notices: the account's notices are listed, and the confirm button confirms each. */
    @Test
    public void listsTheNoticesAndConfirmsThem() {
        Application app = RuntimeEnvironment.getApplication();
        PbTradeLoginTest.login(app, "0", "10001");
        PbEligibilityNotifyAdapter notices = openNotices();
        assertEquals(2, notices.getCount());
        assertEquals("融资融券风险揭示", notices.getItem(0).getAsString("234"));
        // Before the confirmation the second notice holds "0" under key 241. It holds "1" once the
        // notices are reopened.
        assertEquals("0", notices.getItem(1).getAsString("241"));

        Finger.tap(PbSdkTestSupport.top().findViewById(R.id.pb_notify_btn_ok));
        PbSdkTestSupport.settle();
        // Leaves the page, so the next openNotices builds a new list and does not show the old
        // rows.
        Finger.tap(PbSdkTestSupport.top().findViewById(R.id.pb_title_back));

        notices = openNotices();
        assertEquals("1", notices.getItem(0).getAsString("241"));
        assertEquals("1", notices.getItem(1).getAsString("241"));
    }
}
