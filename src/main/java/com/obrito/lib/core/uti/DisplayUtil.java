package com.obrito.lib.core.uti;

import android.app.Activity;
import android.util.DisplayMetrics;

/** Screen size of the module's screens, read when one opens. */
public class DisplayUtil {
    public static int screenWidth, screenHeight;
    public static float density = 1f;

    public static void init(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }
}
