package com.brivinix.util;

import android.os.Build;

public class AppTool {
    /** Version of this base library, reported with the other module versions. */
    public static final String BRIVINIX_VERSION = "1.0.0";

    public static int OSVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getBrivinixVersion() {
        return BRIVINIX_VERSION;
    }
}
