package com.wellebex.obmbase;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.wellebex.obmbase.Fragment.LightSdkWebViewFragment;
import com.wellebex.obmbase.activity.ObmActivity;
import com.wellebex.plugin.WellebexJSBridge;
import com.zaldetro.app.FirmTestSupport;
import com.zaldetro.app.activity.CczqHSOBMActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The OBM page as the user opens it: from the start, a trade login of the firm's client, 我的, the row 网上营业厅
 * (the sign-on token fetched, CczqHSOBMActivity handing on to ObmActivity); and the page's side of its JS calls.
 */
public class ObmPage {
    public final View mine;
    public final ActivityController<ObmActivity> controller;
    public final CczqHSOBMActivity hall;
    public final WebView web;
    public final String loadedUrl;

    public ObmPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
        mine = mine();
        Intent[] opened = {openHall(mine, "网上营业厅")};
        ActivityController<CczqHSOBMActivity> hallController = Robolectric.buildActivity(CczqHSOBMActivity.class, opened[0]).setup();
        hall = hallController.get();
        PbSdkTestSupport.waitUntil("the OBM page", () -> (opened[0] = shadowOf(hall).getNextStartedActivity()) != null);
        controller = Robolectric.buildActivity(ObmActivity.class, opened[0]).create().start();
        web = LightSdkWebViewFragment.getInstance().getWebView();
        loadedUrl = shadowOf(web).getLastLoadedUrl();
        controller.postCreate(null).resume().visible();
        // the page on top stops the business hall under it, which finishes then and leaves the screen
        hallController.pause().stop();
        assertTrue("the business hall finishes", hall.isFinishing());
        hallController.destroy();
    }

    /** Leaves the page as a user does: the device's back key on its first page, back to 我的. */
    public void close() {
        ObmActivity obm = controller.get();
        obm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        obm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the OBM page closes on back", obm.isFinishing());
        controller.pause().stop().destroy();
    }

    /** 我的 after the trade login of the account the firm knows as its client 1000001, showing that client. */
    private static View mine() throws Exception {
        View mine = FirmTestSupport.minePage("1000001");
        TextView name = mine.findViewById(com.syvitix.androidCCZQ.R.id.accountName);
        PbSdkTestSupport.waitUntil("the client on 我的", () -> "张*".equals(name.getText().toString()));
        return mine;
    }

    /** Taps the entry of 我的 and returns the business hall it opens (once the sign-on token is answered). */
    public static Intent openHall(View mine, String entry) {
        HqTestSupport.tap(mine, entry);
        Activity main = tdxAppFuncs.getInstance().getMainActivity();
        Intent[] opened = new Intent[1];
        PbSdkTestSupport.waitUntil("the business hall", () -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null);
        return opened[0];
    }

    /** Calls obm.METHOD from the page through the page's "hsbridge". */
    public void call(String method, String callbackId, JSONObject params) {
        ((WellebexJSBridge) shadowOf(web).getJavascriptInterface("hsbridge")).exec(loadedUrl, "obm." + method, callbackId, params.toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last answer the page got for callbackId (the result object passed to callbackFromNative). */
    public JSONObject answer(String callbackId) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String js = ((ShadowWebView) shadowOf(web)).getLastEvaluatedJavascript();
        String head = "LightJSBridge.callbackFromNative('" + callbackId + "',";
        assertTrue(js, js != null && js.startsWith(head));
        return new JSONObject(js.substring(head.length(), js.lastIndexOf(',')));
    }

    /** Waits for the page's answer for callbackId. */
    public JSONObject awaitAnswer(String callbackId) throws Exception {
        PbSdkTestSupport.waitUntil("the answer " + callbackId, () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript())
                .startsWith("LightJSBridge.callbackFromNative('" + callbackId + "',"));
        return answer(callbackId);
    }
}
