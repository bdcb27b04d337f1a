/*
 * Drives the in-app update: version checks through UpdateXmlUtils, an APK download, a horizontal
 * progress dialog, and handing the finished file to the system installer. All state is static, so
 * init or uploadApk must set mContext before openProgress or installAPK can act, and the last
 * caller's context and handler replace earlier ones. uploadApk streams the file on a background
 * thread into the external cache apk folder and reports through uploadHandler. DOWN_UPDATE moves
 * the dialog to the current progress, and DOWN_OVER closes it and opens the saved file.
 * downLoadApk instead passes the URL to DownLoadService, and obServer watches the downloads
 * provider through DownloadObserver while showing the same dialog.
 */
package com.wellebex.obmbase.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.brivinix.util.log.ObmLog;
import com.wellebex.obmbase.entity.AppVersion;
import com.wellebex.obmbase.service.DownLoadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateAppUtil {
    private static final String TAG = "UpdateAppUtil";
    /**
     * Message codes that the download thread sends to uploadHandler.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static Context mContext;
    private static Handler mHandler;
    private static Timer timer;
    private static DownloadObserver mDownloadObserver;
    private static String serverUrl = "";
    private static String downLoadUrl = "";
    /**
     * When true the user cannot dismiss the progress dialog; openProgress reads it, and setForce
     * applies it to a dialog that is already showing.
     */
    private static boolean force = false;
    private static ProgressDialog progressDialog;
    /**
     * Checked after every buffer is written; the download thread sets it when it catches an
     * exception.
     */
    private static boolean interceptFlag; //下载出错时停止下载
    /**
     * Percentage written by the download thread and read on the handler's thread when DOWN_UPDATE
     * arrives.
     */
    private static int progress;// 下载进度
    private static String apkSavePath; //apk保存路径
    private static String sd_path; //外部缓存目录
    private static String filePath; //下载目录
    private static String saveFileAllName; //下载保存的文件名
    private static Handler uploadHandler;

    public static void init(Context context, Handler handler, String serUrl) {
        mHandler = handler;
        mContext = context;
        serverUrl = serUrl;
        // apkSavePath and saveFileAllName name the same file: uploadApk writes it and installAPK
        // opens it after DOWN_OVER. Both paths come only from this init overload.
        apkSavePath = mContext.getExternalCacheDir() + "/apk/AppUpdate.apk";

        sd_path = mContext.getExternalCacheDir() + "/";
        filePath = sd_path + "apk/";
        saveFileAllName = filePath + "AppUpdate.apk";
        UpdateXmlUtils.downLoadXml(mContext, serverUrl);
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * Sets only the context; mHandler and the download paths keep whatever an earlier init stored.
     */
    public static void init(Context context, AppVersion appVersion) {
        mContext = context;
        UpdateXmlUtils.checkConfig(context, appVersion);
    }

    public static void init(Context context, Handler handler, String serUrl, String downLodUrl) {
        mHandler = handler;
        mContext = context;
        serverUrl = serUrl;
        downLoadUrl = downLodUrl;
        UpdateXmlUtils.checkAppVersion(context, serUrl, downLoadUrl);
    }


    public static void setForce(boolean forceUpdate) {
        UpdateAppUtil.force = forceUpdate;
        if (null != progressDialog) {
            // Lets a dialog that is already showing follow the new setting; dialogs opened later
            // read force in openProgress.
            progressDialog.setCancelable(!forceUpdate);
        }
    }

    public static void obServer(long downloaId) {
        Log.i(TAG, "下载进度监听 -- 开始");
        mDownloadObserver = new DownloadObserver(mContext, downloaId, mHandler);
        mContext.getContentResolver().registerContentObserver(Uri.parse("content://downloads/"), true, mDownloadObserver);
        openProgress(force);
    }

    public static void uploadApk(final Context context, String download_url) {
        // The dialog opens with the previous mContext, because the context passed in is stored
        // only afterwards.
        openProgress(force);
        ObmLog.d(TAG, "----------------uploadApk----------------" + download_url);
        mContext = context;
        downLoadUrl = download_url;
        ObmLog.i(TAG, "下载APK:" + downLoadUrl);
        // Dropping the old handler's pending messages keeps queued updates from a previous
        // download away from the new dialog. Any thread still running posts through the static
        // field, which now holds the new handler.
        if (uploadHandler != null) {
            uploadHandler.removeCallbacksAndMessages(null);
            uploadHandler = null;
        }
        // The no-argument Handler binds to the calling thread's Looper, so the caller must have
        // one (normally the main thread), and dialog updates run there.
        uploadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case DOWN_UPDATE:
                        setProgress(progress);
                        break;
                    case DOWN_OVER:
                        closeProgress();
                        installAPK(mContext, apkSavePath);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                try {
                    ObmLog.d(TAG, "----------------开始下载apk----------------");
                    URL url = new URL(downLoadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Uses a 3 second connect timeout and a 50 second read timeout; a timeout
                    // lands in the catch and sets interceptFlag.
                    conn.setConnectTimeout(3 * 1000);
                    conn.setUseCaches(false);
                    conn.setInstanceFollowRedirects(true);
                    conn.setReadTimeout(50 * 1000);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    // "identity" asks the server not to compress, so getContentLength gives the
                    // real file size used for the percentage; it returns -1 when the size is
                    // unknown.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();
                    int length = conn.getContentLength();
                    ObmLog.d(TAG, "----------------获取大小----------------" + length);
                    InputStream is = conn.getInputStream();
                    // mkdir creates only the last folder, so the external cache directory must
                    // already exist.
                    File file = new File(filePath);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File aFile = new File(saveFileAllName);
                    // Any earlier APK is deleted before the new file is written.
                    if (aFile.exists()) {
                        DownLoadService.deleteFileWithPath(saveFileAllName);
                    }
                    FileOutputStream fos = new FileOutputStream(aFile);
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    do {
                        int readCount = is.read(buffer);
                        count += readCount;
                        //float大小，否则就为0啦
                        progress = (int) (((float) count / length) * 100);
                        uploadHandler.sendEmptyMessage(DOWN_UPDATE);
                        // read returns -1 at end of stream, which ends the loop and triggers
                        // installation through DOWN_OVER.
                        if (readCount <= 0) {
                            ObmLog.d(TAG, "----------------apk下载完成----------------");
                            uploadHandler.sendEmptyMessage(DOWN_OVER);
                            break;
                        }
                        fos.write(buffer, 0, readCount);
                    } while (!interceptFlag);
                    fos.close();
                    is.close();
                } catch (Exception e) {
                    interceptFlag = true;
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * Hands the URL to DownLoadService in the "downloadurl" extra; this path does not open the
     * dialog itself.
     */
    public static void downLoadApk(Context mContext, String download_url) {
        ObmLog.i(TAG, "apk下载地址 -- " + download_url);
        downLoadUrl = download_url;

        Intent intent = new Intent(mContext, DownLoadService.class);
        intent.putExtra("downloadurl", downLoadUrl);
        mContext.startService(intent);
    }

    public static void openProgress(boolean forceUpdate) {
        if (mContext != null) {
            // Any previous dialog is closed first, so only one is showing at a time.
            if (progressDialog != null) {
                closeProgress();
            }
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgress(0);
            progressDialog.setCancelable(!force);// 强制更新时不可取消进度对话框
            progressDialog.setTitle("正在下载...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.show();
        }
    }

    //关闭进度框
    public static void closeProgress() {
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }

    //设置进度
    public static void setProgress(int progresses) {
        if (null != progressDialog) {
            progressDialog.setProgress(progresses);
            // Reaching 100 changes the title and, after 500 ms, closes the dialog through
            // timerTask; the timer == null check lets only the first 100 schedule it.
            if (progresses == 100 && timerTask != null) {
                progressDialog.setTitle("下载完成");
                if (timer == null) {
                    timer = new Timer();
                    // A TimerTask runs only once, so each download schedules a new one that runs it.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timerTask.run();
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Shared by all downloads: it cancels and clears the timer so that the next 100 can schedule
     * again, then closes the dialog.
     */
    private static TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            closeProgress();
        }
    };

    //安装apk
    public static void installAPK(Context context, String savePath) {
        ObmLog.i(TAG, "安装APK - 开始:" + savePath);
        File file = new File(savePath);
        // A missing file shows a failure toast instead of launching the installer.
        if (file.exists()) {
            openFile(file, context);
        } else {
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    //用intent打开文件（如APK）
    public static void openFile(File file, Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri data = ObmFileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".obmprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String type = context.getContentResolver().getType(data);
            intent.setDataAndType(data, type);
        } else {
            // Older versions take the file URI directly, with a MIME type looked up from the
            // extension.
            intent.setDataAndType(Uri.fromFile(file), getMIMEType(file));
        }
        try {
            // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which is set
            // above; when no app can handle the intent, the exception is caught and a toast is
            // shown.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    //根据扩展名获取文件的MIME类型
    public static String getMIMEType(File file) {
        String type = "";
        String name = file.getName();
        // 取得扩展名
        String end = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
        return type;
    }

}
