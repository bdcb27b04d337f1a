package com.galrero.pbmobile.trade.fingerprint;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.login.PbTradeLoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import static com.galrero.pbmobile.hq.qiquan.PbNewQQSaiXuanActivityTest.contrast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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
        Activity home = PbSdkTestSupport.top();
        Activity page = PbSdkTestSupport.link(home, "指纹交易");
        TextView title = page.findViewById(R.id.pb_option_combine_activity_title);
        View back = page.findViewById(R.id.img_public_head_left_back);
        assertEquals("指纹登录", title.getText().toString());
        int[] b = new int[2], t = new int[2];
        back.getLocationInWindow(b);
        title.getLocationInWindow(t);
        int width = page.getWindow().getDecorView().getWidth();
        assertTrue("title at " + t[0] + "," + t[1] + " w=" + title.getWidth() + ", 返回 at " + b[1] + " h=" + back.getHeight(), back.getHeight() > 0
                && Math.abs(t[0] + title.getWidth() / 2 - width / 2) < 4 && Math.abs(t[1] + title.getHeight() / 2 - b[1] - back.getHeight() / 2) < 4);
        int head = ((ColorDrawable) page.findViewById(R.id.public_head).getBackground()).getColor();
        assertTrue("title readable on the head", contrast(title.getCurrentTextColor(), head) >= 3);
        PbSdkTestSupport.walk(page, "返回");
        assertTrue(page.isFinishing());
        assertSame(home, PbSdkTestSupport.top());
    }
}
