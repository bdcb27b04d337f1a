/*
 * Turns a camera preview frame into a bitmap, optionally rotates it, and JPEG-compresses it under
 * a size limit in kilobytes, returning Base64 text. getFrontImage and getBackImage chain the
 * steps: preview size from the Camera, YUV conversion through Yuv, rotation only on the front
 * path, then compressBitmap.
 */
package com.wellebex.hsrecorder.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class PicUtil {
    public static Bitmap getImage(byte[] data, int viewWidth, int viewHeight) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        byte[] rawImage;
        // The buffer is sized for 4:2:0 YUV, a full-size luma plane plus two quarter-size chroma
        // planes. A 640x480 frame needs 640*480*3/2 = 460800 bytes.
        rawImage = new byte[viewWidth * viewHeight * 3 / 2];
        Yuv.YV12toNV21(data, rawImage, viewWidth, viewHeight);
        Bitmap bitmap = Yuv.NV21ToBitmap(rawImage, viewWidth, viewHeight);
        return bitmap;
    }


    public static String compressBitmap(Bitmap image,long outerSize) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The size is floored to whole KB, so 2047 bytes counts as 1 KB. Quality steps down 100,
        // 90, 80 and so on until the size fits or quality 0 has been tried.
        while (baos.toByteArray().length / 1024 > outerSize && options >= 0) { // 循环判断压缩后图片是否大于outerSize kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        // If nothing fits, these are the bytes from the quality-0 attempt, which may still be
        // larger than outerSize.
        byte[] bs = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks into long output, so callers receive multi-line text.
        String base64 = Base64.encodeToString(bs, Base64.DEFAULT);
        return base64;

    }

    /**
     * 图片旋转
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap,boolean isFlip) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The mirror is applied after the rotation, so with angle 90 the image is rotated first
        // and then flipped left to right.
        if (isFlip)
        {
            matrix.postScale(-1,1);
            matrix.postTranslate(bitmap.getWidth(),0);
        }
        // createBitmap sizes the result to the transformed bounds, so 90 or 270 degrees swaps
        // width and height. Filtering smooths the resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }





    public static Bitmap getImage(byte[] data, Camera camera,boolean isFlip) {
        // The preview size is read from the camera on each call, so data must be a frame captured
        // at that size.
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();//获取预览大小
        final int w = size.width;  //宽度
        final int h = size.height;
        Bitmap bitmap =  getImage(data,w,h);

        // Here isFlip rotates by 270 degrees with no mirroring, so a 640x480 preview comes back as
        // 480x640.
        if (isFlip)
        {
            bitmap = PicUtil.rotateBitmap(270, bitmap,false);
        }
        return bitmap;
    }


    public static String getFrontImage(byte[] data, Camera camera,int outerSize) {
       // Front frames are rotated before compression, unlike getBackImage.
       return compressBitmap(getImage(data,camera,true),outerSize);
    }

    public static String getBackImage(byte[] data, Camera camera,int outerSize) {
        // Back frames skip rotation and are compressed as delivered.
        return compressBitmap(getImage(data,camera,false),outerSize);
    }


}
