/*
 * Passes every message from LogUtils to ObmLog at debug level, ignoring its level; init installs
 * one watcher.
 */
package com.wellebex.obmbase.util;

import com.brivinix.util.log.ObmLog;
import com.wellebex.gmubase.utils.LogUtils;

public class GmuLogWatcher implements LogUtils.LogWatcher {

    private static volatile boolean isInit;

    @Override
    public void onLog(String level, String tag, String log) {
        ObmLog.d(tag, log);
    }

    public static void init() {
        // The flag makes repeat calls no-ops.
        if (isInit) {
            return;
        }
        LogUtils.setLogWatcher(new GmuLogWatcher());
        isInit = true;
    }
}
