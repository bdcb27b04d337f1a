package com.wellebex.obmbase.photo.photoview;

/**
 * Notified on each scale change; a factor of 1 means no change in size.
 */
public interface OnScaleChangedListener {
    /**
     * Callback for when the scale changes
     *
     * @param scaleFactor The scale factor (less than 1 for zoom out, greater than 1 for zoom in)
     * @param focusX      Focal point X position
     * @param focusY      Focal point Y position
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
