/*
 * Decodes Base64 text into a Bitmap, returning null when decoding throws or when BitmapFactory
 * cannot read the bytes.
 */
package com.wellebex.gmubase.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class ImageTool {
    public static Bitmap base64ToBitmap(String base64) {
        try {
            byte[] b = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } catch (Exception e) {
            return null;
        }
    }
}
