package com.galrero.pbkit.config.local;

import android.content.Context;

import java.io.File;

/**
 * The SDK's cache folder: "pbmobile" in the app's external cache folder, or in its internal cache
 * folder when there is no external storage. Made when the app starts (init).
 */
public class PbCacheManager {
    private static PbCacheManager instance;
    private String mCacheDir = "";

    public static synchronized PbCacheManager getInstance() {
        if (instance == null) {
            instance = new PbCacheManager();
        }
        return instance;
    }

    public void init(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) base = context.getCacheDir();
        File dir = new File(base, "pbmobile");
        dir.mkdirs();
        mCacheDir = dir.getAbsolutePath();
    }

    public String getPbMobileCacheDir() {
        return mCacheDir;
    }
}
