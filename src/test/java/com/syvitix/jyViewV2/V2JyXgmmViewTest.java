/*
 * Drives the trade password change page after logging in through V2JyLoginTest's helpers with the
 * old password 123456. Each change call fills the old, new and confirmation fields, taps the
 * page's button and asserts the text of the dialog that answers. The refused attempt has to run
 * first, because after a successful change 123456 would no longer be the right old password.
 */
package com.syvitix.jyViewV2;

import android.view.View;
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
        // Both attempts use the same page; type clears a field through the keyboard's 清空 key when
        // it already holds text, so the second call replaces what the first one typed.
        V2JyLoginTest.type(ReflectionHelpers.<EditText>getField(page, "mEditOld"), old);
        V2JyLoginTest.type(ReflectionHelpers.<EditText>getField(page, "mEditNew"), "654321");
        V2JyLoginTest.type(ReflectionHelpers.<EditText>getField(page, "mEditNew2"), "654321");
        HqTestSupport.tap(page.GetShowView(), "修改密码");
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The expected text doubles as the failure message when the dialog does not show it.
        assertNotNull(answer, HqTestSupport.findText(box, answer));
        HqTestSupport.tap(box, "确定");
    }

    @Test
    public void wrongOldPasswordIsRefusedRightOneChangesIt() {
        UIViewBase page = V2JyLoginTest.loggedIn("修改密码");
        change(page, "111111", "原密码错误");
        change(page, "123456", "密码修改成功");
    }
}
