/*
 * Identifies the vendor ROM by comparing Build.MANUFACTURER and Build.BRAND and by reading hidden
 * system properties through reflection. From that it chooses how dark status-bar text can be set.
 */
package com.galrero.pbmobile.notchutils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor ROM the device runs, from Build and the vendors' system properties.
 */
public class RomUtils {

    public static class RomInfo {
        /**
         * Values are read when a RomInfo is built, and getRomInfo builds a new one on each call.
         */
        public final String manufacturer = Build.MANUFACTURER;
        public final String model = Build.MODEL;
        public final String miuiVersion = getSystemProperty("ro.miui.ui.version.name");
        public final String display = Build.DISPLAY;

        @Override
        public String toString() {
            return "RomInfo{manufacturer=" + manufacturer + ", model=" + model + ", miui=" + miuiVersion
                    + ", display=" + display + ", sdk=" + Build.VERSION.SDK_INT + "}";
        }
    }

    public static RomInfo getRomInfo() {
        return new RomInfo();
    }

    private static boolean isBrand(String name) {
        // The comparison ignores case; a null MANUFACTURER or BRAND simply fails it.
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isHuawei() {
        return isBrand("huawei") || isBrand("honor");
    }

    public static boolean isXiaomi() {
        // Any ROM that reports a MIUI version counts, whatever its brand.
        return isBrand("xiaomi") || !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isOppo() {
        return isBrand("oppo");
    }

    public static boolean isVivo() {
        return isBrand("vivo");
    }

    /**
     * vivo Z3 family (models V1813..., V1730...).
     */
    public static boolean isVivoZ3() {
        // Only vivo devices qualify. For them, a V1813 or V1730 model prefix, or "Z3" anywhere in
        // the model in any case, is enough.
        return isVivo() && Build.MODEL != null && (Build.MODEL.startsWith("V1813") || Build.MODEL.startsWith("V1730")
                || Build.MODEL.toUpperCase().contains("Z3"));
    }

    public static boolean isMeizu() {
        return isBrand("meizu") || (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme"));
    }

    /**
     * MIUI V7 or later ("V7", "V8", ... "V14").
     */
    public static boolean isMiUIV7OrAbove() {
        String version = getSystemProperty("ro.miui.ui.version.name");
        if (TextUtils.isEmpty(version) || !version.startsWith("V")) {
            return false;
        }
        try {
            // E.g. "V12" parses to 12 and passes and "V6" fails; a non-integer such as "V7.5"
            // throws and counts as false.
            return Integer.parseInt(version.substring(1)) >= 7;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * How a dark status bar text can be set: 1 MIUI, 2 Flyme, 3 Android 6.0+, 0 not at all.
     */
    public static int getLightStatusBarAvailableRomType() {
        // Order matters: the MIUI and Flyme ways apply only below Android 6.0, and from 6.0 on
        // every ROM gets 3. E.g. MIUI V9 on API 22 gives 1, Flyme on API 21 gives 2, and MIUI V6
        // on API 22 gives 0.
        if (isXiaomi() && isMiUIV7OrAbove() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 1;
        }
        if (isMeizu() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 2;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return 3;
        }
        return 0;
    }

    static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // Calls the hidden SystemProperties.get with "" as the default, so a missing key and
            // any reflection failure both give "".
            return (String) get.invoke(null, key, "");
        } catch (Throwable e) {
            return "";
        }
    }
}
