/*
 * Shows short toasts through one shared Toast on the application context, so new messages replace
 * the current one instead of queuing. A null or empty message is ignored. A message different from
 * the last recorded one updates the text, and a repeat is shown again only when twoTime exceeds
 * oneTime.
 */
package com.galrero.pbmobile.customui;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import com.galrero.pbmobile.PbMobileApplication;

/**
 * 防止重复弹出问题
 */
public class ToastUtils {

    private static Toast toast;
    private static String oldMsg;
    private static long oneTime = 0;
    private static long twoTime = 0;

    public static void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Application mApplication = PbMobileApplication.getInstance();
        if (toast == null) {
            toast = Toast.makeText(mApplication, msg, Toast.LENGTH_SHORT);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            if (msg.equals(oldMsg)) {
                if (twoTime - oneTime > 0) {
                    toast.show();
                }
            } else {
                oldMsg = msg;
                toast.setText(msg);
                toast.show();
            }
        }
        oneTime = twoTime;
    }
}
