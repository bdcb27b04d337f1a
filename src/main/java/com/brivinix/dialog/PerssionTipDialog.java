package com.brivinix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.brivinix.perssion.PermissionBean;
import com.brivinix.util.Callback;

import java.util.List;

/**
 * Banner at the top of the screen that tells what each requested permission is for while the system
 * asks for it. One banner at a time; closeDialog removes it.
 */
public class PerssionTipDialog {
    private static Dialog dialog;

    public static void show(Activity activity, List<PermissionBean> beans, Callback callback) {
        closeDialog();
        if (activity != null && !activity.isFinishing()) {
            StringBuilder sb = new StringBuilder();
            for (PermissionBean bean : beans) {
                if (sb.length() > 0) {
                    sb.append("\n\n");
                }
                sb.append(bean.getName()).append("使用说明：\n").append(bean.getDes());
            }
            TextView text = new TextView(activity);
            int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            text.setTextColor(Color.BLACK);
            text.setBackgroundColor(Color.WHITE);
            text.setText(sb);
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(text);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.TOP);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.show();
        }
        if (callback != null) {
            callback.onInvoke(null);
        }
    }

    public static void closeDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
            dialog = null;
        }
    }
}
