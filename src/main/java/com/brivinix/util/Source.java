/*
 * Identifies which host app build is running by comparing the package name from
 * SystemUtils.getInfo with fixed package IDs; each check is true only on an exact match.
 */
package com.brivinix.util;

import android.content.Context;

public class Source {

    public static String getId(Context mac) {
        return SystemUtils.getInfo(mac).packageName;
    }


    public static boolean isFz(Context mac) {
        if ("com.foundersc.app.xf".equals(Source.getId(mac))) {
            return true;
        }
        return false;
    }

    public static boolean isHx(Context mac) {
        if ("com.wellebex.obm.android.hxzq".equals(Source.getId(mac))) {
            return true;
        }
        return false;
    }

    public static boolean isSxzq(Context mac) {
        if ("com.wellebex.stockwinner.sxzq".equals(Source.getId(mac))) {
            return true;
        }
        return false;
    }
}
