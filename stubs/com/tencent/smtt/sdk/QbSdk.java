// Stand-in for the X5 kernel loader (the X5 kernel is not served): no kernel is loaded, and the
// web views run on the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    /** Told when loading the kernel has ended. */
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private QbSdk() {
    }

    public static void setDownloadWithoutWifi(boolean download) {
    }

    /** Reports at once that no X5 kernel is in use. */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
