package com.zaldetro.app.thirdlib;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.galrero.pbmobile.sdk.PbSDKHomeActivity;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.jyViewV2.V2JyLoginTest;
import com.syvitix.tdxMsgZx.TdxMsgServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The futures/options SDK from the firm's key QQT (the trade centre's 业务办理, 期货期权): without a
 * phone bound to the device it opens the phone check (ZDYFIRSTREG, a unified login by SMS code,
 * which binds the phone); then the key opens the SDK's home with the bound phone.
 */
@RunWith(RobolectricTestRunner.class)
public class CczqFuturesKeyTest {

    private static void futures() {
        V2JyLoginTest.menu("业务办理");
        HqTestSupport.tap(tdxAppFuncs.getInstance().getMainActivity().getWindow().getDecorView(), "期货期权");
    }

    @Test
    public void keyOpensThePhoneCheckThenTheSdkWithTheBoundPhone() {
        HqTestSupport.start();
        futures();
        UIViewBase check = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
        Finger.type((EditText) ReflectionHelpers.getField(check, "mEditZh"), "13800138000");
        HqTestSupport.tap(check.GetShowView(), "获取验证码");
        Finger.type((EditText) ReflectionHelpers.getField(check, "mEditYzm"), TdxMsgServerStandIn.getInstance().SentCode("13800138000"));
        HqTestSupport.tap(check.GetShowView(), "验证码登录");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        futures();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(PbSDKHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800138000", PbSdkData.getInstance().getPhoneNum());
    }
}
