package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 修改行情账户 (SDK home → 我的 → 注册登录 → 行情登录): 返回 closes the page; a login with another
 * quote account there connects the quote module with it and tells that it takes effect after a
 * restart (its 确定 saves the account and ends the process, so it is not tapped here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PbHqLoginActivityTest {

    @Test
    public void backClosesAndLoginChangesTheQuoteAccount() {
        Activity reg = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "我的", "注册登录");
        Activity page = PbSdkTestSupport.walk(reg, "行情登录");
        assertTrue(page.getClass().getName(), page instanceof PbHqLoginActivity);
        Finger.tap(page.findViewById(R.id.img_public_head_left_back));
        assertTrue(page.isFinishing());
        assertEquals(reg, PbSdkTestSupport.top());

        page = PbSdkTestSupport.walk(reg, "行情登录");
        Finger.type(PbSdkTestSupport.beside(page, "账号", EditText.class), "88001");
        Finger.type(PbSdkTestSupport.beside(page, "密码", EditText.class), "123456");
        PbSdkTestSupport.walk(page, "登录");
        PbSdkTestSupport.settle();
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("切换行情账号成功，重启app后生效，请手动重启", PbSdkTestSupport.find(result.getWindow().getDecorView(), "切换").getText().toString());
        assertEquals("88001", ((TextView) page.findViewById(R.id.hq_login_current_account_tv)).getText().toString());
    }
}
