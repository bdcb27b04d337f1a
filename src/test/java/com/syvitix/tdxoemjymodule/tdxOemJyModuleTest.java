/*
 * Checks that starting the app alone hands trade handling to the firm's proxy, through its version
 * key and the password-check configuration it sets.
 */
package com.syvitix.tdxoemjymodule;

import android.app.Activity;

import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.passwordcheck.PasswordCheckConfig;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The program's start hands the trade side to the firm's proxy (broker 123): its version key, its password rule. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class tdxOemJyModuleTest {

    @Test
    public void firmProxyAnswersAfterStart() {
        Activity activity = HqTestSupport.start();
        // Asking the trade proxy for the version key after start answers 1.
        assertEquals(1, tdxAppFuncs.getInstance().tdxQsJyProxy(activity, "OEMKEY_CCZQ_VERSION", "", null));
        // MAX_LENGTH is the string "8" after start, so the start applied the firm's password rule.
        assertEquals("8", PasswordCheckConfig.MAX_LENGTH);
    }
}
