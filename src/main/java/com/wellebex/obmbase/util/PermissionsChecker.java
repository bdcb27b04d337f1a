/*
 * Wraps runtime-permission checks for one Activity and treats every permission as granted below
 * Android M. checkPermissions requests the whole given set when any one of them is missing, and
 * startAppSettings opens the app's settings page. The two public request codes let the activity's
 * result handlers tell those two requests apart.
 */
package com.wellebex.obmbase.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.brivinix.util.SettingsIntentUtil;

public class PermissionsChecker {

    public static final int PERMISSION_REQUEST_CODE = 600;
    public static final int PERMISSION_REQUEST_CODE_FROMSETTINGS = 601;

    private Activity context;

    public PermissionsChecker(Activity context) {
        this.context = context;
    }

    /**
     * Every passed permission is requested, including ones already granted, as soon as one of them
     * is found missing.
     */
    public void checkPermissions(String... permissions) {
        //如果没有成功获得权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && lacksPermissions(permissions)) {
            requestPermissions(permissions);
        }
    }

    /**
     * 判断是否缺少权限
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否缺少权限
     */
    public boolean lacksPermission(String permission) {
        // Only an explicit PERMISSION_DENIED counts as lacking, and below M this method always
        // returns false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED;

    }

    /**
     * 请求权限
     */
    public void requestPermissions(String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * 启动应用的设置，用户手动开启权限
     */
    public void startAppSettings() {
        SettingsIntentUtil.startAppDetailsSettings(context, PERMISSION_REQUEST_CODE_FROMSETTINGS);
    }

}
