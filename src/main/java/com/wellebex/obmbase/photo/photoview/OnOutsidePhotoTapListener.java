package com.wellebex.obmbase.photo.photoview;

import android.widget.ImageView;

/**
 * Interface definition for a callback to be invoked when the area outside the Photo is tapped.
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback invoked when the user taps outside the photo.
     *
     * @param view - View the user tapped.
     */
    void onOutsidePhotoTap(ImageView view);
}
