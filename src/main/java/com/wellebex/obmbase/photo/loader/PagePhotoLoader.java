/*
 * Starts page decodes on the shared scheduler and, as their callback, posts results to the main
 * thread. viewValid starts false, so every result is dropped until onCreate runs. onDestroy stops
 * later updates, and the flag is checked again inside each posted runnable because the pages may
 * be torn down between post and run. A failure with errResId 0 leaves the view as it is.
 */
package com.wellebex.obmbase.photo.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.wellebex.obmbase.photo.entity.LocalImage;

public class PagePhotoLoader implements PagePhotoLoadCallback {

    private ImageScheduler scheduler;
    private Handler mainHandler;
    private boolean viewValid = false;

    public PagePhotoLoader(ImageScheduler scheduler) {
        mainHandler = new Handler(Looper.getMainLooper());
        this.scheduler = scheduler;
    }

    public void onCreate() {
        viewValid = true;
    }

    public void onDestroy() {
        viewValid = false;
    }

    @Override
    public void onLoadSuccess(final ImageView imageView, final Bitmap bitmap) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (viewValid) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    @Override
    public void onLoadFailure(final ImageView imageView, final LocalImage localImage, final int errResId) {
        // The outer check avoids posting once the pages are gone; the inner one covers onDestroy
        // arriving between post and run.
        if (viewValid) {
            if (errResId != 0) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (viewValid) {
                            imageView.setImageResource(errResId);
                        }
                    }
                });
            }
        }
    }

    /**
     * Each call submits a new task; repeated calls for one view are neither merged nor cancelled.
     */
    public void load(final ImageView imageView, LocalImage localImage, int errResId) {
        PagePhotoLoadTask task = new PagePhotoLoadTask(imageView, localImage, errResId, this);
        scheduler.submit(task);
    }
}
