package com.galrero.pbmobile.notchutils;

import android.content.Context;

/**
 * Notch of OPPO devices below Android P (system feature flag).
 */
public class OppoNotchUtils {
    public static boolean hasNotch(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
