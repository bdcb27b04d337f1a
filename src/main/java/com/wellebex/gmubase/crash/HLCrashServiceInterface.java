/*
 * Contract for a crash reporting service: set up with an app key and domain, it accepts errors,
 * exceptions, user details as a CrashUserInfo, and custom key/value pairs.
 */
package com.wellebex.gmubase.crash;

import android.content.Context;

/** Crash reporting service of the framework. */
public interface HLCrashServiceInterface {
    void initServiceWithAppkey(Context application, String appKey, String domain);

    void resetServiceWithAppkey(Context context, String appKey, String domain);

    void reportError(Error error);

    void reportException(Exception exception);

    void setUserInfo(CrashUserInfo userInfo);

    void setCustomValue(String key, String value);
}
