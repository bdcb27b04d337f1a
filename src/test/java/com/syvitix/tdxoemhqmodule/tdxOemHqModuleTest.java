package com.syvitix.tdxoemhqmodule;

import com.syvitix.Android.TdxAppTestRunner;
import android.app.Activity;

import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;
import com.syvitix.tdxoemhqmodule.module.tdxOemHqModule;
import com.syvitix.tdxoemhqmodule.xcview.tdxXcZdyListViewClickProcess;
import com.syvitix.toolbar.UIPhoneBottomBarV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The OEM quote module picks the broker's proxy: its bottom bar, its stock-page tool, its list clicks. */
@RunWith(TdxAppTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class tdxOemHqModuleTest {

    private static tdxOemHqModule init(Activity activity, int qsId) {
        tdxAppFuncs.getInstance().SetCurQsID(qsId);
        tdxOemHqModule module = new tdxOemHqModule();
        module.tdxModuleInit(tdxAppFuncs.getAppCoreInInstance(), activity);
        module.tdxSetModuleActions(activity, "CopyFileFinish", "", null, null);
        return module;
    }

    @Test
    public void brokerProxyGivesBarsToolsAndClicks() {
        Activity activity = HqTestSupport.start();
        init(activity, 39);
        assertEquals("com.syvitix.tdxoemhqmodule.toolbar.tdxOemBottomBar", new UIPhoneBottomBarV3(activity).GetBarClassName());
        assertTrue(tdxAppFuncs.getInstance().GetItemInfoClickProcess() instanceof tdxXcZdyListViewClickProcess);

        init(activity, 49);
        assertEquals("com.syvitix.tdxoemhqmodule.xnview.tdxXnHqBottomTool",
                tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(activity, "OEMKEY_HQBOTTOMTOOL", "", null, null, null));
        assertEquals("com.syvitix.toolbar.UIPhoneBottomBarV3", new UIPhoneBottomBarV3(activity).GetBarClassName());
    }
}
