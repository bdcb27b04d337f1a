package com.syvitix.downloadutil;

import com.loopj.android.http.AsyncHttpClient;

/**
 * One running download: its client (to cancel it) and the file it writes.
 */
public class AsyncDownload {
    private AsyncHttpClient asyncHttpClient;
    private String fileName;

    public AsyncHttpClient getAsyncHttpClient() {
        return asyncHttpClient;
    }

    public void setAsyncHttpClient(AsyncHttpClient asyncHttpClient) {
        this.asyncHttpClient = asyncHttpClient;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
