/*
 * Starts PbConditionServer, taps 隐私政策 on 关于, takes the next activity the application was asked to
 * start from Robolectric's shadow, and fetches the page at that intent's data URL to check its
 * title.
 */
package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galrero.cloudtrade.PbConditionServer;
import com.galrero.pbmobile.PbSdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.Finger;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 关于 (from the SDK home's 我的): its 隐私政策 row hands a browser the privacy policy page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbSettingAboutActivityTest {

    @Test
    public void privacyPolicyRowOpensThePolicyPage() throws Exception {
        // The server must be running before the tap so that the URL carried by the intent can be
        // fetched below.
        PbConditionServer.start(); // the host of the page, as the start command starts it
        Activity mine = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "我的");
        PbSettingAboutActivity about = (PbSettingAboutActivity) PbSdkTestSupport.link(mine, "关于");
        Finger.tap(PbSdkTestSupport.find(about.getWindow().getDecorView(), "隐私政策"));
        // getNextStartedActivity returns null if nothing was started, hence the assertNotNull with
        // its own message.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("隐私政策 opened nothing", browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The whole response is read as UTF-8 and the stream is closed by try-with-resources; the
        // full text is the failure message, so a wrong page shows what came back.
        try (InputStream page = new URL(browser.getDataString()).openStream()) {
            String shown = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(shown, shown.contains("<title>隐私政策</title>"));
        }
    }
}
