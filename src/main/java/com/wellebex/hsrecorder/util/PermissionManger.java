package com.wellebex.hsrecorder.util;

import android.app.Activity;
import android.app.FragmentManager;

/**
 * Checks one runtime permission through a headless PermissionFragment added to the activity; the
 * callback gets true or false.
 */
public class PermissionManger {
    private static final String TAG = "hsrecorder_permission";
    private final Activity activity;

    public PermissionManger(Activity activity) {
        this.activity = activity;
    }

    public void check(String permission, Callback callback) {
        FragmentManager fm = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        fragment.check(permission, callback);
    }
}
