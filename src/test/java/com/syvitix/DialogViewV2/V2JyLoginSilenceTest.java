package com.syvitix.DialogViewV2;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.JyViewV3.V2JyWtBaseViewPt;
import com.syvitix.jyViewV2.V2JyLoginTest;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Silent trade login as a page asks for it (an empty or wrong password is refused, the right one logs in),
 * then the lock: five idle minutes (the core's timer ticking) lock the trade, and so does the
 * screen going off; a trade item of the centre then asks for the password in the lock dialog, which
 * refuses a wrong one and unlocks with the login's password, and the item opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class V2JyLoginSilenceTest {

    /** The silent login a page asks for (web call tdxLoginJySilence): its answer code. */
    private static int silentLogin(String password) {
        final List<Integer> result = new ArrayList<Integer>();
        tdxAppFuncs.getInstance().tdxFuncCall(tdxAppFuncs.getInstance().getMainActivity(), "", "tdxLoginJySilence",
                "{\"yhxxdlzh\":\"1000001\",\"yhxxdlmm\":\"" + password + "\",\"yhxxdlfs\":0}", new tdxWebViewCtroller.tdxWebCallListener() {
                    @Override
                    public void onCallBackListener(String page, String func, int nErrFlag, String data) {
                        result.add(nErrFlag);
                    }
                });
        // the certificate check runs in the background first
        PbSdkTestSupport.waitUntil("the silent login's answer", () -> !result.isEmpty());
        return result.get(0);
    }

    private static void unlock(String password) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        V2JyLoginTest.type((EditText) dialog.findViewById(8195), password);
        V2JyLoginTest.done();
        HqTestSupport.tap(dialog, "确定");
    }

    /** A trade item tapped while the trade is locked: the lock dialog refuses a wrong password, the login's unlocks and the item opens. */
    private static void unlockFromTheCentre() {
        assertTrue(tdxProcessJy.getInstance().IsTradeLock());
        V2JyLoginTest.menu("买入");
        unlock("654321");
        assertTrue(tdxProcessJy.getInstance().IsTradeLock());
        unlock("123456");
        assertFalse(tdxProcessJy.getInstance().IsTradeLock());
        assertTrue(tdxAppFuncs.getInstance().GetViewManage().GetCurView() instanceof V2JyWtBaseViewPt);
    }

    @Test
    public void silentLoginThenIdleLockAndUnlock() {
        HqTestSupport.start();
        assertEquals(-1, silentLogin(""));
        assertEquals(-1, silentLogin("654321"));
        // the refusal the login shows, closed
        View refusal = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(HqTestSupport.findText(refusal, "密码错误") != null);
        HqTestSupport.tap(refusal, "确定");
        assertEquals(0, silentLogin("123456"));
        assertEquals("1", tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(-1));

        // the core's timer ticks once a second: four idle minutes keep the trade open, five lock it
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertFalse(tdxProcessJy.getInstance().IsTradeLock());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        unlockFromTheCentre();
        // the screen going off locks it at once
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        unlockFromTheCentre();
    }
}

