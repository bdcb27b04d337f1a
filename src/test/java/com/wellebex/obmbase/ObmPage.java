package com.wellebex.obmbase;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.wellebex.obmbase.Fragment.LightSdkWebViewFragment;
import com.wellebex.obmbase.activity.ObmActivity;
import com.wellebex.obmbase.util.HSOBMManager;
import com.wellebex.plugin.WellebexJSBridge;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An OBM page opened as the firm's page opens it, and the page's side of its JS calls. */
public class ObmPage {
    public static final String URL = "http://127.0.0.1:8080/h5obh/index.html";
    public final ActivityController<ObmActivity> controller;
    public final WebView web;
    public final String loadedUrl;

    public ObmPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HSOBMManager.setObmUser(new JSONObject().put("user_token", "t1"));
        HSOBMManager.init(app, host, URL);
        Intent[] opened = new Intent[1];
        PbSdkTestSupport.waitUntil("the OBM page", () -> (opened[0] = shadowOf(host).getNextStartedActivity()) != null);
        Intent open = opened[0];
        controller = Robolectric.buildActivity(ObmActivity.class, open).create().start();
        web = LightSdkWebViewFragment.getInstance().getWebView();
        loadedUrl = shadowOf(web).getLastLoadedUrl();
        controller.postCreate(null).resume().visible();
    }

    /** Calls obm.METHOD from the page through the page's "hsbridge". */
    public void call(String method, String callbackId, JSONObject params) {
        ((WellebexJSBridge) shadowOf(web).getJavascriptInterface("hsbridge")).exec(URL, "obm." + method, callbackId, params.toString());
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
}
