/*
 * Queries and changes Huawei notch support by reflection on vendor classes, so on other ROMs each
 * call falls back instead of failing: hasNotch returns false and the window is left as it is.
 */
package com.galrero.pbmobile.notchutils;

import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Notch of Huawei devices below Android P, through the vendor's HwNotchSizeUtil.
 */
public class HwNotchUtils {
    private static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    public static boolean hasNotch(Context context) {
        try {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // Any failure is caught and read as no notch, including a missing class or a null
            // result during unboxing.
            return (Boolean) util.getMethod("hasNotchInScreen").invoke(util);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * True when the user chose to hide the notch area in the system settings.
     */
    public static boolean getIsNotchSwitchOpen(Context context) {
        // An absent setting reads as 0, so the method returns false.
        return Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0) == 1;
    }

    public static void setNotFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        try {
            Class<?> ex = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor<?> ctor = ex.getConstructor(WindowManager.LayoutParams.class);
            // The vendor wrapper is built around the window's own params. setAttributes then
            // re-applies lp so the window picks up the change; any earlier failure skips that
            // step.
            Object params = ctor.newInstance(lp);
            Method clear = ex.getMethod("clearHwFlags", int.class);
            clear.invoke(params, FLAG_NOTCH_SUPPORT);
            window.setAttributes(lp);
        } catch (Throwable e) {
            // not a Huawei ROM
        }
    }
}
