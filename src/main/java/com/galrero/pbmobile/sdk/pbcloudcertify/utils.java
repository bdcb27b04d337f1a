package com.galrero.pbmobile.sdk.pbcloudcertify;

import android.os.Looper;

final class utils {
    private utils() {
    }

    /**
     * The requests are synchronous network calls, which Android forbids on the main thread.
     */
    static void checkThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("PbLogin requests must not run on the main thread");
        }
    }
}
