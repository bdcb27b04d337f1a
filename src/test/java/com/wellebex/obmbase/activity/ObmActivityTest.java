/*
 * Checks the OBM page opened through the firm's menu, and the hybrid framework's own route to the
 * same URL. The first test walks one ObmPage. It checks that the page loads the OBM URL, answers
 * bridge calls with an info.error_code ("0" on success, "10006" for an unknown method) and carries
 * the SSO token the server issued. After the page closes, it checks that no home-key receiver is
 * left and that another menu item opens the business hall. The second test opens that URL as a GMU
 * from a bare activity and checks that it lands in a WebGMUFragment that the page manager records
 * as current.
 */
package com.wellebex.obmbase.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.syvitix.HqModule.HqTestSupport;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.obmbase.ObmPage;
import com.wellebex.webgmu.WebGMUFragment;
import com.zaldetro.app.activity.CczqHSOBMActivity;
import com.zaldetro.app.thirdlib.CczqHSOBMHelp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import firmserver.FirmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ObmActivityTest {

    @Test
    public void openedPageLoadsAndItsJsCallsAreAnsweredAndTheMenuLeadsOn() throws Exception {
        ObmPage page = new ObmPage();
        assertTrue(page.loadedUrl, page.loadedUrl.startsWith(CczqHSOBMHelp.OBH));
        // Being shown with a nonzero size means the fragment's WebView was laid out once the
        // activity was resumed and visible.
        assertTrue(page.web.isShown() && page.web.getWidth() > 0 && page.web.getHeight() > 0);
        // the H5 page shows its own title: no action bar over it
        assertNull(HqTestSupport.findText(page.controller.get().getWindow().getDecorView(), "CCZQ"));
        // the page's user carries the sign-on token the server issued for the client's trade session
        page.call("getOBMuser", "user", new JSONObject());
        String token = page.answer("user").getJSONObject("data").getString("user_token");
        // The token must be one the test server recorded under ssoTokens, which ties the page's
        // user to the trade login.
        assertTrue(token, FirmServer.state().getJSONObject("ssoTokens").containsKey(token));

        page.call("getAppVersion", "cb1", new JSONObject());
        JSONObject ok = page.answer("cb1");
        assertEquals("0", ok.getJSONObject("info").getString("error_code"));
        assertEquals("4.6.5", ok.getJSONObject("data").getString("SdkCoreVersion"));

        page.call("noSuchCall", "cb2", new JSONObject());
        assertEquals("10006", page.answer("cb2").getJSONObject("info").getString("error_code"));

        // back on 我的, its menu (cczq/obm.json): an item opens the business hall for its business
        page.close();
        // the closed page leaves no home key listener registered behind it
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)));
        Intent hall = ObmPage.openHall(page.mine, "个人资料更新");
        assertEquals(CczqHSOBMActivity.class.getName(), hall.getComponent().getClassName());
        // The menu entry 个人资料更新 maps to the business code "0015" in the hall's intent.
        assertEquals("0015", hall.getStringExtra("business"));
    }

    /**
     * A plain Application replaces the app's own, so none of the app's start-up runs; that is why
     * the hybrid framework is initialised by hand before openGmu.
     */
    @Test
    @Config(application = Application.class)
    public void gmuWebPageOpensInTheFrameworkPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HybridCore.initHybridFramework(host);
        GmuManager.getInstance().openGmu(host, CczqHSOBMHelp.OBH);
        Intent open = shadowOf(host).getNextStartedActivity();
        FragmentWrapperActivity page = Robolectric.buildActivity(FragmentWrapperActivity.class, open).setup().get();
        // The GMU page is taken as the first fragment the wrapper holds.
        WebGMUFragment web = (WebGMUFragment) page.getSupportFragmentManager().getFragments().get(0);
        assertEquals(CczqHSOBMHelp.OBH, shadowOf(web.getWebView()).getLastLoadedUrl());
        assertEquals(web, HybridCore.getInstance().getPageManager().getCurrentPage());
    }
}
