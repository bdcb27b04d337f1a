package com.wellebex.gmubase.utils;

import android.os.Bundle;

/** Result of PermissionsHelper.checkPermission; the bundle lists the permissions by outcome. */
public interface PermissionCallBack {
    void onSucessed(Bundle msg);

    void onFailed(Bundle msg);
}
