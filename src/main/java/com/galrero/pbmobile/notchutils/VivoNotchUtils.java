package com.galrero.pbmobile.notchutils;

import android.content.Context;

/**
 * Notch of vivo devices below Android P, through the vendor's FtFeature.
 */
public class VivoNotchUtils {
    private static final int VIVO_NOTCH = 0x00000020;

    public static boolean hasNotch(Context context) {
        try {
            Class<?> feature = context.getClassLoader().loadClass("android.util.FtFeature");
            return (Boolean) feature.getMethod("isFeatureSupport", int.class).invoke(feature, VIVO_NOTCH);
        } catch (Throwable e) {
            return false;
        }
    }
}
