package com.wellebex.obmbase;

/**
 * The constants the Android build generates for the obmbase module (this Maven build generates
 * none): its version name, read by com.brivinix.util.LogUtil.getSdkVersion.
 */
public final class BuildConfig {
    public static final String VERSION_NAME = "4.6.5";
}
