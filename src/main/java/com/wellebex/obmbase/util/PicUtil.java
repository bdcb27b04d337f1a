/*
 * Turns camera preview frames into Bitmaps and then into size-capped Base64 JPEG strings. The
 * Camera-based getImage reads the preview size, converts the frame with the Yuv helpers and
 * rotates front images by 270 degrees; getFrontImage and getBackImage add the compression step. A
 * second getImage converts frames through a RenderScript YUV-to-RGB intrinsic instead.
 */
package com.wellebex.obmbase.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.util.Base64;

import com.wellebex.hsrecorder.util.Yuv;

import java.io.ByteArrayOutputStream;

public class PicUtil {


    public static Bitmap getImage(byte[] data, int width, int height) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // A 4:2:0 frame holds 1.5 bytes per pixel, so a 640x480 frame needs 640*480*3/2 = 460800
        // bytes. The data is converted from YV12 to NV21 order into this buffer before decoding.
        int dataLen = width * height * 3 / 2;
        byte[] tempData = new byte[dataLen];

        Yuv.YV12toNV21(data, tempData, width, height);

        return Yuv.NV21ToBitmap(tempData, width, height);
    }

    public static Bitmap getImage(Context context, byte[] data, int width, int height) {

        // A fresh RenderScript context and fresh allocations are created on every call and all are
        // destroyed before returning, so nothing is kept between frames.
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicYuvToRGB yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(rs, Element.U8_4(rs));

        // The input is a flat byte allocation of data.length, which the intrinsic reads as an NV21
        // frame of width by height.
        Type.Builder yuvType = new Type.Builder(rs, Element.U8(rs)).setX(data.length);
        Allocation in = Allocation.createTyped(rs, yuvType.create(), Allocation.USAGE_SCRIPT);


        Type.Builder rgbaType = new Type.Builder(rs, Element.RGBA_8888(rs)).setX(width).setY(height);
        Allocation out = Allocation.createTyped(rs, rgbaType.create(), Allocation.USAGE_SCRIPT);

        in.copyFrom(data);

        yuvToRgbIntrinsic.setInput(in);
        yuvToRgbIntrinsic.forEach(out);

        Bitmap bmpout = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.copyTo(bmpout);

        in.destroy();
        out.destroy();
        yuvToRgbIntrinsic.destroy();
        rs.destroy();


        return bmpout;

    }

    /**
     * Sizes are compared in whole KB by integer division, so 2047 bytes counts as 1. While the
     * result is over kb, the image is re-encoded at quality 100, 90 and so on down to 0, and the
     * last encoding is returned even if it is still too large.
     */
    public static String compressBitmap(Bitmap bitmap, long kb) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);


        while (stream.toByteArray().length / 1024 > kb && options >= 0) {
            stream.reset();//重置stream即清空stream
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);
            options -= 10;
        }

        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap rotateBitmap(int orientationDegree, Bitmap bitmap, boolean mirror) {
        Matrix matrix = new Matrix();
        // The rotation is applied first. With mirror set, the result is flipped horizontally and
        // then shifted right by the width so it stays in positive coordinates.
        matrix.postRotate(orientationDegree);

        if (mirror) {
            matrix.postScale(-1, 1); //镜像水平翻转
            matrix.postTranslate(bitmap.getWidth(), 0);
        }

        Bitmap destBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return destBitmap;
    }

    public static Bitmap getImage(byte[] data, Camera camera, boolean front) {
        Camera.Parameters params = camera.getParameters();
        int previewWidth = params.getPreviewSize().width;
        int previewHeight = params.getPreviewSize().height;

        Bitmap image = getImage(data, previewWidth, previewHeight);

        // PreviewCallback得到的data是横屏方向的数据
        if (front) {
            // Only front frames are rotated, by 270 degrees; back frames keep the sensor's
            // orientation.
            return rotateBitmap(270, image, false);
        } else {
            return image;
        }

    }

    public static String getFrontImage(byte[] data, Camera camera, int size) {

        Bitmap image = getImage(data, camera, true);
        String base64 = compressBitmap(image, size);

        return base64;
    }

    public static String getBackImage(byte[] data, Camera camera, int size) {
        Bitmap image = getImage(data, camera, false);
        return compressBitmap(image, size);
    }

}
