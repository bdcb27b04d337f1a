/*
 * Builds and shows an AlertDialog whose buttons report to an optional callback. The dialog is
 * returned so the caller can dismiss it.
 */
package com.syvitix.tdxUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/** A plain question dialog; an empty cancel text leaves the dialog with one button. */
public class DialogUtil {

	public interface DialogClickCallback {
		void onSure();

		void onCancel();
	}

	public static AlertDialog showCommonDialog(Context context, String title, String message, String sure, String cancel,
											   final DialogClickCallback callback) {
		// setCancelable(false) means the back key or an outside tap never closes the dialog; only
		// a button does.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null) {
							callback.onSure();
						}
					}
				});
		// With a null or empty cancel text no negative button is added, so onCancel can never be
		// called.
		if (!TextUtils.isEmpty(cancel)) {
			builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (callback != null) {
						callback.onCancel();
					}
				}
			});
		}
		return builder.show();
	}
}
