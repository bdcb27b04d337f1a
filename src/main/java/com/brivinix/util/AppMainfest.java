package com.brivinix.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/** Reads this app's package name and version from the package manager. */
public class AppMainfest {
    private final PackageInfo info;

    public AppMainfest(Context context) {
        info = SystemUtils.getInfo(context);
    }

    public String getVersionName() {
        return info == null ? "" : info.versionName;
    }

    public String getPakageName() {
        return info == null ? "" : info.packageName;
    }
}
