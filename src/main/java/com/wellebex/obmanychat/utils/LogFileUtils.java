package com.wellebex.obmanychat.utils;

import android.util.Log;

import com.brivinix.util.DateTool;
import com.brivinix.util.LogUtil;
import com.brivinix.util.log.ObmLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Logs of the two-way video: the logcat (with the OBM run log), the session log file a page names
 * (setCurrLogFilePath) and the AnyChat log (cache/anychat/obm_anychat.log).
 */
public class LogFileUtils {
    private static String currLogFilePath;

    public static void setCurrLogFilePath(String path) {
        currLogFilePath = path;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** A line of the given logcat level, also written to the OBM log and the session log file. */
    public static void obmLog(int level, String tag, String msg) {
        ObmLog.log(level, tag, msg);
        append(currLogFilePath, tag, msg);
    }

    public static void anychatLog(String tag, String msg) {
        d(tag, msg);
        if (LogUtil.application != null) {
            append(LogUtil.getAnychatLogDir(LogUtil.application) + "/obm_anychat.log", tag, msg);
        }
    }

    private static synchronized void append(String path, String tag, String msg) {
        if (path == null || path.length() == 0) {
            return;
        }
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try (FileWriter w = new FileWriter(f, true)) {
            w.write(DateTool.Now() + " " + tag + ": " + msg + "\r\n");
        } catch (IOException ignored) {
        }
    }
}
