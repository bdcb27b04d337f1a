package com.wellebex.obmbase.photo.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import com.wellebex.obmbase.photo.entity.LocalImage;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;

public class PagePhotoLoadTask implements Runnable {

    private static final int WIDTH_LIMIT = 1920;
    private static final int HEIGHT_LIMIT = 1920;

    private ImageView imageView;
    private LocalImage localImage;
    private int errResId;
    private PagePhotoLoadCallback callback;

    public PagePhotoLoadTask(ImageView view, LocalImage image, int errResId,
                             PagePhotoLoadCallback callback) {
        this.imageView = view;
        this.localImage = image;
        this.errResId = errResId;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean isUri = localImage.getPath().startsWith("content://");
        Uri photoUri = null;
        FileDescriptor descriptor = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        boolean fromUri = false;
        if (isUri) {
            photoUri = Uri.parse(localImage.getPath());
            try {
                parcelFileDescriptor = imageView.getContext().getContentResolver().openFileDescriptor(photoUri, "r");
                // The same descriptor serves both decode passes and is closed only after the
                // second one.
                descriptor = parcelFileDescriptor.getFileDescriptor();
                fromUri = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                callback.onLoadFailure(imageView, localImage, errResId);
                return;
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
        // A zero dimension means the bounds pass could not read the data as an image.
        if (options.outWidth == 0 || options.outHeight == 0) {
            TablePhotoLoadTask.closeQuietly(parcelFileDescriptor);
            callback.onLoadFailure(imageView, localImage, errResId);
            return;
        }
        //计算sampleSize
        float scaleW = options.outWidth * 1.0f / WIDTH_LIMIT;
        float scaleH = options.outHeight * 1.0f / HEIGHT_LIMIT;
        if (scaleW <= 1 || scaleH <= 1) {
            options.inSampleSize = 1;
        } else {
            options.inSampleSize = (int) Math.min(scaleW, scaleH);
        }
        //第二遍decode
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        if (fromUri) {
            bitmap = BitmapFactory.decodeFileDescriptor(descriptor, null, options);
        } else {
            bitmap = BitmapFactory.decodeFile(localImage.getPath(), options);
        }
        // For a file path the descriptor is null, which closeQuietly ignores.
        TablePhotoLoadTask.closeQuietly(parcelFileDescriptor);
        //返回结果
        if (bitmap == null) {
            callback.onLoadFailure(imageView, localImage, errResId);
            return;
        }
        callback.onLoadSuccess(imageView, bitmap);
    }
}
