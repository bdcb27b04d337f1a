package com.galrero.pbmobile;

import android.app.Application;

import com.galrero.pbmobile.startup.PbStartupActivity;

import org.robolectric.RuntimeEnvironment;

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
}
