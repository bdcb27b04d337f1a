package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user centre (905002), message centre (905003) and account management (805011) pages open
 * by their page ids as the SDK's menus ask for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbCentresTest {
    private Application app;
    private Activity from;

    @Before
    public void startSdk() {
        app = PbSdkTestSupport.startSdk(true);
        from = Robolectric.buildActivity(PbSystemSettingActivity.class).setup().get();
    }

    private Activity open(int pageId, String url) {
        PbUIManager.getInstance().execUICommand(new PbUICommand(pageId, from, new Intent().putExtra("url", url), false));
        Intent next = shadowOf(app).getNextStartedActivity();
        try {
            Activity page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).create().get();
            shadowOf(Looper.getMainLooper()).idle();
            return page;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void centresLoadTheirPages() {
        Activity user = open(905002, "web0/modules/usercenter/index.html");
        assertTrue(user instanceof PbUserCenterActivity);
        assertTrue(shadowOf((WebView) user.findViewById(R.id.pbwv)).getLastLoadedUrl().endsWith("web0/modules/usercenter/index.html"));
        Activity msgs = open(905003, "web0/modules/message/index.html");
        assertTrue(msgs instanceof PbMsgCenterActivity);
        assertTrue(shadowOf((WebView) msgs.findViewById(R.id.pbwv)).getLastLoadedUrl().endsWith("web0/modules/message/index.html"));
    }

    @Test
    public void bindingWithoutCloudTradeIsRefused() {
        Activity accounts = open(805011, null);
        assertTrue(accounts instanceof PbAccountManagementActivity);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        accounts.findViewById(R.id.account_bind_account).performClick();
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg);
        assertEquals("当前不支持云交易", msg.getText().toString());
    }
}
