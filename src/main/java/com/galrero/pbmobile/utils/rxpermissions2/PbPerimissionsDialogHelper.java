package com.galrero.pbmobile.utils.rxpermissions2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.uimanager.data.PbGlobalData;

/**
 * Dialogs around permission requests: what a permission is for before asking, and the way to the
 * app's system settings after it was refused.
 */
public class PbPerimissionsDialogHelper {

    /**
     * isFullMessage true: the texts are the message lines; false: they name the refused
     * permissions ("相机", "位置"), which are put in a standard sentence.
     */
    public static void showOpenAppSettingDialog(Activity activity, boolean isFullMessage, String... texts) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String joined = texts == null ? "" : TextUtils.join(isFullMessage ? "\n" : "、", texts);
        String msg = isFullMessage ? joined : "您未开启" + joined + "权限，请在系统设置中打开后再试。";
        new PbAlertDialog(activity).builder()
                .setTitle("权限提示")
                .setMsg(msg)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", v -> launchAppDetailsSettings())
                .show();
    }

    /**
     * Says what the permissions are for (des) before the system asks; okListener goes on with the
     * request.
     */
    public static void showDesBeforeRequest(Activity activity, View.OnClickListener okListener,
                                            View.OnClickListener cancelListener, String des, String... names) {
        String title = names == null || names.length == 0 ? "权限申请" : "申请" + TextUtils.join("、", names) + "权限";
        new PbAlertDialog(activity).builder()
                .setTitle(title)
                .setMsg(des)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton("取消", cancelListener)
                .setPositiveButton("确定", okListener)
                .show();
    }

    /**
     * Opens the system's details page of this app.
     */
    public static void launchAppDetailsSettings() {
        Context context = PbActivityStack.getInstance().currentActivity();
        if (context == null) {
            context = PbGlobalData.getInstance().getContext();
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
