package com.syvitix.yht;

import android.widget.EditText;
import android.widget.TextView;

import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.jyViewV2.V2JyLoginTest;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;
import com.syvitix.tdxUtil.JyGlUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import start.Finger;

import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Unified account login (view 1661140992, the trade centre's 统一账户登录): a wrong password is refused, the right one logs in and brings the
 * trade accounts connected to the unified account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class UIYhtLoginViewExTest {

    private static void login(UIViewBase page, String password) {
        V2JyLoginTest.type((EditText) ReflectionHelpers.getField(page, "mEditZh"), "13800138000");
        EditText mm = ReflectionHelpers.getField(page, "mEditMm");
        V2JyLoginTest.type(mm, password);
        // the form's first button, 登录
        Finger.tap(HqTestSupport.find((android.view.View) mm.getParent(), tdxButton.class));
        idle();
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    private static String toast() {
        return HqTestSupport.find(ShadowToast.getLatestToast().getView(), TextView.class).getText().toString();
    }

    @Test
    public void wrongPasswordIsRefusedRightOneLogsIn() {
        HqTestSupport.start();
        V2JyLoginTest.menu("统一账户登录");
        UIViewBase page = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
        login(page, "wrong");
        assertEquals("密码错误", toast());
        assertSame(page, tdxAppFuncs.getInstance().GetViewManage().GetCurView());
        login(page, "yht123");
        assertTrue(tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk());
        assertNotSame(page, tdxAppFuncs.getInstance().GetViewManage().GetCurView());
        // the account's name from the login's answer, and the trade account connected to it as the frame keeps it
        assertEquals("测试用户", tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszZhmc);
        List<JyGlUserInfo> connected = tdxAppFuncs.getInstance().GetRootView().GetJyGlUserList();
        assertEquals(1, connected.size());
        assertEquals("1000001 1000001 1020", connected.get(0).mszKhh + " " + connected.get(0).mszDlzh + " " + connected.get(0).mszAType);
    }
}
