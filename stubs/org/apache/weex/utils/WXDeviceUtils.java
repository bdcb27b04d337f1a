// Stand-in for the Weex engine's WXDeviceUtils (the Weex engine is not served).
package org.apache.weex.utils;

public class WXDeviceUtils {
    private WXDeviceUtils() {
    }

    /** Tells the engine's page layout that the screen folds; no page is laid out here. */
    public static void setFoldingScreen(boolean foldingScreen) {
    }
}
