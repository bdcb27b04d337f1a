/*
 * Produces a grid thumbnail for one LocalImage on a pool thread. run first tries a cached JPEG
 * named by the image's uuid in the external cache dir. On a miss it decodes the source, a content
 * URI or a file path, with a sample size relative to the display size. It then centre-crops the
 * bitmap to the display aspect ratio, writes it to the cache and reports the result. The display
 * size and error drawable must already be on the LocalImage when the task is built, because the
 * constructor copies them; TablePhotoLoader.load sets them first.
 */
package com.wellebex.obmbase.photo.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import com.wellebex.obmbase.photo.entity.LocalImage;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TablePhotoLoadTask implements Runnable {

    private static final String TAG = "LoadTask";

    private ImageView imageView;
    private LocalImage localImage;
    private Context mContext;
    private int imageW;
    private int imageH;
    private Object tag;
    private TablePhotoLoadCallback callback;

    public TablePhotoLoadTask(ImageView imageView, LocalImage localImage, Object tag,
                              TablePhotoLoadCallback callback) {
        this.imageView = imageView;
        this.localImage = localImage;
        // The context comes from the view on the constructing thread and is reused on the worker
        // for the cache dir and ContentResolver.
        this.mContext = imageView.getContext();
        this.tag = tag;
        this.callback = callback;
        this.imageW = localImage.getDisplayW();
        this.imageH = localImage.getDisplayH();
    }

    @Override
    public void run() {
        // Cached files are already cropped, so they are returned with no sampling or cropping.
        Bitmap bitmap = loadImageFromCache(localImage.getUuid());
        if (bitmap != null) {
            callback.onLoadSuccess(imageView, bitmap, tag);
            return;
        }
        bitmap = loadImageFromPath();
        //图片解析失败
        if (bitmap == null) {
            callback.onLoadFailure(imageView, localImage, tag, localImage.getErrResId());
            return;
        }
        //剪裁图片并保存到缓存
        bitmap = bitmapCropAndSave(bitmap, localImage.getUuid());
        //onLoadSuccess
        callback.onLoadSuccess(imageView, bitmap, tag);
    }

    /**
     * Returns null when there is no external cache dir, no file for the uuid, or a file that fails
     * to decode. In each case run decodes the source again and overwrites the file.
     */
    private Bitmap loadImageFromCache(String uuid) {
        File cacheDir = mContext.getExternalCacheDir();
        if (cacheDir == null || !cacheDir.exists()) {
            return null;
        }
        File cacheFile = new File(cacheDir, uuid);
        if (cacheFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inBitmap = null;
            return BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), options);
        }
        return null;
    }

    private Bitmap loadImageFromPath() {
        //判断路径是否为content Uri
        Bitmap bitmap = null;
        boolean isUri = localImage.getPath().startsWith("content://");
        Uri photoUri = null;
        FileDescriptor descriptor = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        boolean fromUri = false;
        if (isUri) {
            photoUri = Uri.parse(localImage.getPath());
            try {
                parcelFileDescriptor = mContext.getContentResolver().openFileDescriptor(photoUri, "r");
                descriptor = parcelFileDescriptor.getFileDescriptor();
                fromUri = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        //第一遍获取尺寸信息
        options.inJustDecodeBounds = true;
        if (fromUri) {
            BitmapFactory.decodeFileDescriptor(descriptor, null, options);
        } else {
            BitmapFactory.decodeFile(localImage.getPath(), options);
        }
        if (options.outWidth == 0 || options.outHeight == 0) {
            closeQuietly(parcelFileDescriptor);
            return null;
        }
        //计算sampleSize
        float scaleW = options.outWidth * 1.0f / imageW;
        float scaleH = options.outHeight * 1.0f / imageH;
        if (scaleW <= 1 || scaleH <= 1) {
            options.inSampleSize = 1;
        } else {
            options.inSampleSize = (int) Math.min(scaleW, scaleH);
        }
        //第二遍decode
        options.inJustDecodeBounds = false;
        if (fromUri) {
            bitmap = BitmapFactory.decodeFileDescriptor(descriptor, null, options);
        } else {
            bitmap = BitmapFactory.decodeFile(localImage.getPath(), options);
        }
        closeQuietly(parcelFileDescriptor);
        return bitmap;
    }

    /** Closes a descriptor the decode opened; used by PagePhotoLoadTask too. */
    static void closeQuietly(ParcelFileDescriptor pfd) {
        // Null for file paths, which open no descriptor. A failed close is only printed.
        if (pfd == null) {
            return;
        }
        try {
            pfd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Bitmap bitmapCropAndSave(Bitmap source, String uuid) {
        //剪裁图片
        float scaleRateW = source.getWidth() * 1.0f / imageW;
        float scaleRateH = source.getHeight() * 1.0f / imageH;
        if (scaleRateW != scaleRateH) {
            int startX = 0;
            int startY = 0;
            int cropW = source.getWidth();
            int cropH = source.getHeight();
            if (scaleRateW > scaleRateH) {
                cropW = imageW * source.getHeight() / imageH;
                startX = (source.getWidth() - cropW) / 2;
            } else {
                cropH = imageH * source.getWidth() / imageW;
                startY = (source.getHeight() - cropH) / 2;
            }
            source = Bitmap.createBitmap(source, startX, startY, cropW, cropH);
        }
        //保存图片到缓存目录
        File cacheDir = mContext.getExternalCacheDir();
        // Without a cache dir the cropped bitmap is still returned, but it is not saved, so the
        // next load decodes the source again.
        if (cacheDir == null) {
            return source;
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        File targetFile = new File(cacheDir, uuid);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(targetFile);
            // Saved as JPEG at quality 100, so the cached thumbnail keeps no transparency.
            source.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // After any failure the partial file is deleted so that loadImageFromCache cannot pick
            // up a truncated thumbnail. The bitmap is still returned for display.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            if (targetFile.exists()) {
                targetFile.delete();
            }
        }
        return source;
    }
}
