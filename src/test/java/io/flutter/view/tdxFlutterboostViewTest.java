package io.flutter.view;

import com.syvitix.Android.TdxAppTestRunner;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.tdxfluttermodule.tdxFlutterModuleInterface;
import io.flutter.tdxfluttermodule.tdxFlutterUtil;

/**
 * A Flutter page opened in the frame through the Flutter module's view id, on the engine stand-in:
 * it starts an engine at its route, and a call from its Dart side reaches the module by the page's
 * id and is answered.
 */
@RunWith(TdxAppTestRunner.class)
@Config(application = App.class, shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class,
        ShadowbaseContrlView.class, ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class},
        instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class tdxFlutterboostViewTest {
    @Test
    public void opensAtItsRouteAndAnswersDartCalls() {
        tdxAppFuncs.getInstance().AddTDXMoudleInterface(new tdxFlutterModuleInterface());
        TdxAndroidActivity activity = Robolectric.buildActivity(TdxAndroidActivity.class).setup().get();
        tdxAppFuncs.getInstance().SetModuleActions("APPCREATED", "", null);
        shadowOf(getMainLooper()).idle();
        Bundle bundle = new Bundle();
        bundle.putString("tdxFlutterRoute", "ZXGPage");
        bundle.putString("tdxFlutterRunParam", "{\"GroupName\":\"zxg\"}");
        tdxAppFuncs.getInstance().OpenMainView(839450624, 2, bundle);
        shadowOf(getMainLooper()).idle();
        tdxFlutterboostView page = (tdxFlutterboostView) tdxAppFuncs.getInstance().GetViewManage().GetCurView();
        assertSame(page, tdxFlutterUtil.GetFlutterViewBaseByKey(page.getFlutterViewId()));
        assertEquals("ZXGPage", page.mContainerUrl);
        assertTrue(page.engineBindings.getFlutterEngine() != null);

        final Object[] answer = new Object[1];
        Map<String, Object> args = new HashMap<>();
        args.put("strFuncName", "tdxGetFlutterColor");
        args.put("dictFuncParam", new HashMap<String, Object>());
        page.onMethodCall(new MethodCall("tdxWebCall", args), new MethodChannel.Result() {
            public void success(Object result) { answer[0] = result; }
            public void error(String code, String message, Object details) { answer[0] = "error " + message; }
            public void notImplemented() { answer[0] = "notImplemented"; }
        });
        shadowOf(getMainLooper()).idle();
        assertTrue(String.valueOf(answer[0]), String.valueOf(answer[0]).matches("#[0-9A-F]{6}"));
    }
}
