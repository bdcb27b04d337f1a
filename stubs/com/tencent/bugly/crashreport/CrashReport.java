// Stand-in for the crash-report SDK (a reporting service that is not rebuilt): nothing is uploaded,
// reports go to the device log.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Every method but the two exception posts has an empty body, so settings, user data and the user
 * id are dropped; those two only log a warning.
 */
public class CrashReport {
    private static final String TAG = "CrashReport";

    /** Settings handed to initCrashReport. */
    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public void setEnableUserInfo(boolean enable) {
        }

        public void setUploadProcess(boolean upload) {
        }

        public void setDeviceID(String deviceId) {
        }

        public void setDeviceModel(String deviceModel) {
        }

        public void setAppChannel(String channel) {
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }

    public static void putUserData(Context context, String key, String value) {
    }

    public static void setUserId(String userId) {
    }

    public static void postCatchedException(Throwable thr) {
        Log.w(TAG, "caught exception", thr);
    }

    public static void postException(int category, String errorType, String errorMsg, String stack,
            Map<String, String> extraInfo) {
        Log.w(TAG, category + " " + errorType + ": " + errorMsg + "\n" + stack);
    }
}
