/*
 * Writes debug, info and error messages to the Android log, then forwards the same level letter,
 * tag and message to one process-wide watcher, if one is set.
 */
package com.wellebex.gmubase.utils;

import android.util.Log;

/** Framework log; a watcher, when set, also receives every line. */
public class LogUtils {
    public interface LogWatcher {
        void onLog(String level, String tag, String log);
    }

    private static LogWatcher watcher;

    /**
     * Replaces any earlier watcher; passing null stops forwarding.
     */
    public static void setLogWatcher(LogWatcher w) {
        watcher = w;
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null" for the platform log, while the watcher
        // still receives the original, possibly null, msg.
        Log.d(tag, String.valueOf(msg));
        watch("d", tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        watch("i", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        watch("e", tag, msg);
    }

    private static void watch(String level, String tag, String msg) {
        if (watcher != null) {
            watcher.onLog(level, tag, msg);
        }
    }
}
