/*
 * Wraps android.util.Log with one default tag. The debug flag gates the d and i calls, and e
 * always logs. init sets the flag from the app's debuggable flag, so release builds keep only the
 * error output.
 */
package com.zaldetro.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 日志工具：调试包输出日志，正式包只输出错误日志
 */
public class LogUtils {
    private static final String TAG = "cczq";
    /**
     * Stays true until init is called with a non-null context, so d and i print even in release
     * builds before init.
     */
    private static boolean debug = true;

    /**
     * Follows the application's debuggable flag.
     */
    public static void init(Context context) {
        if (context != null) {
            debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null msg into the text "null" rather than passing null on.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * Has no debug check, so error logs appear in every build.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
