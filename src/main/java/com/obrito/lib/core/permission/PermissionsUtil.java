/*
 * Checks runtime permissions and reports to a PermissionListener. If every permission is already
 * held, it reports granted at once. Otherwise it asks through the Perssion helper, but only when
 * the context is an activity.
 */
package com.obrito.lib.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.brivinix.perssion.PermissionBean;
import com.brivinix.perssion.Perssion;
import com.brivinix.perssion.PerssionCallback;
import com.brivinix.perssion.PerssionDenyCallback;
import com.brivinix.util.PermissionConfig;

import java.util.ArrayList;
import java.util.List;

/** Runtime permissions for the module's pages: granted at once, else asked from the activity. */
public class PermissionsUtil {
    public static void requestPermission(Context context, final PermissionListener listener, final String... permissions) {
        // Starts true, so an empty permissions list counts as all held and is reported granted.
        boolean all = true;
        for (String p : permissions) {
            all &= context.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
        }
        if (all) {
            listener.permissionGranted(permissions);
            return;
        }
        // Perssion.check needs an Activity, so with any other context the missing permissions are
        // reported denied without asking.
        if (!(context instanceof Activity)) {
            listener.permissionDenied(permissions);
            return;
        }
        List<PermissionBean> beans = new ArrayList<>();
        for (String p : permissions) {
            beans.add(new PermissionBean(p, PermissionConfig.nameOf(p), ""));
        }
        // Both callbacks pass the full original array, not only the permissions that were missing.
        Perssion.check((Activity) context, beans, new PerssionCallback() {
            @Override
            public void onGranted() {
                listener.permissionGranted(permissions);
            }
        }, new PerssionDenyCallback() {
            @Override
            public void onDeny() {
                listener.permissionDenied(permissions);
            }
        });
    }
}
