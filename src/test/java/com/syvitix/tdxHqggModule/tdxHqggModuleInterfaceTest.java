package com.syvitix.tdxHqggModule;

import com.syvitix.Android.TdxAppTestRunner;
import android.app.Activity;

import com.syvitix.AndroidCore.ITdxHQIn;
import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.View.UIXxpkView;
import com.syvitix.View.mobileFst;
import com.syvitix.View.mobileFxt;
import com.syvitix.View.mobileHqscZone;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The stock page's quote units as the quote module hands them out: the trend and K-line charts
 * and the five-level board from the stock-page module, a quote zone from the list module.
 */
@RunWith(TdxAppTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class tdxHqggModuleInterfaceTest {

    @Test
    public void quoteModuleHandsOutChartsBoardAndZones() {
        Activity activity = HqTestSupport.start();
        ITdxHQIn hq = (ITdxHQIn) tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxHqModule").QueryModuleInterface();

        Object fst = hq.tdxCreateHQUnit(activity, "tdxFstUnit", "{\"ControlID\":0}");
        assertTrue(fst instanceof mobileFst);
        assertNotEquals(0, ((mobileFst) fst).GetNativeCtrlPtr());
        assertTrue(hq.tdxCreateHQUnit(activity, "MobileFXT", "{}") instanceof mobileFxt);
        assertTrue(hq.tdxCreateHQUnit(activity, "mobileHqscZone", "{}") instanceof mobileHqscZone);
        assertNull(hq.tdxCreateHQUnit(activity, "NoSuchUnit", "{}"));

        tdxHqContrlView board = hq.CreateHqXXPKForJyWt(activity, new String[]{"买一", "买二", "买三", "买四", "买五"},
                new String[]{"卖一", "卖二", "卖三", "卖四", "卖五"}, 0, null, null);
        assertTrue(board instanceof UIXxpkView);
    }
}
