/*
 * Reads system bar heights from the android package's dimen resources and compares the display's
 * real size with the size given to the app. Both size methods return {height, width}, with height
 * at index 0.
 */
package com.galrero.pbmobile.notchutils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen, status bar and navigation bar sizes in pixels.
 */
public class SizeUtils {

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    private static int getSystemDimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so a missing dimen gives 0 px.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Physical screen size {height, width}, system bars included.
     */
    public static int[] getPhyScreenSize(Activity activity) {
        Point size = new Point();
        getDisplay(activity).getRealSize(size);
        return new int[]{size.y, size.x};
    }

    /**
     * Size {height, width} left to the app.
     */
    public static int[] getScreenSize(Activity activity) {
        Point size = new Point();
        getDisplay(activity).getSize(size);
        return new int[]{size.y, size.x};
    }

    public static boolean hasNavBar(Activity activity) {
        // Example: a real height of 2340, an app height of 2214 and a 126 px bar give a gap of
        // 126, so the result is true. A 0 px bar always gives false.
        return getPhyScreenSize(activity)[0] - getScreenSize(activity)[0] >= getNavigationBarHeight(activity)
                && getNavigationBarHeight(activity) > 0;
    }

    private static Display getDisplay(Activity activity) {
        return ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
}
