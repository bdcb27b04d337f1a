package com.wellebex.gmubase.utils.permission;

import java.util.ArrayList;

/** Receives the requested beans with their permissionStatus set. */
public interface IPermissionCallback {
    void onPermissionResult(ArrayList<PermissionBean> results);
}
