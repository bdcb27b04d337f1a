/*
 * Receives each forwarded message; level holds an android.util.Log constant.
 */
package com.wellebex.hsrecorder.util;

public interface HSRecorderLogWatch {
	void onLog(int level, String tag, String msg);
}
