package com.syvitix.DialogViewV2;

import android.view.View;
import android.widget.EditText;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxMsgProcess;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Silent trade login as a page asks for it (an empty or wrong password is refused, the right one logs in),
 * then the lock: the core's timer ticks of five idle minutes lock the trade; the lock dialog
 * refuses a wrong password and unlocks with the login's password.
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
        ((EditText) dialog.findViewById(8195)).setText(password);
        HqTestSupport.findText(dialog, "确定").performClick();
        idle();
    }

    @Test
    public void silentLoginThenIdleLockAndUnlock() {
        HqTestSupport.start();
        assertEquals(-1, silentLogin(""));
        assertEquals(-1, silentLogin("654321"));
        assertEquals(0, silentLogin("123456"));
        assertEquals("1", tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(-1));

        // the core's timer ticks once a second; five idle minutes lock the trade
        for (int i = 0; i <= 300; i++) {
            tdxMsgProcess.initTdxMsgProcess(null).OnRootViewNotify(268484641, new tdxParam(), 0);
        }
        idle();
        assertTrue(tdxProcessJy.getInstance().IsTradeLock());
        tdxAppFuncs.getInstance().LockJy();
        idle();
        unlock("654321");
        assertTrue(tdxProcessJy.getInstance().IsTradeLock());
        unlock("123456");
        assertFalse(tdxProcessJy.getInstance().IsTradeLock());
    }
}
