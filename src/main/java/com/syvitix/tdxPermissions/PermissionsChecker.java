/*
 * Checks runtime permissions against the application context. lacksPermissions answers true as
 * soon as any one given permission is denied.
 */
package com.syvitix.tdxPermissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Tells which runtime permissions the app still lacks. */
public class PermissionsChecker {
	private final Context mContext;

	public PermissionsChecker(Context context) {
		// Only the application context is kept, so an Activity passed in is not held.
		mContext = context.getApplicationContext();
	}

	/**
	 * With no permissions given, the loop never runs and the result is false.
	 */
	public boolean lacksPermissions(String... permissions) {
		for (String permission : permissions) {
			if (lacksPermission(permission)) {
				return true;
			}
		}
		return false;
	}

	public boolean lacksPermission(String permission) {
		return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
	}
}
