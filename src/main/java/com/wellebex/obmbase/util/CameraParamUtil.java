package com.wellebex.obmbase.util;

import android.hardware.Camera;

import java.util.List;

/** Picks camera preview and picture sizes. */
public class CameraParamUtil {
    private static final CameraParamUtil INSTANCE = new CameraParamUtil();

    public static CameraParamUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The size closest to w x h (either orientation) whose long side is between min and max, or
     * the first size when none fits.
     */
    public static Camera.Size getSuitableSize(List<Camera.Size> sizes, int w, int h, int max, int min) {
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size s : sizes) {
            int lng = Math.max(s.width, s.height);
            if (lng > max || lng < min) {
                continue;
            }
            long diff = Math.abs((long) Math.max(s.width, s.height) - Math.max(w, h)) + Math.abs((long) Math.min(s.width, s.height) - Math.min(w, h));
            if (diff < bestDiff) {
                bestDiff = diff;
                best = s;
            }
        }
        return best != null ? best : sizes.isEmpty() ? null : sizes.get(0);
    }

    /** The smallest preview at least minWidth wide whose aspect ratio is nearest rate (long/short). */
    public Camera.Size getPreviewSize(List<Camera.Size> sizes, int minWidth, float rate) {
        return pick(sizes, minWidth, Integer.MAX_VALUE, rate);
    }

    /** The largest picture at most maxWidth wide whose aspect ratio is nearest rate (long/short). */
    public Camera.Size getPictureSize(List<Camera.Size> sizes, int maxWidth, float rate) {
        return pick(sizes, 0, maxWidth, rate);
    }

    private static Camera.Size pick(List<Camera.Size> sizes, int min, int max, float rate) {
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size s : sizes) {
            int lng = Math.max(s.width, s.height);
            if (lng < min || lng > max) {
                continue;
            }
            float diff = Math.abs(lng / (float) Math.min(s.width, s.height) - rate);
            boolean better = diff < bestDiff - 0.01f
                    || Math.abs(diff - bestDiff) <= 0.01f && best != null && (max == Integer.MAX_VALUE ? lng < Math.max(best.width, best.height) : lng > Math.max(best.width, best.height));
            if (best == null || better) {
                best = s;
                bestDiff = diff;
            }
        }
        return best != null ? best : sizes.isEmpty() ? null : sizes.get(0);
    }
}
