package com.galrero.pbmobile.trade;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.tradeModule.PbTradeServer;

import start.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.login;
import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.texts;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trade password change page, from the stock trade home's menu after a login from the SDK
 * home: a wrong old password is refused, the right one changes the password on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbQQTradePwdChangeActivityTest {

    private static String change(Application app, PbQQTradePwdChangeActivity page, String old, String neu) {
        int[] fields = {R.id.edit_mima_old, R.id.edit_mima, R.id.edit_mima2};
        for (int i = 0; i < 3; i++) {
            EditText field = page.findViewById(fields[i]);
            if (field.length() > 0) {  // the last try's digits are deleted on the keypad
                Finger.tap(field);
                settle(1);
                View keys = shadowOf(app).getLatestPopupWindow().getContentView();
                while (field.length() > 0) Finger.tap(keys.findViewById(R.id.digit_btn_delete));
            }
            typePassword(app, field, i == 0 ? old : neu);  // and 完成
        }
        Finger.tap(page.findViewById(R.id.btn_trade_mima_change));
        settle();
        Dialog answer = ShadowDialog.getLatestDialog();
        String shown = texts(answer.getWindow().getDecorView());
        Finger.tap(answer.findViewById(R.id.btn_pos)); // the user closes the answer
        return shown;
    }

    @Test
    public void aWrongOldPasswordIsRefusedTheRightOneChangesIt() {
        Application app = RuntimeEnvironment.getApplication();
        int cid = login(app, "0", "10001");
        PbTradeServer.Account account = PbTradeServer.get().sessions.get(cid).account;
        PbQQTradePwdChangeActivity page = (PbQQTradePwdChangeActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "修改密码");
        PbSdkTestSupport.settle();

        String shown = change(app, page, "333333", "222222");
        assertTrue(shown, shown.contains("原密码错误"));
        assertEquals("111111", account.password);
        shown = change(app, page, "111111", "222222");
        assertTrue(shown, shown.contains("成功"));
        assertEquals("222222", account.password);
    }

    /** Passwords typed before the page was left (here to the home screen and back) are gone with their fields: a change tapped on the empty fields is refused, not sent. */
    @Test
    public void passwordsTypedBeforeLeavingThePageAreNotSent() {
        Application app = RuntimeEnvironment.getApplication();
        int cid = login(app, "0", "10001");
        PbTradeServer.Account account = PbTradeServer.get().sessions.get(cid).account;
        PbQQTradePwdChangeActivity page = (PbQQTradePwdChangeActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "修改密码");
        PbSdkTestSupport.settle();
        int[] fields = {R.id.edit_mima_old, R.id.edit_mima, R.id.edit_mima2};
        for (int i = 0; i < 3; i++) {
            typePassword(app, page.findViewById(fields[i]), i == 0 ? "111111" : "222222");
        }
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(page);  // the user goes to the home screen
        system.callActivityOnStop(page);
        system.callActivityOnRestart(page);  // and comes back
        system.callActivityOnStart(page);
        system.callActivityOnResume(page);
        settle();
        assertEquals("", ((EditText) page.findViewById(R.id.edit_mima_old)).getText().toString());

        Finger.tap(page.findViewById(R.id.btn_trade_mima_change));
        settle();
        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("密码不能为空"));
        assertEquals("111111", account.password);
    }
}
