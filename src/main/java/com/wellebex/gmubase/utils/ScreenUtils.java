/*
 * Turns a window's decor view grey or back to normal based on the "gray" flag in the "config"
 * object of the "appstyle" module configuration. A missing module, config or flag counts as false.
 */
package com.wellebex.gmubase.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.wellebex.gmubase.manager.GmuManager;

import org.json.JSONObject;

public class ScreenUtils {
    /** Shows the page in grey when the "appstyle" module's config asks for it ("gray": true). */
    public static void isOpenGray(View decor) {
        JSONObject style = GmuManager.getInstance().loadGmuConfig("appstyle");
        JSONObject config = style == null ? null : style.optJSONObject("config");
        if (config != null && config.optBoolean("gray")) {
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 removes all colour from the matrix, leaving brightness only.
            cm.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            // A hardware layer with this paint draws the whole view tree through the grey filter.
            decor.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            // Clearing the layer removes any grey filter set by an earlier call, so the method can
            // be called again when the config changes.
            decor.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
