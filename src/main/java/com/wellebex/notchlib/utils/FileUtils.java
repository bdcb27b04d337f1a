package com.wellebex.notchlib.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Files of the liveness check: snapshots, recordings, and its raw sound resources by name. */
public class FileUtils {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** A new empty file dir/name (folders made); an older one of that name is replaced. */
    public static File createFile(String dir, String name) {
        File d = new File(dir);
        d.mkdirs();
        File f = new File(d, name);
        try {
            f.delete();
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }

    public static boolean savePicBySizeAndPath(Bitmap bitmap, int quality, String path) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static int getResIdByTypeAndName(Context context, String type, String name) {
        Context c = context != null ? context : appContext;
        return c == null ? 0 : c.getResources().getIdentifier(name, type, c.getPackageName());
    }
}
