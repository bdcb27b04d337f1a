package com.galrero.pbmobile;

import android.app.Application;
import android.os.Looper;

import com.galrero.pbmobile.startup.PbStartupActivity;
import com.galrero.standin.PbStandInDelivery;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A process starts the SDK once, but tests share one class loader: each SDK test drops what an
 * earlier test's start left (open pages, the started flags) so the SDK starts on this test's
 * application.
 */
public final class PbSdkTestSupport {
    private PbSdkTestSupport() {
    }

    /** The state of a process whose SDK has not started yet. */
    public static Application freshProcess() {
        PbActivityStack.getInstance().finishAllActivity();
        PbGlobal.mInstance = null;
        PbStartupActivity.isStartupActivityFirstLaunched = true;
        PbMobileApplication.APP_STATUS = PbMobileApplication.APP_STATUS_KILLED;
        return RuntimeEnvironment.getApplication();
    }

    /** The SDK started on this test's application; with startupDone, as a finished startup leaves it. */
    public static Application startSdk(boolean startupDone) {
        Application app = freshProcess();
        new PbMobileApplication(app).init();
        if (startupDone) {
            PbMobileApplication.APP_STATUS = PbMobileApplication.APP_STATUS_NORMAL;
        }
        return app;
    }

    /**
     * Lets the stand-ins' answers pass the app's worker threads and reach the pages: rounds of
     * handing over the answers posted so far, 50 ms for the workers and 300 ms of the main looper.
     */
    public static void settle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            PbStandInDelivery.drain(5000);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    /** Ten rounds: what a page's requests and their answers take on the stand-ins. */
    public static void settle() {
        settle(10);
    }

    /** Settles round by round until the condition holds; fails, naming what, when it does not within 100 rounds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        boolean held = condition.getAsBoolean();
        for (int i = 0; i < 100 && !held; i++) {
            settle(1);
            held = condition.getAsBoolean();
        }
        assertTrue("timed out waiting for " + what, held);
    }
}
