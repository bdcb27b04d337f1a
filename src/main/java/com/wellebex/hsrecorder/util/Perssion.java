/*
 * Checks a single runtime permission through PermissionManger. When the permission is not granted,
 * it asks the user in a dialog whether to open a settings page, and the caller's PerssionCallback
 * fires only when the check reports a grant. The dialog text names the permission through getName,
 * a lookup from full permission strings to display labels. The other static helpers pick a
 * permission screen by device brand, trying a vendor security-center activity first. They fall
 * back to SettingsIntentUtil's app details page when that start throws.
 */
package com.wellebex.hsrecorder.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.brivinix.util.SettingsIntentUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields. Each helper works only from its arguments and the Build values.
 */
public class Perssion {

    public static void checks(Activity context, String[] persions,PerssionCallback callback){

    }
    /**
     * The Activity both backs PermissionManger and owns the dialog. Only a grant reaches the
     * callback; a denial or a cancel is never reported to it.
     */
    public static void check(Activity context, String persion,PerssionCallback callback){

        new PermissionManger(context).check(persion, new Callback() {
            @Override
            public void onInvoke(Object o) {
                // The result is turned into a string so any object type works. Boolean.TRUE or
                // "true" in any letter case counts as granted, while null becomes "null" and
                // counts as denied like every other value.
                String result = o+"";
                boolean isCheck = Boolean.parseBoolean(result);
                if (!isCheck){
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("请注意");
                    // For a permission missing from getName's table the label is empty, so the
                    // message still shows but without a permission name.
                    builder.setMessage("当前功能需要"+ getName(persion)+"权限,是否请前往设置赋予权限?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming hands off to PermissionSetting, not to gotoPersission in
                            // this class. The callback is not called afterwards, so coming back
                            // from settings does not resume the feature by itself.
                            new PermissionSetting(context).jumpPermissionPage();
                        }
                    });
                    // The listener is empty, so the dialog's default dismissal is the only effect
                    // of cancelling.
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();

                }
                else {
                    // This is the only path that invokes the caller's callback.
                    callback.onGranted();
                }
            }
        });



    }

    /**
     * Returns the display label for a full permission string, or an empty string when the string
     * is unknown. A null argument also gives an empty string, because containsKey(null) finds no
     * null key in this table.
     */
    public static String getName(String persion) {
        // The table is filled by an anonymous HashMap subclass with an instance initializer and is
        // rebuilt on every call. Adding a put line here is all that is needed to give another
        // permission a label.
        final Map<String,String> map = new HashMap<String, String>()
        {
            {
                put("android.permission.ACCESS_CHECKIN_PROPERTIES","访问登记属性");
                put("android.permission.ACCESS_COARSE_LOCATION","获取错略位置");
                put("android.permission.ACCESS_FINE_LOCATION","获取精确位置");
                put("android.permission.ACCESS_LOCATION_EXTRA_COMMANDS","访问定位额外命令");
                put("android.permission.ACCESS_NETWORK_STATE","获取网络状态");
                put("android.permission.ACCESS_WIFI_STATE","获取WiFi状态");
                put("android.permission.ACCOUNT_MANAGER","账户管理");
                put("android.permission.BATTERY_STATS","电量统计");
                put("android.permission.BIND_APPWIDGET","绑定小插件");
                put("android.permission.BIND_DEVICE_ADMIN","绑定设备管理");
                put("android.permission.BIND_INPUT_METHOD","绑定输入法");
                put("android.permission.BIND_REMOTEVIEWS","绑定RemoteView");
                put("android.permission.BIND_WALLPAPER","绑定壁纸");
                put("android.permission.BLUETOOTH","使用蓝牙");
                put("android.permission.BLUETOOTH_ADMIN","蓝牙管理");
                put("android.permission.BROADCAST_PACKAGE_REMOVED","应用删除时广播");
                put("android.permission.BROADCAST_SMS","收到短信时广播");
                put("android.permission.BROADCAST_STICKY","连续广播");
                put("android.permission.BROADCAST_WAP_PUSH","WAP PUSH广播");
                put("android.permission.CALL_PHONE","拨打电话");
                put("android.permission.CALL_PRIVILEGED","通话");
                put("android.permission.CAMERA","拍照");
                put("android.permission.CHANGE_COMPONENT_ENABLED_STATE","改变组件状态");
                put("android.permission.CHANGE_CONFIGURATION","改变配置");
                put("android.permission.CHANGE_NETWORK_STATE","改变网络状态");
                put("android.permission.CHANGE_WIFI_MULTICAST_STATE","改变WiFi多播状态");
                put("android.permission.CHANGE_WIFI_STATE","改变WiFi状态");
                put("android.permission.CLEAR_APP_CACHE","清除应用缓存");
                put("android.permission.CONTROL_LOCATION_UPDATES","控制定位更新");
                put("android.permission.DELETE_CACHE_FILES","删除缓存文件");
                put("android.permission.DELETE_PACKAGES","删除应用");
                put("android.permission.DIAGNOSTIC","应用诊断");
                put("android.permission.DISABLE_KEYGUARD","禁用键盘锁");
                put("android.permission.DUMP","转存系统信息");
                put("android.permission.EXPAND_STATUS_BAR","状态栏控制");
                put("android.permission.FACTORY_TEST","工厂测试模式");
                put("android.permission.GET_ACCOUNTS","访问账户Gmail列表");
                put("android.permission.GET_PACKAGE_SIZE","获取应用大小");
                put("android.permission.GET_TASKS","获取任务信息");
                put("android.permission.GLOBAL_SEARCH","允许全局搜索");
                put("android.permission.INSTALL_LOCATION_PROVIDER","安装定位提供");
                put("android.permission.INSTALL_PACKAGES","安装应用程序");
                put("android.permission.INTERNET","访问网络");
                put("android.permission.KILL_BACKGROUND_PROCESSES","结束后台进程");
                put("android.permission.MASTER_CLEAR","软格式化");
                put("android.permission.MODIFY_AUDIO_SETTINGS","修改声音设置");
                put("android.permission.MODIFY_PHONE_STATE","修改电话状态");
                put("android.permission.MOUNT_FORMAT_FILESYSTEMS","格式化文件系统");
                put("android.permission.MOUNT_UNMOUNT_FILESYSTEMS","挂载文件系统");
                put("android.permission.NFC","允许NFC通讯");
                put("android.permission.PERSISTENT_ACTIVITY","永久Activity");
                put("android.permission.PROCESS_OUTGOING_CALLS","处理拨出电话");
                put("android.permission.READ_CALENDAR","读取日程提醒");
                put("android.permission.READ_CONTACTS","读取联系人");
                put("android.permission.READ_INPUT_STATE","读取输入状态");
                put("android.permission.READ_LOGS","读取系统日志");
                put("android.permission.READ_PHONE_STATE","读取电话状态");
                put("android.permission.READ_SMS","读取短信内容");
                put("android.permission.READ_SYNC_SETTINGS","读取同步设置");
                put("android.permission.READ_SYNC_STATS","读取同步状态");
                put("android.permission.REBOOT","重启设备");
                put("android.permission.RECEIVE_BOOT_COMPLETED","开机自动允许");
                put("android.permission.RECEIVE_MMS","接收彩信");
                put("android.permission.RECEIVE_SMS","接收短信");
                put("android.permission.RECEIVE_WAP_PUSH","接收Wap Push");
                put("android.permission.RECORD_AUDIO","录音");
                put("android.permission.REORDER_TASKS","排序系统任务");
                put("android.permission.RESTART_PACKAGES","结束系统任务");
                put("android.permission.SEND_SMS","发送短信");
                // This key alone uses the com.android.alarm prefix, so a lookup must pass that
                // exact string.
                put("com.android.alarm.permission.SET_ALARM","设置闹铃提醒");
                put("android.permission.SET_ALWAYS_FINISH","设置总是退出");
                put("android.permission.SET_ANIMATION_SCALE","设置动画缩放");
                put("android.permission.SET_DEBUG_APP","设置调试程序");
                put("android.permission.SET_PREFERRED_APPLICATIONS","设置应用参数");
                put("android.permission.SET_PROCESS_LIMIT","设置进程限制");
                put("android.permission.SET_TIME","设置系统时间");
                put("android.permission.SET_TIME_ZONE","设置系统时区");
                put("android.permission.SET_WALLPAPER","设置桌面壁纸");
                put("android.permission.SET_WALLPAPER_HINTS","设置壁纸建议");
                put("android.permission.SIGNAL_PERSISTENT_PROCESSES","发送永久进程信号");
                put("android.permission.STATUS_BAR","状态栏控制");
                put("android.permission.SYSTEM_ALERT_WINDOW","显示系统窗口");
                put("android.permission.UPDATE_DEVICE_STATS","更新设备状态");
                put("android.permission.USE_SIP","使用SIP视频");
                put("android.permission.VIBRATE","使用振动");
                put("android.permission.WAKE_LOCK","唤醒锁定");
                put("android.permission.WRITE_APN_SETTINGS","写入GPRS接入点设置");
                put("android.permission.WRITE_CALENDAR","写入日程提醒");
                put("android.permission.WRITE_CONTACTS","写入联系人");
                put("android.permission.WRITE_EXTERNAL_STORAGE","写入外部存储");
                put("android.permission.WRITE_GSERVICES","写入Google地图数据");
                put("android.permission.WRITE_SECURE_SETTINGS","读写系统敏感设置");
                put("android.permission.WRITE_SETTINGS","读写系统设置");

            }
        };

        // Every stored value is a non-null literal, so appending the empty string never changes
        // the label.
        if (map.containsKey(persion))
            return map.get(persion)+"";
        return "";
    }

    /**
     * Compares Build.BRAND in lowercase, so a brand reported in any letter case takes the same
     * branch. One branch starts nothing, and any brand that is not listed goes straight to the app
     * details page.
     */
    public static void gotoPersission(Activity activity){
        String SDK_INT = Build.VERSION.SDK; //SDK号
        String model = Build.MODEL; //手机型号
        String release = Build.VERSION.RELEASE; //android系统版本号
        String brand = Build.BRAND;//手机品牌
        if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
            gotoMiuiPermission(activity);//小米
        } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
            // 魅族不做跳转
        } else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
            gotoHuaweiPermission(activity);
        } else {
            SettingsIntentUtil.startAppDetailsSettings(activity);

        }
    }







    /**
     * 华为的权限管理页面
     */
    private static void gotoHuaweiPermission(Activity activity) {
        // startActivity throws when no activity matches the component, and that exception is what
        // sends control to the fallback. FLAG_ACTIVITY_NEW_TASK starts the screen in its own task.
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Unlike the other helpers, this intent carries no package name, so the screen opened
            // is not tied to this app.
            ComponentName comp = new  ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            SettingsIntentUtil.startAppDetailsSettings(activity);
        }
    }

    /**
     * 跳转到miui的权限管理页面
     */

    private static void gotoMiuiPermission(Activity activity) {
        // Two activity classes are tried in turn, each with the same action and package extra,
        // before falling back to app details. Only an exception from startActivity moves control
        // on to the next attempt.
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", activity.getPackageName());
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", activity.getPackageName());
                activity.startActivity(intent);
            } catch (Exception e1) { // 否则跳转到应用详情
                SettingsIntentUtil.startAppDetailsSettings(activity);

            }
        }
    }

    /**
     * Meizu  应用权限管理
     *
     * @param packageName
     */
    private static void gotoMeizuPermission(Activity activity,String packageName) {

        // Sends an implicit action with the caller-supplied package name instead of an explicit
        // component. A failed start is logged and falls back to app details.
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", packageName);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            SettingsIntentUtil.startAppDetailsSettings(activity);
        }
    }







    /**
     * Builds, without starting it, an intent for the system app details page of this app. The page
     * is addressed by a package URI made from the activity's package name.
     */
    private static Intent getAppDetailSettingIntent(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        return intent;
    }

}
