/*
 * Static device and app helpers that work on the context or activity passed in and keep no state.
 */
package com.wellebex.gmubase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

public class BaseTool {
    public static boolean isPad(Context context) {
        // Masks out the screen size bucket, so large and extra-large screens count as tablets and
        // small or normal ones do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The app's version code as text. */
    public static String getAppVersionNumber(Context context) {
        try {
            // Any failure to read the package info gives an empty string.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode());
        } catch (Exception e) {
            return "";
        }
    }

    /** Keeps the page above the navigation bar when one is shown. */
    public static void checkNavigationBarShow(Activity activity) {
        android.view.View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            // Fitting system windows pads the content view for the system bars, keeping it clear
            // of the navigation bar.
            content.setFitsSystemWindows(true);
        }
    }
}
