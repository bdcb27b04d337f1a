/*
 * Registers the fingerprint module and a key store provider, and sets the sensor to report
 * hardware with one enrolled fingerprint. It then asks, through the module's web call, whether
 * smart login is supported. Next it tries to read a password before any binding, binds one to
 * account ACC10001 with a finger touch, and reads it back with another touch. action wraps each
 * module call: it passes a listener that stores the code and result, optionally signals a
 * successful touch, idles the main looper and returns "code:result".
 */
package com.syvitix.fingerprint;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.security.Security;

/**
 * Fingerprint login on a stand-in sensor: the login page asks whether it is supported, binds the
 * trade password to a finger (tdxFPBinder) and gets it back with the finger (tdxGetFPBinderPassword).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class,
        ShadowbaseContrlView.class, ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class},
        instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class tdxFingerprintModuleTest {
    // Slot 0 holds the last action's code and slot 1 its result, and the listener writes both.
    private final String[] ans = new String[2];

    private String action(String name, String param, Runnable finger) {
        // Only the code is cleared, so an action whose listener never fires shows null for the
        // code next to the previous result.
        ans[0] = null;
        tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxFingerprintModule").tdxSetModuleActions(tdxAppFuncs.getInstance().getMainActivity(),
                name, param, null, new tdxModuleInterface.tdxActionResultListener() {
                    @Override
                    public void actionResult(String code, String result, String szActionName, Object pResult) {
                        ans[0] = code;
                        ans[1] = result;
                    }
                });
        // The touch is signalled only after the module has received the action, and the idle that
        // follows delivers any result the module posted.
        if (finger != null) finger.run();
        shadowOf(getMainLooper()).idle();
        return ans[0] + ":" + ans[1];
    }

    @Test
    public void bindsPasswordToFingerThenLogsInWithIt() {
        Security.addProvider(new StandInAndroidKeyStore());
        tdxAppFuncs.getInstance().AddTdxModuleDelay(new tdxFingerprintModule());
        TdxAndroidActivity activity = Robolectric.buildActivity(TdxAndroidActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        final ShadowFingerprintManager sensor = Shadow.extract(activity.getSystemService(Context.FINGERPRINT_SERVICE));
        // Hardware present and one enrolled fingerprint, both set before the support query below,
        // which is expected to answer 0 and 1.
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        final String[] web = new String[1];
        tdxAppFuncs.getInstance().SetModuleWebCall(activity, "tdxSupportSmartLogin", "", "cb", "login", new tdxModuleInterface.tdxModeuleWebCallListener() {
            @Override
            public void onCallBackListener(String pageID, String funcName, String callBack, int err, String result, String extra) {
                web[0] = err + ":" + result;
            }
        });
        assertEquals("0:1", web[0]);

        Runnable touch = new Runnable() {
            @Override
            public void run() {
                sensor.authenticationSucceeds();
            }
        };
        // With no touch and nothing bound yet, the read answers -1 with 认证失败.
        assertEquals("-1:认证失败", action("tdxGetFPBinderPassword", "{\"tdxJyInfo\":\"ACC10001\"}", null));
        assertEquals("0:绑定成功", action("tdxFPBinder", "{\"tdxJyInfo\":\"ACC10001\",\"tdxJyPassWD\":\"123456\"}", touch));
        // The second touch returns the password bound in the step before.
        assertEquals("0:123456", action("tdxGetFPBinderPassword", "{\"tdxJyInfo\":\"ACC10001\"}", touch));
    }
}
