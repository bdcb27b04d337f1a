/*
 * Forwards each log call to one static HSRecorderLogWatch, tagged with the matching
 * android.util.Log level; nothing is output while no watch is set.
 */
package com.wellebex.hsrecorder.util;

import android.util.Log;

public class HSRecorderLog {
	private static HSRecorderLogWatch logWatch;

	/**
	 * Replaces any earlier watch; passing null silences every level.
	 */
	public static void setLogWatch(HSRecorderLogWatch logWatch) {
		HSRecorderLog.logWatch = logWatch;
	}

	public static void e(String tag, String msg) {
		if(logWatch != null) logWatch.onLog(Log.ERROR, tag, msg);
	}

	public static void d(String tag, String msg) {
		if(logWatch != null) logWatch.onLog(Log.DEBUG, tag, msg);
	}

	public static void i(String tag, String msg) {
		if(logWatch != null) logWatch.onLog(Log.INFO, tag, msg);
	}

	public static void w(String tag, String msg) {
		if(logWatch != null) logWatch.onLog(Log.WARN, tag, msg);
	}

	public static void v(String tag, String msg) {
		if(logWatch != null) logWatch.onLog(Log.VERBOSE, tag, msg);
	}

}
