package com.syvitix.tdxtappmodule;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;
import com.syvitix.ui.TdxInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * A page opens a mini app (tdxOpenTap): the mini-app screen loads the app's page from the app
 * folder and activates it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class,
        ShadowbaseContrlView.class, ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class},
        instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class TdxTAppMoudleTest {
    private static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    @Test
    public void opensMiniAppPageFromItsFolder() throws Exception {
        tdxAppFuncs.getInstance().AddTDXMoudleInterface(new TdxTAppMoudle());
        TdxAndroidActivity activity = Robolectric.buildActivity(TdxAndroidActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        File page = new File(tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/demo/index.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<html><body>demo</body></html>".getBytes());

        tdxAppFuncs.getInstance().SetModuleWebCall(activity, "tdxOpenTap", "{\"tapName\":\"demo/index.html\",\"jsonParam\":\"{}\"}", "", "home", null);
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(TdxInfoActivity.class.getName(), intent.getComponent().getClassName());
        TdxInfoActivity tap = Robolectric.buildActivity(TdxInfoActivity.class, intent).setup().get();
        PbSdkTestSupport.waitUntil("the page's web view", () -> find(tap.getWindow().getDecorView()) != null);
        WebView web = find(tap.getWindow().getDecorView());
        java.lang.reflect.Field loaded = web.getClass().getDeclaredField("mszCurUrl");
        loaded.setAccessible(true);
        String url = (String) loaded.get(web);
        assertTrue(url, url.startsWith("file:///") && url.contains("webApp/app/demo/index.html"));
        assertEquals("javascript:tdxActivity()", shadowOf(web).getLastLoadedUrl());
    }
}
