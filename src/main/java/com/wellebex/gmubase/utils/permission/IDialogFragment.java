package com.wellebex.gmubase.utils.permission;

import android.app.Activity;

/** What PermissionRequestDialogHolder needs of the dialog fragment that shows it. */
public interface IDialogFragment {
    Activity getCurrentActivity();

    boolean checkPermission(String permission);

    void requestPermissions(int requestCode, String[] permissions);

    void dismissDialog();
}
