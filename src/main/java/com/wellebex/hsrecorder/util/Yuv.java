/*
 * Converts camera frames: YV12 is reordered into NV21, and NV21 is turned into a Bitmap by a JPEG
 * round trip.
 */
package com.wellebex.hsrecorder.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/** Camera frame conversions. */
public class Yuv {
    /** YV12 (Y, then V and U planes) to NV21 (Y, then interleaved V/U) of the same size. */
    public static void YV12toNV21(byte[] yv12, byte[] nv21, int width, int height) {
        // Each chroma plane holds a quarter of the luma samples; at 640x480, ySize is 307200 and
        // cSize is 76800, so nv21 must hold 460800 bytes.
        int ySize = width * height, cSize = ySize / 4;
        System.arraycopy(yv12, 0, nv21, 0, ySize);
        for (int i = 0; i < cSize; i++) {
            // NV21 pairs are V first; YV12 stores its V plane at ySize and its U plane at
            // ySize+cSize.
            nv21[ySize + 2 * i] = yv12[ySize + i];
            nv21[ySize + 2 * i + 1] = yv12[ySize + cSize + i];
        }
    }

    public static Bitmap NV21ToBitmap(byte[] nv21, int width, int height) {
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The frame is compressed at quality 100 and then decoded, so each call allocates a full
        // JPEG buffer.
        image.compressToJpeg(new Rect(0, 0, width, height), 100, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }
}
