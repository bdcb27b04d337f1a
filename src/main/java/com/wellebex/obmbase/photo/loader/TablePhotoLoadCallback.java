/*
 * Receives a TablePhotoLoadTask's outcome on a worker thread, together with the uuid tag the load
 * began with, so the result can be checked against the view's current tag.
 */
package com.wellebex.obmbase.photo.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.wellebex.obmbase.photo.entity.LocalImage;

public interface TablePhotoLoadCallback {

    void onLoadSuccess(ImageView imageView, Bitmap bitmap, Object tag);

    void onLoadFailure(ImageView imageView, LocalImage localImage, Object tag, int errResId);
}
