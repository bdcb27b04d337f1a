package com.galrero.pbmobile.notchutils;

import android.content.Context;
import android.provider.Settings;

/**
 * Notch of Meizu devices below Android P (Flyme config).
 */
public class MeizuNotchUtils {

    public static boolean hasNotch(Context context) {
        try {
            Class<?> config = Class.forName("flyme.config.FlymeFeature");
            return config.getDeclaredField("IS_FRINGE_DEVICE").getBoolean(null);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * True when the user chose to hide the notch area in the system settings.
     */
    public static boolean getIsNotchSwitchOpen(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "mz_fringe_hide", 0) == 1;
    }

    public static int getNotHeight(Context context) {
        int id = context.getResources().getIdentifier("fringe_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : SizeUtils.getStatusBarHeight(context);
    }
}
