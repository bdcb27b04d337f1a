package com.galrero.pbmobile.notchutils;

import android.content.Context;
import android.provider.Settings;
import android.view.Window;

/**
 * Notch of Xiaomi devices below Android P (MIUI properties and window extra flags).
 */
public class XiaomiNotchUtils {
    private static final int FLAG_NOTCH_PORTRAIT = 0x00000200;

    public static boolean hasNotch(Context context) {
        return "1".equals(RomUtils.getSystemProperty("ro.miui.notch"));
    }

    /**
     * True when the user chose to hide the notch area in the system settings.
     */
    public static boolean getIsNotchSwitchOpen(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "force_black", 0) == 1;
    }

    public static void setNotFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window == null) {
            return;
        }
        try {
            window.getClass().getMethod("clearExtraFlags", int.class).invoke(window, FLAG_NOTCH_PORTRAIT);
        } catch (Throwable e) {
            // not MIUI
        }
    }
}
