/*
 * Prepares a phone with an enrolled finger and logs in to the futures account, then opens 指纹交易
 * from the trade home. It checks that 返回 is laid out and that the title is readable against the
 * head's colour. It then reuses PbPageHeadsTest.headAndBack with this page's own title view,
 * expecting the trade home back on top.
 */
package com.galrero.pbmobile.trade.fingerprint;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.conditionalorder.PbPageHeadsTest;
import com.galrero.pbmobile.trade.login.PbTradeLoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import static com.galrero.pbmobile.hq.qiquan.PbNewQQSaiXuanActivityTest.contrast;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbHDFingerPrintManageActivityTest {

    /** 指纹交易 on the futures trade home (a phone with an enrolled finger): the head reads 指纹登录 centred beside 返回, and 返回 goes back. */
    @Test
    public void fingerprintPageHasItsHeadAndGoesBack() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        PbTradeLoginTest.loginFutures(app);
        // Kept so that headAndBack can check that this exact home is on top after 返回.
        Activity home = PbSdkTestSupport.top();
        Activity page = PbSdkTestSupport.link(home, "指纹交易");
        // The page uses its own title id, so the view is passed to the public headAndBack rather
        // than looked up by the shared id.
        TextView title = page.findViewById(R.id.pb_option_combine_activity_title);
        assertTrue("返回 laid out", page.findViewById(R.id.img_public_head_left_back).getHeight() > 0);
        // Casts the head's background to ColorDrawable; a head painted any other way fails here
        // with a ClassCastException.
        int head = ((ColorDrawable) page.findViewById(R.id.public_head).getBackground()).getColor();
        // A contrast ratio of at least 3 between the title colour and the head colour is the
        // readability bar the shared contrast helper checks.
        assertTrue("title readable on the head", contrast(title.getCurrentTextColor(), head) >= 3);
        PbPageHeadsTest.headAndBack(page, title, "指纹登录", home);
    }
}
