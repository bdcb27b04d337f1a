package com.galrero.pbmobile.trade.login;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.home.PbFirstMainActivity;
import com.galrero.pbmobile.trade.PbTradeLeiXingActivity;
import com.galrero.pbmobile.trade.PbTradeLoginOtherActivity;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.encryption.PbEncryption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The futures login's keyboards (PbDigitKeyboard): the account field and the password field each
 * show one; a touch elsewhere on the page closes the one shown, as its outside-touchable popup does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbTradeLoginKeyboardTest {

    /** 80001 in its field, 111111 by touch on the password keyboard's digit keys, then 登录: the trade home shows no keyboard. */
    @Test
    public void passwordTypedOnKeysLogsInAndNoKeyboardStays() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PbTradeLoginOtherActivity page = (PbTradeLoginOtherActivity) PbSdkTestSupport.walk(PbSdkTestSupport.home(), "交易");
        Finger.tap(page.findViewById(R.id.rlayout_jiaoyileixing));
        PbTradeLeiXingActivity types = PbSdkTestSupport.next(PbTradeLeiXingActivity.class);
        int row = ((ArrayList<?>) types.getIntent().getSerializableExtra("LoginTypeList")).indexOf("8");
        ListView list = types.findViewById(R.id.lv_jy_type);
        Finger.tap(list.getChildAt(row - list.getFirstVisiblePosition()));
        PbSdkTestSupport.top();
        Finger.type(page.findViewById(R.id.edit_zhanghu), "80001");  // the touch shows the account's keyboard
        Finger.tap(page.findViewById(R.id.edit_mima));
        PbSdkTestSupport.settle(1);
        View keys = shadowOf(app).getLatestPopupWindow().getContentView();
        PbEncryption encryption = new PbEncryption(app);
        for (int n = 0; n < 6; n++) {
            for (int k = 0; k < 10; k++) {  // the key that shows 1 (the keys are shuffled; its tag carries its digit)
                View key = keys.findViewById(app.getResources().getIdentifier("digit_btn_" + k, "id", app.getPackageName()));
                if ("1".equals(encryption.decryptedAES(key.getTag().toString()))) {
                    Finger.tap(key);
                }
            }
        }
        PbTradeLoginTest.tapLogin(page.findViewById(R.id.btn_trade_login));
        PbSdkTestSupport.next(PbFirstMainActivity.class);
        assertEquals("80001", PbJYDataManager.getInstance().getCurrentUser().getAccount());
        for (View window : Finger.windows()) {
            assertFalse("a keyboard stays on screen: " + Finger.describe(window),
                    window.isShown() && window.findViewById(R.id.digit_btn_0) != null);
        }
    }
}
