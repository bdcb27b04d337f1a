package com.galrero.pbmobile.home.singlevideo;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

/**
 * Files of the recorded video: clears the cache folder, adds a recording to the media store.
 */
public class PbVideoUtils {
    private static PbVideoUtils sInstance;

    public static synchronized PbVideoUtils getInstance() {
        if (sInstance == null) {
            sInstance = new PbVideoUtils();
        }
        return sInstance;
    }

    /**
     * Deletes what the folder holds (the folder itself stays).
     */
    public void deleteResFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteResFiles(file);
            }
            file.delete();
        }
    }

    /**
     * Registers a recorded file in the media store (video or image), dated now when createTime
     * is 0.
     */
    public static void insertIntoMediaStore(Context context, boolean isVideo, File file, long createTime) {
        if (context == null || file == null || !file.exists()) {
            return;
        }
        long time = createTime == 0 ? System.currentTimeMillis() : createTime;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.MediaColumns.MIME_TYPE, isVideo ? "video/mp4" : "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        try {
            context.getContentResolver().insert(isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
