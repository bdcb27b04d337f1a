/*
 * Looks up this app's package information and display label from the package manager.
 */
package com.brivinix.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SystemUtils {

    public static PackageInfo getInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, a blank PackageInfo carrying only the package name
            // is returned instead of null.
            PackageInfo info = new PackageInfo();
            info.packageName = context.getPackageName();
            return info;
        }
    }

    public static String getAppName(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        // A null ApplicationInfo or label gives an empty name.
        CharSequence label = ai == null ? null : context.getPackageManager().getApplicationLabel(ai);
        return label == null ? "" : label.toString();
    }
}
