/*
 * Shows at most one toast from this helper at a time by cancelling the previous one before showing
 * the next.
 */
package com.brivinix.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Toast currentToast;

    public static void showToast(Context context, String message, int duration) {
        // 如果当前已有Toast在显示，则先取消它
        if (currentToast != null) {
            currentToast.cancel();
        }

        // 显示新的Toast消息
        currentToast = Toast.makeText(context, message, duration);
        currentToast.show();
    }

    public static boolean isToastShowing() {
        // True once any toast has been shown here; the field is never reset to null.
        return currentToast != null;
    }
}
