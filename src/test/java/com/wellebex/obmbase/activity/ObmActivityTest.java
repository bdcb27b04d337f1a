package com.wellebex.obmbase.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.obmbase.Fragment.LightSdkWebViewFragment;
import com.wellebex.obmbase.util.HSOBMManager;
import com.wellebex.plugin.WellebexJSBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ObmActivityTest {
    static final String PAGE = "http://127.0.0.1:8080/h5obh/index.html";

    /** The page's answer to callback id cb: the JSON passed to LightJSBridge.callbackFromNative. */
    static JSONObject answer(WebView web, String cb) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String js = ((ShadowWebView) shadowOf(web)).getLastEvaluatedJavascript();
        String head = "LightJSBridge.callbackFromNative('" + cb + "',";
        assertTrue(js, js.startsWith(head));
        return new JSONObject(js.substring(head.length(), js.lastIndexOf(',')));
    }

    @Test
    public void openedPageLoadsAndItsJsCallsAreAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HSOBMManager.setObmUser(new JSONObject().put("user_token", "t1"));
        HSOBMManager.init(app, host, PAGE);
        Intent open = null;
        for (int i = 0; i < 100 && open == null; i++) {
            Thread.sleep(50);
            open = shadowOf(host).getNextStartedActivity();
        }
        assertNotNull(open);
        org.robolectric.android.controller.ActivityController<ObmActivity> c = Robolectric.buildActivity(ObmActivity.class, open).create().start();
        WebView web = LightSdkWebViewFragment.getInstance().getWebView();
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        ObmActivity obm = c.postCreate(null).resume().visible().get();

        WellebexJSBridge bridge = (WellebexJSBridge) shadowOf(web).getJavascriptInterface("hsbridge");
        bridge.exec(PAGE, "obm.getAppVersion", "cb1", "{}");
        JSONObject ok = answer(web, "cb1");
        assertEquals("0", ok.getJSONObject("info").getString("error_code"));
        assertEquals("4.6.5", ok.getJSONObject("data").getString("SdkCoreVersion"));

        bridge.exec(PAGE, "obm.noSuchCall", "cb2", "{}");
        assertEquals("10006", answer(web, "cb2").getJSONObject("info").getString("error_code"));
        obm.finish();
    }

    @Test
    public void gmuWebPageOpensInTheFrameworkPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.wellebex.gmubase.manager.HybridCore.initHybridFramework(host);
        GmuManager.getInstance().openGmu(host, PAGE);
        Intent open = shadowOf(host).getNextStartedActivity();
        FragmentWrapperActivity page = Robolectric.buildActivity(FragmentWrapperActivity.class, open).setup().get();
        com.wellebex.webgmu.WebGMUFragment web = (com.wellebex.webgmu.WebGMUFragment) page.getSupportFragmentManager().getFragments().get(0);
        assertEquals(PAGE, shadowOf(web.getWebView()).getLastLoadedUrl());
        assertEquals(web, com.wellebex.gmubase.manager.HybridCore.getInstance().getPageManager().getCurrentPage());
    }
}
