/*
 * Keeps one floating window per Context, keyed by the context's hashCode, and drives it from
 * lifecycle calls. onStart creates and shows a window using the parameter stored by setVideoParam,
 * onPause and onResume forward to it, and onStop and onDestroy tear it down and drop it from the
 * map. Calls for a context without a stored window return without effect.
 */
package com.syvitix.floatAdv;

import android.content.Context;

import java.util.HashMap;

public class FloatAdvUtil {

    /**
     * The holder class loads only on the first getInstance call, so class initialization creates
     * the single instance lazily and once.
     */
    private static class SingletonInternalClassHolder {
        private static final FloatAdvUtil instance = new FloatAdvUtil();
    }

    public static FloatAdvUtil getInstance() {
        return SingletonInternalClassHolder.instance;
    }

    private FloatAdvUtil() {}

    /**
     * Passed to show() on each later onStart; null until setVideoParam runs, and windows already
     * shown are not updated.
     */
    private String param;
    /**
     * Keys are context hash codes, so later calls find a window only through a context with the
     * same hash.
     */
    private HashMap<Integer, FloatWindow> mapFloatWindow;

    public void setVideoParam(String param) {
        this.param = param;
    }

    public void onStart(Context context) {
        if (mapFloatWindow == null) {
            mapFloatWindow = new HashMap<>();
        }
        // Repeated onStart for the same context returns here, so windows never stack.
        if (mapFloatWindow.containsKey(context.hashCode())) {
            return;
        }
        FloatWindow floatWindow = new FloatWindow(context, null);
        if (!floatWindow.isShowing()) {
            floatWindow.show(param);
        }
        mapFloatWindow.put(context.hashCode(), floatWindow);
    }

    public void onPause(Context context) {
        if (mapFloatWindow == null) {
            return;
        }
        if (!mapFloatWindow.containsKey(context.hashCode())) {
            return;
        }
        FloatWindow floatWindow = mapFloatWindow.get(context.hashCode());
        if (floatWindow != null) {
            floatWindow.pause();
        }
    }

    public void onResume(Context context) {
        if (mapFloatWindow == null) {
            return;
        }
        if (!mapFloatWindow.containsKey(context.hashCode())) {
            return;
        }
        FloatWindow floatWindow = mapFloatWindow.get(context.hashCode());
        if (floatWindow != null) {
            floatWindow.resume();
        }
    }

    public void onStop(Context context) {
        if (mapFloatWindow == null) {
            return;
        }
        if (!mapFloatWindow.containsKey(context.hashCode())) {
            return;
        }
        FloatWindow floatWindow = mapFloatWindow.get(context.hashCode());
        // Removing the entry first makes a later onDestroy for this context return early.
        mapFloatWindow.remove(context.hashCode());
        if (floatWindow != null) {
            if (floatWindow.isShowing()) {
                floatWindow.dismiss();
            }
            floatWindow.destroy();
        }
    }

    public void onDestroy(Context context) {
        if (mapFloatWindow == null) {
            return;
        }
        if (!mapFloatWindow.containsKey(context.hashCode())) {
            return;
        }
        FloatWindow floatWindow = mapFloatWindow.get(context.hashCode());
        if (floatWindow != null) {
            floatWindow.destroy();
            if (floatWindow.isShowing()) {
                floatWindow.dismiss();
            }
        }
        mapFloatWindow.remove(context.hashCode());
    }

}
