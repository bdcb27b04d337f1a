/*
 * Receives a PagePhotoLoadTask's outcome on the worker thread that decoded, so implementations
 * must move view updates onto the main thread.
 */
package com.wellebex.obmbase.photo.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.wellebex.obmbase.photo.entity.LocalImage;

public interface PagePhotoLoadCallback {

    void onLoadSuccess(ImageView imageView, Bitmap bitmap);

    void onLoadFailure(ImageView imageView, LocalImage localImage, int errResId);
}
