/*
 * Saves an image given either as a URL or as base64 text (optionally with a data-URI prefix) into
 * a folder, registers it with the media store and shows a success or failure toast. saveImage
 * dispatches on an "http" prefix; saveImageFromUrl then sends URLs ending in .jpg, .jpeg or .png
 * to a synchronous download that decodes and re-encodes a Bitmap, and all others to an
 * asynchronous fetch that writes the raw bytes. Every path gets its folder from
 * generateParentFolderFile, which uses DCIM/h5_image when both storage permissions are granted and
 * the app cache folder otherwise, and names files by current millis plus a suffix.
 */
package com.galrero.pbmobile.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.galrero.pbkit.config.local.PbCacheManager;
import com.galrero.pbkit.network.httputils.PbAsyncHttpConnection;
import com.galrero.pbkit.network.httputils.PbBinaryHttpResponseHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Description:<H5页面保存图片工具类></>
 */
public class PbSaveImageUtils {
    private static final String TAG = "PbH5ImageUtils";

    /**
     * 保存base64图片或者图片url
     *
     * @param activity 上下文
     * @param image_src 图片URL或base64
     */
    public static void saveImage(final Activity activity, String image_src) {
        // The prefix check also accepts https; null or empty input goes to saveImageFromData,
        // which toasts failure.
        if (!TextUtils.isEmpty(image_src) && image_src.startsWith("http")) {
            saveImageFromUrl(activity, image_src);
        } else {
            saveImageFromData(activity, image_src);
        }
    }

    /**
     * 保存图片URL到本地
     *
     * @param activity 上下文
     * @param image_src 图片URL
     */
    public static void saveImageFromUrl(final Activity activity, String image_src) {
        if (TextUtils.isEmpty(image_src)) {
            return;
        }
        // The suffix check is case-sensitive, so ".JPG" takes the asynchronous raw-byte path.
        if (!image_src.endsWith(".jpg") && !image_src.endsWith(".jpeg") && !image_src.endsWith(".png")) {
            saveImageFromPostUrl(activity, image_src);
        } else {
            saveImageFromImageUrl(activity, image_src);
        }
    }

