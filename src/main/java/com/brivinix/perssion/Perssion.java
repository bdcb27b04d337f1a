package com.brivinix.perssion;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.brivinix.dialog.PerssionTipDialog;
import com.brivinix.util.Callback;
import com.brivinix.util.PermissionConfig;
import com.brivinix.util.SettingsIntentUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runtime permission checks. Granted permissions call back at once; the others are requested through
 * a headless fragment while a tip dialog tells what each one is for. A refusal goes to the deny
 * callback when one is given, else to a prompt that offers the app's settings page.
 */
public class Perssion {

    private static final String FRAGMENT_TAG = "brivinix_perssion";

    public static boolean onlyCheckOne(Context context, String permission) {
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void check(Activity activity, String permission, PerssionCallback callback) {
        check(activity, permission, callback, null);
    }

    public static void check(Activity activity, String permission, PerssionCallback callback, PerssionDenyCallback deny) {
        check(activity, Collections.singletonList(new PermissionBean(permission, PermissionConfig.nameOf(permission), "")), 0, callback, deny);
    }

    public static void checkOne(Activity activity, String permission, String denyDesc, PerssionCallback callback) {
        PermissionBean bean = new PermissionBean(permission, PermissionConfig.nameOf(permission), denyDesc);
        bean.setDenyDesc(denyDesc);
        check(activity, Collections.singletonList(bean), 0, callback, null);
    }

    public static void check(Activity activity, List<PermissionBean> beans, PerssionCallback callback) {
        check(activity, beans, 1, callback, null);
    }

    public static void check(Activity activity, List<PermissionBean> beans, PerssionCallback callback, PerssionDenyCallback deny) {
        check(activity, beans, 1, callback, deny);
    }

    /**
     * @param showTip 1 shows the tip dialog while the system asks; 0 when the caller shows its own
     */
    public static void check(final Activity activity, final List<PermissionBean> beans, final int showTip,
                             final PerssionCallback callback, final PerssionDenyCallback deny) {
        final List<PermissionBean> missing = new ArrayList<>();
        for (PermissionBean bean : beans) {
            if (!onlyCheckOne(activity, bean.getPermission())) {
                missing.add(bean);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        if (showTip == 1) {
            PerssionTipDialog.show(activity, missing, null);
        }
        String[] perms = new String[missing.size()];
        for (int i = 0; i < perms.length; i++) {
            perms[i] = missing.get(i).getPermission();
        }
        request(activity, perms, new Callback() {
            @Override
            public void onInvoke(Object refused) {
                if (showTip == 1) {
                    PerssionTipDialog.closeDialog();
                }
                if (refused == null) {
                    if (callback != null) {
                        callback.onGranted();
                    }
                } else if (deny != null) {
                    deny.onDeny();
                } else {
                    for (PermissionBean bean : missing) {
                        if (bean.getPermission().equals(refused)) {
                            showDenyDialog(activity, bean);
                            break;
                        }
                    }
                }
            }
        });
    }

    public static void videoPermission(Activity activity, Callback callback) {
        videoPermission(activity, callback, null);
    }

    /** Camera and microphone (and storage below Android 13) for the video pages. */
    public static void videoPermission(Activity activity, final Callback callback, PerssionDenyCallback deny) {
        List<PermissionBean> list = new ArrayList<>();
        list.add(new PermissionBean(Manifest.permission.CAMERA, PermissionConfig.getName(activity, "video_camera"), PermissionConfig.getDes(activity, "video_camera")));
        list.add(new PermissionBean(Manifest.permission.RECORD_AUDIO, PermissionConfig.getName(activity, "video_audio_record"), PermissionConfig.getDes(activity, "video_audio_record")));
        if (Build.VERSION.SDK_INT < 33) {
            list.add(new PermissionBean(Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionConfig.getName(activity, "video_storage"), PermissionConfig.getDes(activity, "video_storage")));
        }
        check(activity, list, new PerssionCallback() {
            @Override
            public void onGranted() {
                if (callback != null) {
                    callback.onInvoke(null);
                }
            }
        }, deny);
    }

    static void showDenyDialog(final Activity activity, PermissionBean bean) {
        String msg = bean.getDenyDesc();
        if (msg == null || msg.length() == 0) {
            msg = "当前功能需要" + bean.getName() + "权限,是否请前往设置赋予权限?";
        }
        new AlertDialog.Builder(activity).setTitle("请注意").setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingsIntentUtil.startAppDetailsSettings(activity);
                    }
                }).setNegativeButton("取消", null).show();
    }

    /** Requests perms; the callback gets null when all are granted, else the first refused one. */
    static void request(Activity activity, String[] perms, Callback callback) {
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        fragment.callback = callback;
        fragment.requestPermissions(perms, RequestFragment.CODE);
    }

    public static class RequestFragment extends Fragment {
        static final int CODE = 10997;
        Callback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != CODE || callback == null) {
                return;
            }
            Callback cb = callback;
            callback = null;
            String refused = permissions.length == 0 ? "" : null;
            for (int i = 0; i < permissions.length && refused == null; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused = permissions[i];
                }
            }
            cb.onInvoke(refused);
        }
    }
}
