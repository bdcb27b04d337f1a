/*
 * Runs the tdxWeex module and its page and list controls under Robolectric, driving everything
 * through the shared tdxAppFuncs singleton with the core classes shadowed. Every test builds a
 * TdxAndroidActivity and idles the main looper before touching app state, so work posted during
 * startup has run first. The tests cover opening a page whose bundle sits on disk, handling scan
 * results, sizing the pop-up web window, and sorting the list control.
 */
package com.syvitix.tdxweex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.View.UIWeexView;
import com.syvitix.View.tdxWebWinDialog;
import com.syvitix.tdxWeexControl.TdxWebCallScrollView;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;

import org.apache.weex.WXEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import org.json.JSONArray;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

/**
 * The Weex module sets up the engine (stand-in) when the app is created, and a Weex page opens in
 * the frame through the module's view id, rendering its bundle from the app folder in a Weex
 * instance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class,
        ShadowbaseContrlView.class, ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class},
        instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class tdxWeexModuleTest {
    @Test
    public void initialisesEngineAndOpensPage() throws Exception {
        // The module is registered before APPCREATED is fired, so it is among the handlers that
        // receive the app-created action; the activity is built only after that.
        tdxAppFuncs.getInstance().AddTDXMoudleInterface(new tdxWeexModule());
        tdxAppFuncs.getInstance().SetModuleActions("APPCREATED", "", null);
        TdxAndroidActivity activity = Robolectric.buildActivity(TdxAndroidActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // The bundle goes under the user data path's webApp/app folder, and the page is given only
        // the relative "demo/index.js", so the page must resolve it against that folder.
        File js = new File(tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/demo/index.js");
        js.getParentFile().mkdirs();
        Files.write(js.toPath(), "new Vue({el:'#root'})".getBytes());
        Bundle bundle = new Bundle();
        bundle.putString("weexUrl", "demo/index.js");
        // The bundle's weexUrl is the only page parameter passed in this call.
        tdxAppFuncs.getInstance().OpenMainView(839319552, 2, bundle);
        // Lets the view switch and the page's render, both posted to the main looper, finish
        // before the current view is read.
        shadowOf(getMainLooper()).idle();
        UIWeexView page = (UIWeexView) tdxAppFuncs.getInstance().GetViewManage().GetCurView();
        assertTrue(page.GetShowView().isShown());
        // Worked case: "demo/index.js" resolves to the user data path plus
        // "webApp/app/demo/index.js". The path is also the failure message, so a wrong resolution
        // shows up in the test report.
        assertTrue(page.getRealPath(), page.getRealPath().endsWith("webApp/app/demo/index.js"));
        assertTrue(!page.GetJavaViewInfo(80).isEmpty());
    }

    /** The pop-up web window a page opens (tdxOpenPoupuWin) with no height of its own takes its item's configured height. */
    @Test
    public void webWindowWithoutHeightTakesItsItemsHeight() {
        Robolectric.buildActivity(TdxAndroidActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        tdxItemInfo item = new tdxItemInfo();
        item.mstrRunTag = "demo/index.html";
        item.mSizeDomain = "TOPBAR";
        new tdxWebWinDialog(tdxAppFuncs.getInstance().getMainActivity()).showDialog(item, "", -1, "", 0);
        shadowOf(getMainLooper()).idle();
        // The expected height is computed with GetValueByVRate, so the check does not depend on
        // the device's scale factor.
        assertEquals(tdxAppFuncs.getInstance().GetValueByVRate(132), ShadowDialog.getLatestDialog().getWindow().getAttributes().height);
    }

    @Test
    public void scannedBundleCodeLeavesReleaseAppOnItsOwnPages() {
        tdxAppFuncs.getInstance().AddTDXMoudleInterface(new tdxWeexModule());
        Robolectric.buildActivity(TdxAndroidActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // "#ProcessED#" is the answer that marks the WeexScan action as handled by the registered
        // module.
        assertEquals("#ProcessED#", tdxAppFuncs.getInstance().SetModuleActions("WeexScan", "", null));
        // The scanned text carries a bundle= parameter; the assertion below requires that
        // WXEnvironment.sDynamicUrl stays empty afterwards.
        shadowOf(tdxAppFuncs.getInstance().getMainActivity()).callOnActivityResult(49374, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "http://127.0.0.1:8080/dist/index.js?bundle=http://127.0.0.1:8080/dist/index.js"));
        shadowOf(getMainLooper()).idle();
        assertEquals("", WXEnvironment.sDynamicUrl);
    }

    @Test
    public void scannedPlainCodeKeepsAppRunning() {
        Robolectric.buildActivity(TdxAndroidActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        tdxWeexModule module = new tdxWeexModule();
        // The module is initialised directly against a separate plain Activity rather than being
        // registered through tdxAppFuncs.
        module.tdxModuleInit(tdxAppFuncs.getInstance(), Robolectric.buildActivity(Activity.class).setup().get());
        module.tdxSetModuleActions(null, "WeexScan", "", null, null);
        // With activity checking on, a started intent that no activity resolves makes
        // startActivity throw. The test has no assertion, so it passes only if handling the plain
        // "hello" result throws nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(tdxAppFuncs.getInstance().getMainActivity()).callOnActivityResult(49374, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "hello"));
        shadowOf(getMainLooper()).idle();
    }

    /** The holdings list sorted, cancelled, sorted again and cancelled again is back in arrival order. */
    @Test
    public void listCancelledTwiceIsBackInArrivalOrder() throws Exception {
        TdxAndroidActivity activity = Robolectric.buildActivity(TdxAndroidActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        TdxWebCallScrollView list = new TdxWebCallScrollView(activity);
        list.setStyleParam(List.of("P"), List.of(""), List.of("F205"));
        String rows = "[{\"F205\":\"1\"},{\"F205\":\"3\"},{\"F205\":\"2\"}]";
        list.initDataArray(rows, new HashMap<>());
        // Alternates flag 1 and 0 twice on column 0. The test name treats flag 1 as a sort and
        // flag 0 as a cancel.
        for (int flag : new int[] {1, 0, 1, 0}) {
            list.processSort(0, new JSONArray(rows), flag);
        }
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the clicked array back to the test.
        final JSONArray[] shown = new JSONArray[1];
        list.setToolButtonName(new JSONArray("[\"买入\"]"));
        list.setToolButtonPicName(new JSONArray("[\"\"]"));
        list.setToolButtonClickListener((row, col, array, type) -> shown[0] = array);
        ((android.view.ViewGroup) list.showButton(0)).getChildAt(0).performClick();
        String order = "";
        for (int i = 0; i < shown[0].length(); i++) {
            order += shown[0].getJSONObject(i).getString("F205");
        }
        // The rows arrived as 1, 3, 2, so "132" is arrival order after two sort-and-cancel rounds.
        assertEquals("132", order);
    }
}
