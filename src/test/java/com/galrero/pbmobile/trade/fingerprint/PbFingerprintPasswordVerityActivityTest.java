package com.galrero.pbmobile.trade.fingerprint;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.login.PbTradeLoginTest;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.encryption.PbEncryption;

import start.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbFingerprintPasswordVerityActivityTest {

    /** Types on the digit keyboard the password field opens (its keys carry their digit encrypted). */
    private static void typePassword(Application app, View field, String digits) {
        Finger.tap(field);
        View keyboard = shadowOf(app).getLatestPopupWindow().getContentView();
        PbEncryption encryption = new PbEncryption(app);
        for (char c : digits.toCharArray()) {
            for (int k = 0; k < 10; k++) {
                View key = keyboard.findViewById(app.getResources().getIdentifier("digit_btn_" + k, "id", app.getPackageName()));
                if (String.valueOf(c).equals(encryption.decryptedAES(key.getTag().toString()))) {
                    Finger.tap(key);
                    break;
                }
            }
        }
    }

    /**
     * Fingerprint trade login, from the futures trade menu's 指纹交易 after a login on the SDK home,
     * on a phone with an enrolled finger: the protocol agreed and the finger matched, the checked
     * trade password is kept as the account's fingerprint login token.
     */
    @Test
    public void checkedPasswordBecomesTheFingerprintLoginToken() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        PbTradeLoginTest.loginFutures(app);
        String accountKey = PbJYDataManager.getInstance().getCurrentUser().getAccountKey();
        Activity manage = PbSdkTestSupport.link(PbSdkTestSupport.top(), "指纹交易");
        Finger.tap(manage.findViewById(R.id.pb_fingerprint_check));
        PbSdkTestSupport.walk(manage, "确认", "开启指纹登录");
        sensor.authenticationSucceeds();
        PbSdkTestSupport.settle(1);
        PbFingerprintPasswordVerityActivity page = PbSdkTestSupport.next(PbFingerprintPasswordVerityActivity.class);

        typePassword(app, page.findViewById(R.id.et_password), "123456");
        Finger.tap(page.findViewById(R.id.btn_fingerprint_verify));
        PbSdkTestSupport.settle();
        assertEquals("", PbUiFingerPrintController.getInstance().getPasswordTokenFromLocal(accountKey));

        Finger.tap(page.findViewById(R.id.iv_password_clear));
        typePassword(app, page.findViewById(R.id.et_password), "111111");
        Finger.tap(page.findViewById(R.id.btn_fingerprint_verify));
        PbSdkTestSupport.settle();
        assertEquals("111111", PbUiFingerPrintController.getInstance().getPasswordTokenFromLocal(accountKey));
    }
}
