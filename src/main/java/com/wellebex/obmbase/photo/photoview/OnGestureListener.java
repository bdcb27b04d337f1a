/*
 * Package-private callback contract for drag, fling and scale gestures; the second onScale
 * overload also takes shitX and shitY.
 */
package com.wellebex.obmbase.photo.photoview;

interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
          float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScale(float scaleFactor, float focusX, float focusY,float shitX,float shitY);

}
