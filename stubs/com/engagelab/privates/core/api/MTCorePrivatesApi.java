// Stand-in for the push SDK's core API (a push service that is not rebuilt).
package com.engagelab.privates.core.api;

import android.content.Context;

/**
 * There is no push server to register with, so the device has no registration id ("") and no
 * user id (0).
 */
public class MTCorePrivatesApi {
    private MTCorePrivatesApi() {
    }

    public static String getRegistrationId(Context context) {
        return "";
    }

    public static long getUserId(Context context) {
        return 0L;
    }
}
