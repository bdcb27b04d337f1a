/*
 * Requests Android runtime permissions, optionally showing a one-time explanation dialog before
 * the system request. applyPermissionWithDescribe first checks the current grant state: if every
 * permission is already granted it reports onGranted at once, otherwise it either shows the
 * explanation dialog or goes straight to applyPermission. applyPermission performs the request
 * through RxPermissions and reports onGranted or onNoGranted, optionally offering a settings
 * dialog on refusal. All outcomes reach the caller through the AfterPermission callback, which may
 * be null.
 */
package com.galrero.pbmobile.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.utils.rxpermissions2.PbPerimissionsDialogHelper;
import com.galrero.pbmobile.utils.rxpermissions2.Permission;
import com.galrero.pbmobile.utils.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * @ClassName: PermissionApplyHelper
 * @Description: 运行时权限申请工具类
 */
public class PermissionApplyHelper {

    public static void applyPermissionWithDescribe(Activity context,
                                                   String message,
                                                   String preferenceKey,
                                                   String[] permissions,
                                                   String permissionTips,
                                                   boolean bNeedAlert,
                                                   AfterPermission afterPermission) {
        // With no activity there is nothing to request against, so the caller is told the flow was
        // cancelled.
        if (context == null) {
            if (afterPermission != null) {
                afterPermission.onCancel();
            }
            return;
        }
        //是否已经弹出过说明框
        boolean needShowAlert;
        if (!TextUtils.isEmpty(preferenceKey)) {
            // The stored flag defaults to false and is true once the explanation dialog has been
            // shown for this key; with an empty key nothing is read or saved, so a non-empty
            // message is shown on every call.
            needShowAlert = PbPreferenceEngine.getInstance().getBoolean("com.galrero.preference.application", preferenceKey, false);
        } else {
            needShowAlert = false;
        }
        // A null or empty permission array is reported as a cancel, not as a grant.
        if (permissions == null || permissions.length == 0) {
            if (afterPermission != null) {
                afterPermission.onCancel();
            }
            return;
        } else {
            boolean denied = false;
            // The loop stops at the first permission not yet granted; one missing permission sends
            // the whole array to the request, e.g. camera granted but storage not means both are
            // requested.
            for (int i = 0; i < permissions.length; i++) {
                //判断是否存在未获得的权限
                int temp = ActivityCompat.checkSelfPermission(context, permissions[i]);
                if (temp != PackageManager.PERMISSION_GRANTED) {
                    denied = true;
                    break;
                }
            }
            //有未被允许的权限
            if (denied) {
                //尚未弹出过说明框并且message不为空时，先弹出说明框
                if (!needShowAlert && !TextUtils.isEmpty(message)) {
                    // The dialog cannot be dismissed by back or outside touch, so the user must
                    // pick "去允许", which starts the request, or "取消", which reports onCancel.
                    new PbAlertDialog(context).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                            .setPositiveButton("去允许", view -> {
                                applyPermission(context, permissions, permissionTips, bNeedAlert, afterPermission);
                            })
                            .setNegativeButton("取消", view -> {
                                if (afterPermission != null) {
                                    afterPermission.onCancel();
                                }
                            })
                            .setMsg(message)
                            .setTitle("提示").show();
                    // The flag is saved as soon as the dialog is shown, before the user chooses,
                    // so pressing cancel still stops the dialog from appearing again for this key.
                    if (!TextUtils.isEmpty(preferenceKey)) {
                        PbPreferenceEngine.getInstance().saveBoolean("com.galrero.preference.application", preferenceKey, true);
                    }
                } else {
                    //直接申请权限
                    applyPermission(context, permissions, permissionTips, bNeedAlert, afterPermission);
                }
            } else {
                if (afterPermission != null) {
                    afterPermission.onGranted();
                }
            }
        }
    }

    private static void applyPermission(Activity context,
                                        String[] permissions,
                                        String permissionTips,
                                        boolean bNeedAlert,
                                        AfterPermission afterPermission) {
        // The cast requires the activity to be a FragmentActivity; any other Activity throws
        // ClassCastException here.
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
        // The combined result's granted flag alone decides between the granted and refused
        // branches.
        rxPermissions.requestEachCombined(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    if (afterPermission != null) {
                        afterPermission.onGranted();
                    }
                } else {
                    //未申请到权限
                    if (bNeedAlert && permissions != null && permissions.length > 0) {
                        if (!TextUtils.isEmpty(permissionTips)) {
                            PbPerimissionsDialogHelper.showOpenAppSettingDialog(context, true, permissionTips);
                        } else {
                            PbPerimissionsDialogHelper.showOpenAppSettingDialog(context, false, permissions);
                        }

                    }
                    // onNoGranted is reported even when the settings dialog has just been shown.
                    if (afterPermission != null) {
                        afterPermission.onNoGranted();
                    }
                }
            }
        });
    }

    /**
     * onCancel covers a null activity, an empty permission array or the explanation dialog's
     * cancel button; onNoGranted covers a refused system request.
     */
    public interface AfterPermission {
        void onGranted();

        void onNoGranted();

        void onCancel();
    }
}
