package com.syvitix.jyViewV2;

import android.widget.EditText;

import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertNotNull;

/** Trade password change (the trade centre's 修改密码): a wrong old password is refused, the right one changes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class V2JyXgmmViewTest {

    private static void change(UIViewBase page, String old, String answer) {
        ReflectionHelpers.<EditText>getField(page, "mEditOld").setText(old);
        ReflectionHelpers.<EditText>getField(page, "mEditNew").setText("654321");
        ReflectionHelpers.<EditText>getField(page, "mEditNew2").setText("654321");
        HqTestSupport.tap(page.GetShowView(), "修改密码");
        assertNotNull(answer, HqTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), answer));
    }

    @Test
    public void wrongOldPasswordIsRefusedRightOneChangesIt() {
        UIViewBase page = V2JyLoginTest.loggedIn("修改密码");
        change(page, "111111", "原密码错误");
        change(page, "123456", "密码修改成功");
    }
}
