/*
 * Reads the dangerous permissions the app's manifest requests and checks a set of permissions at
 * runtime. checkPermission filters out those already granted and answers at once if none are left.
 * Otherwise it sends the missing ones as PermissionBean arguments to a permission dialog fragment,
 * androidx or platform depending on the activity type. It passes that dialog a callback that sorts
 * the returned beans into "granted" and "denied" lists in a Bundle. The callback then calls
 * onSucessed or onFailed.
 */
package com.wellebex.gmubase.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.wellebex.gmubase.utils.permission.IPermissionCallback;
import com.wellebex.gmubase.utils.permission.PermissionBean;
import com.wellebex.gmubase.utils.permission.PermissionRequestAndroidxDialog;
import com.wellebex.gmubase.utils.permission.PermissionRequestNonAndroidxDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Runtime permissions of the framework: the dangerous permissions the manifest asks for, and a
 * check that asks for the missing ones through the full-screen permission dialog.
 */
public class PermissionsHelper {

    /** The dangerous permissions this app's manifest requests. */
    public static String[] getPermisson(Activity activity) {
        ArrayList<String> list = new ArrayList<>();
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests no permissions, which leaves
            // the result empty.
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    // The lookup is caught per name, so a permission the system does not know is
                    // skipped without losing the rest of the list.
                    try {
                        PermissionInfo pi = pm.getPermissionInfo(p, 0);
                        if (pi.getProtection() == PermissionInfo.PROTECTION_DANGEROUS) {
                            list.add(p);
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Returns an empty array, not null, when nothing matches or the package lookup fails.
        return list.toArray(new String[0]);
    }

    /**
     * Calls onSucessed at once when all are granted; else asks for them and calls onSucessed or
     * onFailed with the outcome ("granted" and "denied" lists).
     */
    public static void checkPermission(Activity activity, String[] permissions, final PermissionCallBack callBack) {
        // Only permissions not yet held become beans, so the dialog and its result lists cover
        // just what was missing when this was called.
        ArrayList<PermissionBean> beans = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                beans.add(new PermissionBean(p));
            }
        }
        // An empty permissions array also ends here, calling onSucessed with two empty lists.
        if (beans.isEmpty()) {
            Bundle b = new Bundle();
            b.putStringArrayList("granted", new ArrayList<>(Arrays.asList(permissions)));
            b.putStringArrayList("denied", new ArrayList<String>());
            callBack.onSucessed(b);
            return;
        }
        // The callback is set on the dialog instance rather than in its arguments, and runs once
        // the dialog reports its results.
        IPermissionCallback result = new IPermissionCallback() {
            @Override
            public void onPermissionResult(ArrayList<PermissionBean> results) {
                ArrayList<String> granted = new ArrayList<>(), denied = new ArrayList<>();
                // Any status other than PERMISSION_GRANTED, including permanent denial, counts as
                // denied.
                for (PermissionBean bean : results) {
                    (bean.getPermissionStatus() == PermissionBean.PERMISSION_GRANTED ? granted : denied).add(bean.getPermission());
                }
                Bundle b = new Bundle();
                b.putStringArrayList("granted", granted);
                b.putStringArrayList("denied", denied);
                // A single denied permission is enough to call onFailed, which receives both
                // lists; for example, camera granted and storage denied gives onFailed with
                // granted [camera] and denied [storage].
                if (denied.isEmpty()) {
                    callBack.onSucessed(b);
                } else {
                    callBack.onFailed(b);
                }
            }
        };
        Bundle args = new Bundle();
        args.putParcelableArrayList("permission_beans", beans);
        // A FragmentActivity gets the androidx dialog on its support fragment manager; any other
        // activity gets the platform dialog on the platform fragment manager. Both use the same
        // tag.
        if (activity instanceof FragmentActivity) {
            PermissionRequestAndroidxDialog dialog = new PermissionRequestAndroidxDialog();
            dialog.setArguments(args);
            dialog.setPermissionCallback(result);
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "permission_request");
        } else {
            PermissionRequestNonAndroidxDialog dialog = new PermissionRequestNonAndroidxDialog();
            dialog.setArguments(args);
            dialog.setPermissionCallback(result);
            dialog.show(activity.getFragmentManager(), "permission_request");
        }
    }
}
