package com.wellebex.obmbase.photo.photoview;

/**
 * Only drags made with a single pointer are reported through this callback.
 */
public interface OnViewDragListener {
    /**
     * Callback when the user drags the view by a single pointer.
     *
     * @param dx  horizontal pan distance in pixels
     * @param dy vertical pan distance in pixels
     */
    void onDrag(float dx, float dy);
}
