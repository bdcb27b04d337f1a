package com.syvitix.tdxPermissions;

/** Told whether a runtime permission was granted. */
public interface tdxPermissionListener {
	void OnPermissionListener(boolean bHavePermission, int requestCode, String[] permissions, int[] grantResults);
}
