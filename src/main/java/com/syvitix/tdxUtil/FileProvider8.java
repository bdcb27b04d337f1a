/*
 * Turns a file into a content Uri from the app's provider and attaches it to an intent, with read
 * access and optional write access.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Hands a file to another app: a content address through the app's file provider. */
public class FileProvider8 {

	public static Uri getUriForFile(Context context, File file) {
		// The authority is the package name plus ".fileProvider". The manifest must declare a
		// provider with this authority that covers the file's folder, or getUriForFile throws.
		return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
	}

	public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean writeAble) {
		intent.setDataAndType(getUriForFile(context, file), type);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (writeAble) {
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
	}
}
