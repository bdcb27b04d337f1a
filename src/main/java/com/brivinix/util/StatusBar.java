/*
 * Switches the status bar between dark and light icons. setStatusBarStyle first applies a
 * vendor-specific window flag through reflection when isMIUI or isFlyme matches. In every case it
 * then sets or clears the standard light-status-bar flag on the decor view. The vendor helpers
 * report success as a boolean, which setStatusBarStyle ignores.
 */
package com.brivinix.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Status bar icon colour: "black" gives dark icons, anything else light ones. MIUI and Flyme take
 * their own window flags as well.
 */
public class StatusBar {

    public static void setStatusBarStyle(String type, Activity activity) {
        boolean dark = "black".equals(type);
        if (isMIUI()) {
            MIUISetStatusBarLightMode(activity, dark);
        } else if (isFlyme()) {
            FlymeSetStatusBarLightMode(activity.getWindow(), dark);
        }
        View decor = activity.getWindow().getDecorView();
        // Reading the current flags first keeps the other system UI bits intact, so only the
        // light-status-bar bit changes.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static boolean isMIUI() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static boolean MIUISetStatusBarLightMode(Activity activity, boolean dark) {
        try {
            Window window = activity.getWindow();
            Class<?> lp = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The flag is a static field, so the object passed to getInt is ignored.
            int flag = lp.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(lp);
            Method extra = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask: a value of 0 clears the bit, and a value of flag
            // sets it.
            extra.invoke(window, dark ? flag : 0, flag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The bit comes from a static field, hence null as the target. The current flags value
            // is then OR-ed with it or masked, so other bits survive.
            int bit = darkFlag.getInt(null), value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
