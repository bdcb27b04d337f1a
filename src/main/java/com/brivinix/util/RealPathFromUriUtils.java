/*
 * Resolves a picked Uri to a readable file path in up to three steps. A file-scheme Uri yields its
 * own path. Otherwise the media store's DATA column is used if it names an existing file.
 * Otherwise the content is streamed into a new file in the cache folder.
 */
package com.brivinix.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File path of a picked content Uri: a file Uri's path, the media store's DATA column, else a copy
 * of the content in the cache folder.
 */
public class RealPathFromUriUtils {
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any failure here, such as a provider without that column, is swallowed so the copy
        // fallback still runs.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                String path = c.getString(0);
                if (path != null && new File(path).isFile()) {
                    return path;
                }
            }
        } catch (Exception ignored) {
        }
        // The millisecond timestamp gives each copy its own name.
        File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
