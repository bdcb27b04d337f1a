package com.syvitix.tdxUtil;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.syvitix.AndroidCore.tdxAppFuncs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Files the user picks and the skins folder. */
public class FileUtils {

	/** True when the user data folder holds skins to change to. */
	public static boolean hasSkinResource(Context context) {
		String path = tdxAppFuncs.getInstance().GetUserDataPath();
		String[] skins = path == null ? null : new File(path + "skin").list();
		return skins != null && skins.length > 0;
	}

	/** A path to the picked item: the file itself, or a copy in the cache of a content item. */
	public static String getFilePathByUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
			return uri.getPath();
		}
		try {
			String name = uri.getLastPathSegment() == null ? "picked" : new File(uri.getLastPathSegment()).getName();
			File file = new File(context.getCacheDir(), name);
			try (InputStream in = context.getContentResolver().openInputStream(uri);
					OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
