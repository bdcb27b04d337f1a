package com.syvitix.downloadutil;

import java.io.File;

/**
 * Progress and outcome of one download of DownloadManager.
 */
public interface DownloadListener {
    void onStart();

    void onProgress(int progress);

    void onError(int status, String msg);

    void onSuccess(File file);
}
