/*
 * Writes debug and error lines through Android's Log, printing "null" in place of a null message.
 */
package com.syvitix.javaControl;

import android.util.Log;

/**
 * Debug log of the framework's controls.
 */
public class tdxLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
