package com.galrero.pbmobile.trade.fingerprint;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.rzrq.PbMarginTradeTest;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.encryption.PbEncryption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbFingerprintPasswordVerityActivityTest {

    /** Types on the digit keyboard the password field opens (its keys carry their digit encrypted). */
    private static void typePassword(Application app, View field, String digits) {
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        View keyboard = shadowOf(app).getLatestPopupWindow().getContentView();
        PbEncryption encryption = new PbEncryption(app);
        for (char c : digits.toCharArray()) {
            for (int k = 0; k < 10; k++) {
                View key = keyboard.findViewById(app.getResources().getIdentifier("digit_btn_" + k, "id", app.getPackageName()));
                if (String.valueOf(c).equals(encryption.decryptedAES(key.getTag().toString()))) {
                    key.performClick();
                    break;
                }
            }
        }
    }

    /** Fingerprint trade login: the checked trade password is kept as the account's fingerprint login token. */
    @Test
    public void checkedPasswordBecomesTheFingerprintLoginToken() {
        Application app = RuntimeEnvironment.getApplication();
        PbMarginTradeTest.loginMargin(app);
        String accountKey = PbJYDataManager.getInstance().getCurrentUser().getAccountKey();
        PbFingerprintPasswordVerityActivity page = Robolectric.buildActivity(PbFingerprintPasswordVerityActivity.class).setup().get();

        typePassword(app, page.findViewById(R.id.et_password), "123456");
        page.findViewById(R.id.btn_fingerprint_verify).performClick();
        PbSdkTestSupport.settle();
        assertEquals("", PbUiFingerPrintController.getInstance().getPasswordTokenFromLocal(accountKey));

        page.findViewById(R.id.iv_password_clear).performClick();
        typePassword(app, page.findViewById(R.id.et_password), "111111");
        page.findViewById(R.id.btn_fingerprint_verify).performClick();
        PbSdkTestSupport.settle();
        assertEquals("111111", PbUiFingerPrintController.getInstance().getPasswordTokenFromLocal(accountKey));
    }
}