    /**
     * 保存不带jpg、png、jpeg后缀的URL图片到本地
     *
     * @param activity 上下文
     * @param image_src 不带jpg、png、jpeg后缀的URL图片
     */
    private static void saveImageFromPostUrl(final Activity activity, String image_src) {
        PbAsyncHttpConnection httpConnection = new PbAsyncHttpConnection();
        httpConnection.get(image_src, new PbBinaryHttpResponseHandler() {
            // Default suffix, replaced only when the handler passes a non-empty string: for
            // "image/png" the part after the last slash gives ".png".
            private String mSuffix = ".jpg";

            @Override
            protected void sendResponseMessage(String response) {
                if (!TextUtils.isEmpty(response)) {
                    String[] tempString = response.split("/");
                    mSuffix = "." + tempString[tempString.length - 1];
                }
            }

            @Override
            public void onSuccess(byte[] binaryData) {
                File storageBitmapFile = generateParentFolderFile(activity);
                File fileName = new File(storageBitmapFile, System.currentTimeMillis() + mSuffix);
                FileOutputStream fo = null;
                try {
                    fo = new FileOutputStream(fileName);
                    // Null or empty data still leaves an empty file and reports success.
                    if (null != binaryData && binaryData.length > 0) {
                        fo.write(binaryData);
                        fo.flush();
                    }
                    notifyAlbum(activity, fileName);
                    toast(activity, true);
                } catch (IOException e) {
                    e.printStackTrace();
                    toast(activity, false);
                } finally {
                    if (fo != null) {
                        try {
                            fo.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            toast(activity, false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Log.e(TAG, "onFailure: " + error.getMessage());
                toast(activity, false);
            }
        });
    }

    /**
     * 根据URL保存图片到本地
     *
     * @param activity 上下文
     * @param image_src 图片URL
     */
    private static void saveImageFromImageUrl(final Activity activity, String image_src) {
        // The download and decode run synchronously on the calling thread.
        Bitmap bmp;
        String fileName = ".jpg";
        String[] temp = image_src.split("\\.");
        if (temp.length > 0) {
            fileName = "." + temp[temp.length - 1];
            Log.d(TAG, "suffix " + fileName);
        }

        try {
            URL url = new URL(image_src);
            URLConnection conn = url.openConnection();
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            // A positive content length sizes the read buffer; an unknown length (-1) falls back
            // to the default buffer.
            int length = httpConn.getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            try {
                bmp = BitmapFactory.decodeStream(bis);
            } finally {
                bis.close();
                is.close();
                httpConn.disconnect();
            }
            // An undecodable stream gives a null bitmap, in which case nothing is saved and no
            // toast appears.
            if (null != bmp) {
                saveToAlbum(activity, bmp, fileName);
            }
        } catch (Exception e) {
            toast(activity, false);
            e.printStackTrace();
        }
    }

    /**
     * 通知相册刷新
     */
    private static void notifyAlbum(Activity activity, File file) {
        // Files outside the public DCIM path are also inserted into the media store; the scan
        // broadcast below is sent for every file.
        if (!file.getAbsolutePath().contains(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath())) {
            try {
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), "", "");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        //扫描图片服务
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        activity.sendBroadcast(intent);
    }

    /**
     * 生成父文件夹File
     *
     * @return 如果外存存储开启则返回外存/DCIM/h5_image/，
     * 若不存在创建文件夹；
     * 若外存存储或权限无法获取则返回内存/cache/h5_image/；
     * 若内存cache文件夹不存在则创建
     */
    private static File generateParentFolderFile(Activity activity) {
        String mParentString;
        String[] array = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        boolean isStorageEnable = false;
        // Storage counts as enabled only if both permissions are granted; the loop stops at the
        // first one denied.
        for (String permission : array) {
            int permissionFlag = ContextCompat.checkSelfPermission(activity, permission);
            if (permissionFlag != PackageManager.PERMISSION_GRANTED) {
                isStorageEnable = false;
                break;
            } else {
                isStorageEnable = true;
            }
        }
        if (isStorageEnable) {
            mParentString = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "h5_image" + File.separator;
        } else {
            mParentString = PbCacheManager.getInstance().getPbMobileCacheDir() + File.separator + "h5_image" + File.separator;
        }
        final File mParentFolderFile = new File(mParentString);
        if (!mParentFolderFile.exists()) {
            mParentFolderFile.mkdirs();
        }
        return mParentFolderFile;
    }

    /**
     * Toast
     */
    public static void toast(final Activity activity, final boolean isSuccess) {
        // Posting to the UI thread lets the background download and the async handler show toasts.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, isSuccess ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 保存Bitmap
     */
    private static void saveToAlbum(Activity activity, Bitmap photo, String suffix) {
        File storageBitmapFile = generateParentFolderFile(activity);
        File fileName = new File(storageBitmapFile, System.currentTimeMillis() + suffix);
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(fileName);
            // Always JPEG at quality 100.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, fo);
            fo.flush();
            fo.close();
            notifyAlbum(activity, fileName);
            toast(activity, true);
        } catch (IOException e) {
            toast(activity, false);
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存base64图片到本地
     *
     * @param activity 上下文
     * @param str_image base64图片数据
     * @return 写入成功返回true，否则返回false
     */
    public static boolean saveImageFromData(Activity activity, String str_image) {
        // Files from this path are always named with a ".png" suffix.
        File storageFile = generateParentFolderFile(activity);
        File file = new File(storageFile, System.currentTimeMillis() + ".png");

        if (TextUtils.isEmpty(str_image)) {
            toast(activity, false);
            return false;
        }
        StringBuilder sb = new StringBuilder(str_image);
        // Keeps everything after the first comma, so "data:image/png;base64,iVBO..." leaves only
        // the payload; with no comma indexOf gives -1 and the whole string is kept.
        str_image = sb.substring(sb.indexOf(",") + 1, sb.length());
        byte[] data;
        // Malformed base64 makes Base64.decode throw IllegalArgumentException, which is not caught
        // here.
        data = Base64.decode(str_image, Base64.DEFAULT);

        for (int i = 0; i < data.length; ++i) {
            if (data[i] < 0) {
                data[i] += 256;
            }
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            os.write(data);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            toast(activity, false);
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after the write succeeded.
        notifyAlbum(activity, file);
        toast(activity, true);
        return true;
    }
}
