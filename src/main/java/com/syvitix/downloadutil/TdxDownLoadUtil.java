/*
 * Keeps one app-wide instance that builds a single DownloadManager on demand, so every download
 * call shares the same manager.
 */
package com.syvitix.downloadutil;

/**
 * The app's one download manager, shared by the pages' download calls.
 */
public class TdxDownLoadUtil {
    private static TdxDownLoadUtil mInstance;
    private DownloadManager mDownloadManager;

    public static synchronized TdxDownLoadUtil getInstance() {
        if (mInstance == null) {
            mInstance = new TdxDownLoadUtil();
        }
        return mInstance;
    }

    public DownloadManager getDownloadManager() {
        // The manager is created and initialised on the first request only; later calls return it
        // without calling init again.
        if (mDownloadManager == null) {
            mDownloadManager = new DownloadManager();
            mDownloadManager.init();
        }
        return mDownloadManager;
    }
}
