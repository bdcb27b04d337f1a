package com.wellebex.obmbase.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.brivinix.util.log.ObmLog;
import com.wellebex.obmbase.util.DownloadObserver;
import com.wellebex.obmbase.util.ObmFileProvider;
import com.wellebex.obmbase.util.UpdateAppUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Started service that downloads an update APK from the "downloadurl" extra through
 * DownloadManager into the app's external downloads folder. A completion receiver then checks the
 * archive before launching the installer. The archive must have the same package name, the same
 * signature set and a strictly higher versionCode. A failed check removes the download and stops
 * the service. If the download cannot be queued, the store page for this package opens instead.
 */
public class DownLoadService extends Service {

    private static final String TAG = "upd:UpdateApp ----";

    /**
     * Replaced on each start. The previous one is unregistered first, so at most one is
     * registered.
     */
    private DownloadCompleteReceiver receiver;

    /**
     * Read from the start intent in onStartCommand before initDownManager uses it.
     */
    private String url;
    private String name = "AppUpdate";
    /**
     * Joined with name and ".apk" both for the download destination and for the pre-download
     * delete, so the two paths must stay in step.
     */
    private String DOWNLOADPATH = "/apk/";

    private DownloadManager manager;
    private DownloadObserver mDownloadObserver;

    /**
     * Stays -2 until enqueue returns the real id.
     */
    private long downId = -2;

