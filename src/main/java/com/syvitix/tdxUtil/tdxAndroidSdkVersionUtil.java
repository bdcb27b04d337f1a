/*
 * Named integer constants for Android API levels, for comparison against the device's SDK level.
 * The comment beside each gives the matching platform release.
 */
package com.syvitix.tdxUtil;

public class tdxAndroidSdkVersionUtil {

    // Android 2.3.3
    public static final int SDK_VERSION_10 = 10;

    // Android 3.0
    public static final int SDK_VERSION_11 = 11;

    // Android 4.0
    public static final int SDK_VERSION_14 = 14;

    // Android 4.0.3
    public static final int SDK_VERSION_15 = 15;

    // Android 4.1
    public static final int SDK_VERSION_16 = 16;

    // Android 4.2
    public static final int SDK_VERSION_17 = 17;

    /**
     * API level 19 corresponds to Android 4.4.
     */
    public static final int SDK_VERSION_19 = 19;


    //Android 5.0
    public static final int SDK_VERSION_21 = 21;

    //Android 6.0
    public static final int SDK_VERSION_23 = 23;

    //Android 7.0
    public static final int SDK_VERSION_24 = 24;

    //Android 9.0
    public static final int SDK_VERSION_28 = 28;

    //Android 10.0
    public static final int SDK_VERSION_29 = 29;
}
