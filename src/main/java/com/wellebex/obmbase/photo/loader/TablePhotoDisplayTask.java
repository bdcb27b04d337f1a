/*
 * Applies a grid thumbnail result on the main thread only while the ImageView's tag still equals
 * the uuid the load started with. A result for a recycled cell that has been retagged, or whose
 * tag was cleared during a fling, is dropped. A null bitmap means the load failed, and then the
 * error drawable is shown when it is non-zero.
 */
package com.wellebex.obmbase.photo.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class TablePhotoDisplayTask implements Runnable {

    private ImageView imageView;
    private Bitmap bitmap;
    private Object tag;
    private int errResId;

    public TablePhotoDisplayTask(ImageView imageView, Bitmap bitmap, Object tag, int errResId) {
        this.imageView = imageView;
        this.bitmap = bitmap;
        this.tag = tag;
        this.errResId = errResId;
    }

    @Override
    public void run() {
        // A null tag can never match, so such a result is discarded.
        if (tag == null || imageView == null) {
            return;
        }
        Object viewTag = imageView.getTag();
        if (tag.equals(viewTag)) {//防止View复用的问题
            if (bitmap == null) {
                if (errResId != 0) {
                    imageView.setImageResource(errResId);
                }
                return;
            }
            imageView.setImageBitmap(bitmap);
        }
    }
}
