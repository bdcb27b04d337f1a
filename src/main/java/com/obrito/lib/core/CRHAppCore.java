package com.obrito.lib.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The module's application context (recorded by its first screen or web view) and UI thread. */
public class CRHAppCore {
    private static final Handler UI = new Handler(Looper.getMainLooper());
    private static Context app;

    public static void attach(Context context) {
        if (app == null && context != null) {
            app = context.getApplicationContext();
        }
    }

    public static Context get() {
        return app;
    }

    public static void runUIThread(Runnable r) {
        UI.post(r);
    }

    public static void runUIThread(Runnable r, int delayMs) {
        UI.postDelayed(r, delayMs);
    }
}
