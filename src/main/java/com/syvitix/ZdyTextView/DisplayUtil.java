package com.syvitix.ZdyTextView;

/**
 * Conversions between dp and px for a given screen density.
 */
public class DisplayUtil {
    public static int dip2px(float dip, float density) {
        return (int) (dip * density + 0.5f);
    }

    public static int px2dip(float px, float density) {
        return density == 0 ? (int) px : (int) (px / density + 0.5f);
    }
}
