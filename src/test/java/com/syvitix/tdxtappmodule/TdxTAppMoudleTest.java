package com.syvitix.tdxtappmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.ui.TdxInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * From the start, the frame opens a mini app (tdxOpenTap): the caller is answered and the mini-app
 * screen loads the app's page from the app folder and activates it. The page asks for its "more"
 * menu (tdxTapPopMessage): the shipped menu page opens in a dialog, and the item picked there comes
 * back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class TdxTAppMoudleTest {
    private static WebView web(View root) {
        PbSdkTestSupport.waitUntil("a web view", () -> HqTestSupport.find(root, WebView.class) != null);
        return HqTestSupport.find(root, WebView.class);
    }

    /** A page's call through its bridge (tdx_java.TdxWebCall). */
    private static void webCall(WebView web, String func, String param, String callBack) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("tdx_java");
        bridge.getClass().getMethod("TdxWebCall", String.class, String.class, String.class, String.class).invoke(bridge, func, param, callBack, "tap");
    }

    @Test
    public void opensMiniAppAndItsMoreMenu() throws Exception {
        TdxAndroidActivity activity = HqTestSupport.start();
        // the start settled: the skin's notice (50 ms on) would reach a mini-app screen opened sooner as a skin change (back to the frame's page)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        File page = new File(tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/demo/index.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<html><body>demo</body></html>".getBytes());

        List<Integer> answers = new ArrayList<>();
        tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenTap", "{\"tapName\":\"demo/index.html\",\"jsonParam\":\"{}\"}", (p, f, err, data) -> answers.add(err));
        HqTestSupport.idle();
        assertEquals("[0]", answers.toString());
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(TdxInfoActivity.class.getName(), intent.getComponent().getClassName());
        TdxInfoActivity tap = Robolectric.buildActivity(TdxInfoActivity.class, intent).setup().get();
        WebView web = web(tap.getWindow().getDecorView());
        java.lang.reflect.Field loaded = web.getClass().getDeclaredField("mszCurUrl");
        loaded.setAccessible(true);
        String url = (String) loaded.get(web);
        assertTrue(url, url.startsWith("file:///") && url.contains("webApp/app/demo/index.html"));
        assertEquals("javascript:tdxActivity()", shadowOf(web).getLastLoadedUrl());

        webCall(web, "tdxTapPopMessage", "{\"functionMenuItems\":[[\"tdxYjfk\"],[]]}", "onMore");
        PbSdkTestSupport.waitUntil("the menu", () -> ShadowDialog.getLatestDialog() != null);
        Dialog menu = ShadowDialog.getLatestDialog();
        WebView more = web(menu.getWindow().getDecorView());
        String menuUrl = shadowOf(more).getLastLoadedUrl();
        assertTrue(menuUrl, new File(menuUrl.substring("file://".length(), menuUrl.indexOf('?'))).isFile());
        webCall(more, "tdxZbptMore", "tdxYjfk", "");
        webCall(more, "tdxCloseDialog", "", "");
        PbSdkTestSupport.waitUntil("the page's answer", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onMore("));
        assertEquals("javascript:onMore('tap','tdxTapPopMessage',0,'tdxYjfk')", shadowOf(web).getLastLoadedUrl());
        assertFalse(menu.isShowing());
    }

    /** A host page (a little-app holder) asks the module to open a little app by its name. */
    @Test
    public void opensLittleAppByNameForItsHost() {
        HqTestSupport.start();
        List<String> told = new ArrayList<>();
        class Host implements tdxModuleInterface.tdxActionResultListener, ITLittleAppInterface {
            @Override public void actionResult(String code, String msg, String json, Object result) { told.add(code + ":" + msg); }
            @Override public void onReady(String info) { told.add("ready:" + info); }
            @Override public void onLoadErr(int errCode, String errMsg) { told.add("err:" + errCode); }
        }
        String ret = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxTAppModule").tdxSetModuleActions(tdxAppFuncs.getInstance().getMainActivity(),
                "tdxOpenTap", "{\"name\":\"demo/index.html\"}", null, new Host());
        HqTestSupport.idle();
        assertEquals("#ProcessED#", ret);
        assertEquals(told.toString(), 1, told.size());
        assertTrue(told.get(0), told.get(0).startsWith("ready:file:///") && told.get(0).endsWith("webApp/app/demo/index.html"));
    }
}
