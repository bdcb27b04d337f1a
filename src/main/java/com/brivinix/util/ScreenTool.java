/*
 * Reads the screen size and converts dp lengths to pixels from the context's display metrics.
 */
package com.brivinix.util;

import android.content.Context;

public class ScreenTool {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** dp to pixels. */
    public static int toDip(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** dp to pixels, as toDip. */
    public static int toPx(Context context, float dp) {
        return toDip(context, dp);
    }
}
