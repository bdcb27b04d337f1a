/*
 * Finds the Activity behind a Context by unwrapping ContextWrapper layers, then uses it to request
 * landscape or portrait orientation, doing nothing when no Activity is found.
 */
package com.wellebex.video.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;

public class Util {
    /** The activity a view's context belongs to, or null. */
    public static Activity scanForActivity(Context context) {
        // Walks getBaseContext down the wrapper chain; an Application or any other non-Activity
        // context ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void SET_LANDSCAPE(Context context) {
        Activity a = scanForActivity(context);
        if (a != null) {
            a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public static void SET_PORTRAIT(Context context) {
        Activity a = scanForActivity(context);
        if (a != null) {
            a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
