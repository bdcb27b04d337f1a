/*
 * Entry point for grid thumbnails. load skips a view that already holds this image. Otherwise it
 * optionally shows a placeholder and writes the display size and error drawable into the
 * LocalImage. It then tags the view with the uuid and submits a TablePhotoLoadTask. As that task's
 * callback, this class wraps each result in a TablePhotoDisplayTask posted to the main thread,
 * where the tag match decides whether it is shown. viewValid, set by onCreate and cleared by
 * onDestroy, gates both new loads and results, so load does nothing before onCreate.
 */
package com.wellebex.obmbase.photo.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.wellebex.obmbase.photo.entity.LocalImage;

public class TablePhotoLoader implements TablePhotoLoadCallback {

    public ImageScheduler scheduler;
    private Handler mainHandler;
    private boolean viewValid = false;

    public TablePhotoLoader(ImageScheduler scheduler) {
        mainHandler = new Handler(Looper.getMainLooper());
        this.scheduler = scheduler;
    }

    public void onCreate() {
        viewValid = true;
    }

    public void onDestroy() {
        viewValid = false;
    }

    public void load(ImageView imageView, LocalImage localImage, int imgW, int imgH,
                     int errResId, int placeResId) {
        if (!viewValid) {
            return;
        }
        // A view already tagged with this uuid has the image or is loading it, so a repeat bind is
        // a no-op. PhotoAdapter clears the tag during flings so that a later bind loads again.
        if (localImage.getUuid().equals(imageView.getTag())) {//已经加载过了
            return;
        }
        if (placeResId != 0) {
            imageView.setImageResource(placeResId);
        }
        // Written into the LocalImage itself, where the TablePhotoLoadTask constructor reads them
        // back.
        localImage.setDisplayW(imgW);
        localImage.setDisplayH(imgH);
        localImage.setErrResId(errResId);
        // The tag is set before submitting so the display step can match it. A later load of
        // another image into the same view retags the view, and the earlier result is discarded.
        imageView.setTag(localImage.getUuid());
        TablePhotoLoadTask task = new TablePhotoLoadTask(imageView, localImage,
                localImage.getUuid(), this);
        scheduler.submit(task);
    }

    @Override
    public void onLoadSuccess(ImageView imageView, Bitmap bitmap, Object tag) {
        if (!viewValid) {
            return;
        }
        TablePhotoDisplayTask task = new TablePhotoDisplayTask(imageView, bitmap, tag, 0);
        mainHandler.post(task);
    }

    @Override
    public void onLoadFailure(ImageView imageView, LocalImage localImage, Object tag, int errResId) {
        if (!viewValid) {
            return;
        }
        // A failed load marks the image as not accessible; nothing in this class sets it back to
        // accessible.
        localImage.setAccessible(false);
        TablePhotoDisplayTask task = new TablePhotoDisplayTask(imageView, null, tag, errResId);
        mainHandler.post(task);
    }
}
