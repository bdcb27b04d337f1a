/*
 * Stores screen auto-sleep and screen-capture preferences as booleans under "MySettingConfig" and
 * applies the auto-sleep one to an activity window. keepScreenLongLight reads IsScreenAutoSleep
 * and adds or clears FLAG_KEEP_SCREEN_ON; the two setters flip that same key. isScreenCapture
 * returns the stored capture setting, while isActivityScreenCapture returns its inverse, but only
 * when no SDK type is set and the common config supports the capture setting.
 */
package com.galrero.pbmobile.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbkit.config.system.PbCommonConfigJson;
import com.galrero.uimanager.sdk.PbKitSdkData;

public class PbScreenLongLightUtils {

    /**
     * 保持屏幕长亮
     * @param activity  activity实例
     */
    public static void keepScreenLongLight(Activity activity) {
        if (activity == null)
            return;
        // True when the stored setting says not to auto-sleep, which adds FLAG_KEEP_SCREEN_ON;
        // otherwise the flag is cleared.
        boolean isOpenScreenAutoSleep = !PbScreenLongLightUtils.isScreenAutoSleep();
        Window window = activity.getWindow();
        if (isOpenScreenAutoSleep) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 获取屏幕自动睡眠状态
     * @return true ： 自动睡眠（默认）
     * false ： 常亮
     */
    public static boolean isScreenAutoSleep() {
        // Defaults to true when the key was never saved.
        return PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "IsScreenAutoSleep", true);
    }

    /**
     * 屏幕自动睡眠
     */
    public static void setScreenAutoSleep() {
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "IsScreenAutoSleep", true);
    }

    /**
     * 屏幕常亮
     */
    public static void setScreenLongLight() {
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "IsScreenAutoSleep", false);
    }

    /**
     * 获取是否允许截屏状态
     * @return true ： 允许截屏（默认）
     * false ： 不允许
     */
    public static boolean isScreenCapture() {
        return PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "IsScreenCapture", true);
    }

    /**
     * 获取配置中的截屏标志
     * @return 非集成版本且配置支持截屏设置时，返回本地截屏设置的相反值；
     * 否则返回true
     */
    public static boolean isActivityScreenCapture() {
        // With both conditions met a stored true gives false and a stored false gives true;
        // otherwise true is returned.
        if (TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType()) && PbCommonConfigJson.getInstance().isSupportScreenCapture()) {
            return !PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "IsScreenCapture", true);
        }
        return true;
    }

}
