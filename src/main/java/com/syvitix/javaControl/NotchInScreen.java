package com.syvitix.javaControl;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.syvitix.AndroidCore.tdxAppFuncs;

/** Screen shape checks for pop-ups that size themselves to the screen. */
public class NotchInScreen {
    /** Whether the screen has a cutout (notch) where the window is shown; false before API 28. */
    public static boolean hasNotchInScreen(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /** Whether the screen is a tall full-screen one (the core decides from its aspect ratio). */
    public static boolean isAllScreenDevice(Context context) {
        return context != null && tdxAppFuncs.getInstance().isAllScreenDevice(context);
    }
}
