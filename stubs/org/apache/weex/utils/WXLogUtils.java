// Stand-in for the Weex engine's WXLogUtils (the Weex engine is not served).
package org.apache.weex.utils;

import android.util.Log;

public class WXLogUtils {
    private static final String TAG = "weex";

    private WXLogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void e(String tag, Throwable e) {
        Log.e(TAG, tag, e);
    }
}
