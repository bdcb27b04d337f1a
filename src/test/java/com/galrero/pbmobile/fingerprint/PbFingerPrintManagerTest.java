/*
 * Makes the platform report fingerprint hardware, a detected sensor and a secure keyguard, so
 * enrolment is the only missing condition. It then registers a main-looper handler that records
 * each authReply value the manager sends. The first start call must return the no-enrol code.
 * After one finger is enrolled, start returns the support code, and a failed touch followed by a
 * matching one must leave exactly one reply, the success code.
 */
package com.galrero.pbmobile.fingerprint;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galrero.pbmobile.PbSdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Fingerprint unlock on Robolectric's stand-in sensor: without an enrolled finger the unlock is
 * refused; with one, a matching touch reports success to the page that asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbFingerPrintManagerTest {

    @Test
    public void unlockNeedsAnEnrolledFingerAndReportsTheMatch() {
        Application app = PbSdkTestSupport.startSdk(false);
        // All three conditions are set before the first call, so the no-enrol result can only come
        // from the zero enrolled fingers.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> replies = new ArrayList<>();
        // Replies arrive as messages on the main looper, so they are only recorded when that
        // looper is idled.
        Handler ui = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.getData().getInt("authReply"));
            }
        };
        // The handler and page must be set before starting, or the manager has nowhere to send its
        // replies.
        PbFingerPrintManager fp = PbFingerPrintManager.getInstance();
        fp.setUIHandler(ui, page);

        assertEquals(PbFingerPrintManager.FINGERPRINT_ERROR_NO_ENROLL, fp.startFingerprintAuthentication("", "验证指纹", page));

        sensor.setDefaultFingerprints(1);
        assertEquals(PbFingerPrintManager.FINGERPRINT_SUPPORT, fp.startFingerprintAuthentication("", "验证指纹", page));
        // Runs any work the start call posted before the sensor is told of touches.
        shadowOf(Looper.getMainLooper()).idle();
        // The failed touch must add no reply, because the list must equal a single success entry.
        sensor.authenticationFails();
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Collections.singletonList(PbFingerPrintManager.FINGERPRINT_AUTH_SUCCESS), replies);
    }
}
