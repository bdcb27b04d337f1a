package com.brivinix.util;

import android.content.Context;

import java.io.File;

public class SDCard {
    /** The app's external files folder, or its internal one when no external storage is mounted. */
    public static String getBasePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
