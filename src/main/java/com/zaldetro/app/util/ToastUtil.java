/*
 * Shows toasts with the context returned by CommonViewUtils.getContext. The resource-id overloads
 * resolve their text and pass it to the string overloads, so each path runs the same null-context
 * and empty-text checks.
 */
package com.zaldetro.app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示信息，使用应用的上下文显示
 */
public class ToastUtil {

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(String msg, int duration) {
        Context context = CommonViewUtils.getContext();
        // Nothing is shown before the context is set, or for an empty text.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, duration).show();
    }

    public static void show(int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    public static void show(int resId, int duration) {
        Context context = CommonViewUtils.getContext();
        if (context != null) {
            // The resolved string goes through show(String, int), so an empty string resource also
            // shows nothing.
            show(context.getString(resId), duration);
        }
    }
}
