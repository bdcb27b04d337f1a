/*
 * Starts and tracks asynchronous HTTP file downloads, keyed by url in a map that records which
 * downloads are running. download checks connectivity and the optional Wi-Fi-only rule, registers
 * the url, creates the target directory and an empty file, then issues a GET whose handler writes
 * into that file and reports to the DownloadListener. Both the failure and success paths end in
 * cancelDownload, which deletes the registered path, cancels the client's requests and drops the
 * map entry. init must run before download, since the map starts out null.
 */
package com.syvitix.downloadutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class DownloadManager {

    private boolean mUseWifiOnly = false;

    /**
     * Maps each url in progress to its own client and file path; a url stays here from
     * registration until cancelDownload removes it, which is what isUrlDownLoading reports.
     */
    private HashMap<String, AsyncDownload> asyncDownlaods;

    public void init() {
        asyncDownlaods = new HashMap<>();
    }

    public void download(final Context context, final String url, String isSdCard, String parentDir, final String fileName, final DownloadListener callback) {
        try {
            callback.onStart();
            if (!NetworkUtil.isNetworkUseful(context)) {
                callback.onError(-1, "\u8930\u64b3\u58a0\u7f03\u6220\u7cb6\u6d93\u5d85\u5f72\u9422\ufffd,\u7487\u98ce\u25e2\u935a\u5ea1\u5540\u7487\u66d8\ufffd\ufffd");
                return;
            }

            if (mUseWifiOnly) {
                if (NetworkUtil.getNetworkType(context) != ConnectivityManager.TYPE_WIFI) {
                    callback.onError(-1, "\u9429\ue1bc\u58a0\u6fb6\u52ea\u7c2c\u7ec9\u8bf2\u59e9\u7f03\u6220\u7cb6,\u7487\u5cf0\u578f\u93b9\u3222\u7d89\u7f01\u6ec3\u6097\u9350\u5d84\u7b05\u675e\u59d0\ufffd\ufffd");
                    return;
                }
            }


            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

            // A url that is already registered returns here after onStart with no further
            // callback, and the running request and its handler are left untouched.
            if (asyncDownlaods.containsKey(url)) {
                asyncHttpClient = asyncDownlaods.get(url).getAsyncHttpClient();
                return;
            } else {

                AsyncDownload asyncDownload = new AsyncDownload();
                asyncDownload.setAsyncHttpClient(asyncHttpClient);
                // The stored path is plain string concatenation, so parentDir needs a trailing
                // separator, e.g. "/dl/" + "a.apk" gives "/dl/a.apk"; cancelDownload deletes this
                // exact path.
                asyncDownload.setFileName(parentDir+fileName);
                asyncDownlaods.put(url, asyncDownload);
            }

            File file = new File(parentDir, fileName);
            File myFile = null;

            try {
                FileUtil.createSDDir(parentDir);
                myFile = FileUtil.createSDFile(parentDir + fileName);
            } catch (IOException e) {
                Log.d("DownloadManager", "download error:" + file.getAbsolutePath());
                e.printStackTrace();
                asyncDownlaods.remove(url);
                callback.onError(-1, e.getMessage());
                return;
            }

            FileAsyncHttpResponseHandler asyncHandler = new FileAsyncHttpResponseHandler(myFile) {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    if (throwable != null) {
                        throwable.printStackTrace();
                    }

                    // The status code is passed on only when a Throwable is present; otherwise the
                    // listener gets -1 and an empty message.
                    if (throwable != null) {
                        callback.onError(statusCode, throwable.getMessage());
                    } else {
                        callback.onError(-1, "");
                    }

                    cancelDownload(context, url);

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    callback.onSuccess(file);
                    cancelDownload(context, url);
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    System.out.print("cancel success!");

                }

                @Override
                public void onProgress(long currentBytes, long totalBytes) {
                    super.onProgress(currentBytes, totalBytes);
                    // Percentage from float division, e.g. 512 of 2048 bytes gives 0.25 * 100 =
                    // 25; the int cast truncates toward zero.
                    callback.onProgress((int) (currentBytes * 1.0f / totalBytes * 100));
                }

                @Override
                public void onStart() {
                    super.onStart();
                }
            };

            asyncHttpClient.setEnableRedirects(true);
            asyncHttpClient.get(context, url, asyncHandler);

        } catch (Exception e) {
            // Any other exception along the way, such as one from NetworkUtil or the client,
            // becomes a generic error with code -1.
            callback.onError(-1, "\u6d93\u5b2d\u6d47\u7ecb\u5b2a\u7c2d\u5bee\u509a\u7236");
        }
    }


    public void setDownloadWifiOnly(boolean useWifi) {
        mUseWifiOnly = useWifi;
    }


    public void cancelDownload(Context context, String url) {
        try {
            // Returns without effect for an unknown url or before init, so a second call for the
            // same url does nothing.
            if (asyncDownlaods == null || !asyncDownlaods.containsKey(url)) {
                return;
            }
            FileUtil.deleteFile(this.asyncDownlaods.get(url).getFileName());
            AsyncHttpClient asyncHttpClient = asyncDownlaods.get(url).getAsyncHttpClient();
            if (asyncHttpClient != null) {
                asyncHttpClient.cancelRequests(context, true);
            }
            asyncDownlaods.remove(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public boolean isUrlDownLoading(String url) {

        // A null map, an empty map, or a null or empty url all answer false.
        if (asyncDownlaods == null || asyncDownlaods.size() == 0 || TextUtils.isEmpty(url)) {
            return false;
        }

        return asyncDownlaods.containsKey(url);
    }
}
