/*
 * Static logger: each d, i and e call goes to logcat when sLogCat is on. Once a file path is set,
 * the call is also appended to that file with a timestamp and level. The one-argument forms use
 * the tag "PbLog". Settings are static and shared by all callers.
 */
package com.galrero.commutils.fileutils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SDK log: goes to logcat while it is switched on; saveLogToFiles also appends each line to a file.
 */
public class PbLog {
    private static final String TAG = "PbLog";
    /**
     * Logcat output stays on until setLogCat(false).
     */
    private static boolean sLogCat = true;
    /**
     * Null means no file logging, and write returns at once.
     */
    private static String sLogFile;

    public static void setLogCat(boolean on) {
        sLogCat = on;
    }

    /** Also append every later line to the file at path. */
    public static void saveLogToFiles(String path) throws IOException {
        sLogFile = path;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sLogCat) Log.d(tag, String.valueOf(msg));
        write("D", tag, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (sLogCat) Log.i(tag, String.valueOf(msg));
        write("I", tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (sLogCat) Log.e(tag, String.valueOf(msg));
        write("E", tag, msg);
    }

    /**
     * Synchronized so lines from different threads are written one at a time. The file is reopened
     * in append mode for each line and closed in finally.
     */
    private static synchronized void write(String level, String tag, String msg) {
        if (sLogFile == null) return;
        try {
            File f = new File(sLogFile);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            FileWriter w = new FileWriter(f, true);
            try {
                w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                        + " " + level + "/" + tag + ": " + msg + "\n");
            } finally {
                w.close();
            }
        } catch (Exception ignored) {
        }
    }
}