    private void initDownManager(Intent intent) {

        manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        // Downloads may use mobile data or Wi-Fi, but not while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

        request.setAllowedOverRoaming(false);

        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type is guessed from the URL's extension; MimeTypeMap gives null for an unknown
        // one.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);

        //在通知栏中显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        // The file goes under the app's downloads "/apk/" folder with a fixed name, so repeat downloads
        // reuse the same name.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, DOWNLOADPATH + name + ".apk");
        request.setTitle("update");

        //注册观测者
        downId = manager.enqueue(request);
        // UpdateAppUtil receives the download id right after enqueue.
        UpdateAppUtil.obServer(downId);
        //注册广播
        if (receiver != null) {
            // Unregistering before replacing keeps repeated starts from leaving an old receiver
            // that would handle completions a second time.
            unregisterReceiver(receiver);
        }
        receiver = new DownloadCompleteReceiver();
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        url = intent.getStringExtra("downloadurl");
        // This rebuilds the exact destination that initDownManager sets, so a stale APK from an
        // earlier run is deleted before the new download begins.
        String filePath = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + DOWNLOADPATH + name + ".apk";
        File f = new File(filePath);
        if (f.exists()) {
            deleteFileWithPath(filePath);
        }
        try {
            initDownManager(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(marketIntent);
            } catch (Exception ex) {
                android.widget.Toast.makeText(getApplicationContext(), "下载失败", android.widget.Toast.LENGTH_SHORT).show();
            }
        }

        // The system will not recreate the service after killing it, so onStartCommand does not
        // see a null intent from a restart.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            // Registration happens only in initDownManager, so this guards the case where enqueue
            // failed first.
            unregisterReceiver(receiver); // 注销广播
        }

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }

    /**
     * 用于接收DownloadManager Download完成后的intent
     */
    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // The progress display is closed on every completion broadcast this receiver gets.
                UpdateAppUtil.closeProgress();

                // -1 is used when the broadcast carries no id.
                long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                ObmLog.i(TAG, "下载APK - 完成:" + completeDownloadId);

                // DownloadManager gives a null URI when the download did not succeed, which leads
                // to the failure toast.
                if (manager.getUriForDownloadedFile(completeDownloadId) != null) {
                    String apkFilePath = getRealFilePath(context, manager.getUriForDownloadedFile(completeDownloadId));

                    // The passing branch returns before stopSelf, so the service and its receiver
                    // stay alive after the installer is launched.
                    if (compare(getApkInfo(context, apkFilePath), context)) {
                        ObmLog.i(TAG, "APK校验通过");
                        installAPK(context, apkFilePath);
                        return;
                    } else {
                        ObmLog.i(TAG, "APK校验不通过");
                        // Removing the entry also deletes its downloaded file.
                        manager.remove(completeDownloadId);
                    }
                } else {
                    android.widget.Toast.makeText(context, "下载失败", android.widget.Toast.LENGTH_SHORT).show();
                }
                // stopSelf leads to onDestroy, which unregisters this receiver.
                DownLoadService.this.stopSelf();
            }
        }

        /**
         * 安装APK文件
         */
        private void installAPK(Context context, String apkFilePath) {
            ObmLog.i(TAG, "安装APK - 开始");

            File file = new File(apkFilePath);
            if (file.exists()) {
                openFile(file, context);
            } else {
                android.widget.Toast.makeText(context, "下载失败", android.widget.Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * 比较应用包名及版本号
         */
        private boolean compare(PackageInfo apkInfo, Context context) {
            // Returns true only when the package names match, the signature sets are equal and the
            // APK's versionCode is strictly greater. For example, installed 12 and APK 12 gives
            // false and a toast. Every false result except a null apkInfo or a missing package
            // shows a toast.
            if (apkInfo == null) {
                ObmLog.i(TAG, "compare：null");
                return false;
            }
            String localPackage = context.getPackageName();
            if (localPackage.equals(apkInfo.packageName)) {
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(localPackage, PackageManager.GET_SIGNATURES);
                    if (!sameSignatures(apkInfo.signatures, packageInfo.signatures)) {
                        ObmLog.i(TAG, "APK签名不一致");
                        android.widget.Toast.makeText(context, "安装包签名校验失败", android.widget.Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    ObmLog.i(TAG, "APK版本：" + apkInfo.versionCode + " 当前版本：" + packageInfo.versionCode);
                    if (apkInfo.versionCode > packageInfo.versionCode) {
                        return true;
                    }
                    android.widget.Toast.makeText(context, "安装包版本小于等于当前版本，无需安装！", android.widget.Toast.LENGTH_SHORT).show();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                android.widget.Toast.makeText(context, "安装包包名冲突", android.widget.Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        /**
         * 取安装包信息
         */
        private PackageInfo getApkInfo(Context context, String apkFile) {
            ObmLog.i(TAG, "安装包路径：" + apkFile);
            PackageManager pm = context.getPackageManager();
            // Parses the archive without installing it; the result is null if the file cannot be
            // read as a package.
            PackageInfo info = pm.getPackageArchiveInfo(apkFile, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            if (info != null) {
                return info;
            } else {
                return null;
            }
        }

        /**
         * 比较两组签名是否一致
         */
        private boolean sameSignatures(Signature[] a, Signature[] b) {
            // A null or empty array on either side counts as a mismatch. Comparing as sets ignores
            // order and repeats.
            if (a == null || b == null || a.length == 0 || b.length == 0) {
                return false;
            }
            return new HashSet<>(Arrays.asList(a)).equals(new HashSet<>(Arrays.asList(b)));
        }

    }

    @SuppressWarnings("deprecation")
    public String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    public void openFile(File file, Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = ObmFileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".obmprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            type = context.getContentResolver().getType(uri);
            intent.setDataAndType(uri, type);
        } else {
            type = getMIMEType(file);
            intent.setDataAndType(Uri.fromFile(file), type);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The extension is the text after the last dot, for example "AppUpdate.apk" gives "apk". A
     * name with no dot uses the whole name, and an unknown extension gives null.
     */
    public String getMIMEType(File file) {
        String mimeType = "";
        String fileName = file.getName();
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        mimeType = mime.getMimeTypeFromExtension(extension);
        return mimeType;
    }

    /**
     * Returns true whenever the path is a regular file, whatever delete returns. It returns false
     * for a directory or a missing path.
     */
    public static boolean deleteFileWithPath(String filePath) {
        SecurityManager checker = new SecurityManager();
        File f = new File(filePath);
        checker.checkDelete(filePath);
        if (f.isFile()) {
            f.delete();
            return true;
        }
        return false;
    }
}
