package com.obrito.lib.core.file;

import android.content.Context;
import android.os.Environment;

import com.obrito.lib.core.CRHAppCore;

import java.io.File;

public class FileManager {
    /** Path of a photo file name in the photo folder of the given storage (folder made). */
    public static String getPhotoFile(DataType type, String name) {
        Context c = CRHAppCore.get();
        File dir = type == DataType.Public || c == null
                ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "crh")
                : new File(c.getFilesDir(), "photo");
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }
}
