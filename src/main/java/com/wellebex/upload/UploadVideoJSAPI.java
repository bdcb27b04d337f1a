/*
 * Returns this upload module's fixed version string and logs it at INFO level on every call.
 */
package com.wellebex.upload;

import android.util.Log;

public class UploadVideoJSAPI {
    private static final String TAG = "UploadVideoJSAPI";

    public static String getUploadVideoVersion() {
        String version = "4.1.1";
        UploadLog.obmLog(Log.INFO, TAG, "obmUploadVideo 版本：" + version);
        return version;
    }
}
