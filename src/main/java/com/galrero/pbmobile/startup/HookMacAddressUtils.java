package com.galrero.pbmobile.startup;

import android.content.Context;

/**
 * While the privacy policy dialog is up (nothing agreed yet), the device's MAC address must not be
 * read: hookMacAddress marks that time and closeHookMacAddress ends it; readers check isHooked.
 */
public class HookMacAddressUtils {
    private static volatile boolean sHooked;

    public static void hookMacAddress(Context context) {
        sHooked = true;
    }

    public static void closeHookMacAddress() {
        sHooked = false;
    }

    public static boolean isHooked() {
        return sHooked;
    }
}
