/*
 * Utilities that turn Android bitmaps into smaller JPEG or PNG data, files or Base64 strings, plus
 * per-type size limits in kilobytes held in static fields. Most paths either decode once for
 * bounds only and then pick an inSampleSize from the 480 x 360 standard, or re-encode at lower
 * JPEG quality until a byte or kilobyte threshold is met. imageInProportion chains the sampled
 * decode into compressImage, and getZoomImageBase64 combines a pixel resize with a bisecting
 * quality search. The limit fields are shared mutable state, read through getImageMaxSize and
 * changed by the setters, with setImgCameraRatio also rewriting the camera limit.
 */
package com.wellebex.obmbase.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import com.brivinix.util.log.ObmLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    private static final String TAG = "ImageUtil";

    // 分辨率最大 480 * 360
    private static final float STANDARD_WIDTH = 480;
    /**
     * Together with the width above, this sets the sample-size rule in imageInProportion and comp:
     * the longer side is divided by 480 or 360 and truncated.
     */
    private static final float STANDARD_HEIGHT = 360;

    /**
     * Byte threshold of 1024 * 1024 that compressImage and comp use to decide whether a JPEG
     * encoding is too large.
     */
    private static final float STANDARD_SIZE_1M = 1024 * 1024;
    private static final float STANDARD_SIZE_100K = 1024 * 1024;
    private static final float FILE_SIZE_100K = 150 * 1024;


    /**
     * These limits are in kilobytes and are read through the getters and getImageMaxSize; the
     * camera limit is also overwritten by setImgCameraRatio.
     */
    private static double ImgMaxSizeCamera = 700;   //单位 kb
    private static double ImgMaxSizeIdCardHead = 100;   //单位 kb

    private static double ImgMaxSizeIdcardFront = 100;   //单位 kb
    private static double ImgMaxSizeIdcardBack = 100;   //单位 kb
    private static double ImgMaxSizeBankcardFull = 500;   //单位 kb
    private static double ImgMaxSizeBankcardNum = 500;   //单位 kb

    /**
     * Holds the last value given to setImgCameraRatio; it starts at "1K", which matches the
     * starting camera limit of 700.
     */
    private static String ImgCameraRatio = "1K";

    /**
     * 质量压缩方法
     *
     * @param image
     * @return
     */
    public static File compressImage(Bitmap image, File desFile) {

        // First tries quality 90 and writes that result unchanged when it is under 1 MiB; only
        // larger results enter the stepping loop.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, baos);//质量压缩方法，这里90表示压缩率10%

        int length = baos.toByteArray().length;
        if (length < STANDARD_SIZE_1M) {
            byte2File(baos.toByteArray(), desFile);
            return desFile;
        }


        // Each pass re-encodes the original bitmap, not the previous output, at 80, then 70, 60
        // and so on, until the encoding is 1 MiB or less; the file is written once, with the last
        // encoding.
        int options = 80;
        ObmLog.d(TAG, "----------压缩开始：" + length);

        while (length > STANDARD_SIZE_1M) {
            ObmLog.d(TAG, "----------压缩：" + length);

            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10

            length = baos.toByteArray().length;

        }

        byte2File(baos.toByteArray(), desFile);

        return desFile;
    }

    /**
     * 比例压缩 + 质量压缩, 储存为文件
     *
     * @param srcPath
     * @return
     */
    public static boolean imageInProportion(String srcPath, File desFile) {
        // The first decode only fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;

        float hh = STANDARD_HEIGHT;
        float ww = STANDARD_WIDTH;
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        // be=1表示不缩放
        int be = 1;
        // Example: 1920 x 1080 is wide and over 480, so be = (int)(1920 / 480) = 4; 1080 x 1920
        // takes the height branch, (int)(1920 / 360) = 5; a square 1000 x 1000 falls to the else
        // branch and gets (int)(1000 / 480) = 2.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (options.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (options.outHeight / hh);
        } else {
            be = (int) (options.outWidth / ww);
        }
        // Truncation gives 0 for images under the standard size, such as 300 / 480, and
        // inSampleSize needs at least 1 to mean no shrinking.
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;//设置缩放比例
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        Bitmap bitMap = BitmapFactory.decodeFile(srcPath, options);
        if (bitMap == null) {
            return false;
        }

        //压缩好比例大小后再进行质量压缩
        desFile = compressImage(bitMap, desFile);
        // compressImage hands back the File it was given, so this only fails when desFile was
        // null; an unreadable source is caught by the null bitmap check above.
        if (desFile == null) {
            return false;
        }

        return true;
    }

    /**
     * 图片按比例大小压缩方法（根据Bitmap图片压缩）
     *
     * @param image
     * @return
     */
    public static Bitmap comp(Bitmap image) {

        // Re-encodes to JPEG at quality 100, or at 50 when that exceeds 1 MiB, and the scaled
        // result is decoded from these bytes rather than from the input bitmap.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length > STANDARD_SIZE_1M) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = STANDARD_HEIGHT;
        float ww = STANDARD_WIDTH;
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;
        // Same rule as imageInProportion but without the else branch, so a square image keeps a
        // sample size of 1 here however large it is.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;//设置缩放比例
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;
    }

    /**
     * 获取图片大小, 单位字节
     *
     * @param bitmapOut
     * @return
     */
    public static int getBitmapSize(Bitmap bitmapOut) {
        // Counts the bytes of the pixel buffer in memory, not of any compressed encoding.
        return bitmapOut.getByteCount();
    }

    /**
     * 存储图片
     *
     * @param bitmapOut
     */
    public static void saveBitmap(Bitmap bitmapOut, File desFile) {


        // An existing target is first renamed to the same path with ".bak" appended, and an empty
        // file is created in its place.
        if (desFile.exists()) {
            try {
                File desBack = new File(desFile.getPath() + ".bak");
                desFile.renameTo(desBack);
                desFile.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        }


        // Writes a quality-100 JPEG; any I/O error is only printed, so the caller gets no sign of
        // failure.
        try {
            FileOutputStream out = new FileOutputStream(desFile);

            //bitmapOut压缩 写入文件
            bitmapOut.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 取得指定文件的大小
    private static long getFileSize(File f) throws Exception {
        // Uses the stream's available() count as the size; a missing file is created empty and
        // reported as 0.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            size = fis.available();
        } else {
            f.createNewFile();
        }
        return size;
    }

    /**
     * 读取文件转byte[]
     *
     * @param filePath
     * @return
     */
    public static byte[] File2byte(String filePath) {
        // Copies the file in 1024-byte chunks; returns null when the file cannot be opened or
        // read.
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * 根据byte数组，生成文件
     */
    public static void byte2File(byte[] bb, File dF) {
        // The buffered stream is closed before fos so its pending bytes reach the file; errors are
        // printed, not rethrown.
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dF);
            bos = new BufferedOutputStream(fos);
            bos.write(bb);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 压缩图片方式1
     *
     * @param src
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    public static Bitmap getZoomImage(Bitmap src, double maxWidth,
                                      double maxHeight) {
        // Stretches to exactly maxWidth x maxHeight, so the aspect ratio is kept only when the
        // caller passes proportional values, as getZoomImageBase64 does; returns null for a null
        // or recycled bitmap or a non-positive target.
        if (null == src) {
            return null;
        }
        if (src.isRecycled()) {
            return null;
        }
        if (maxWidth <= 0 || maxHeight <= 0) {
            return null;
        }
        float width = src.getWidth();
        float height = src.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(((float) maxWidth) / width, ((float) maxHeight)
                / height);
        // The filter flag true smooths the scaled pixels with bilinear filtering.
        Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    /**
     * 压缩图片方式2
     *
     * @param src
     * @param maxSize
     * @return
     */
    public static Bitmap getZoomImage(Bitmap src, double maxSize) {
        // Size is measured as the PNG encoding in whole kilobytes, and returns null for a null or
        // recycled bitmap.
        if (null == src) {
            return null;
        }
        if (src.isRecycled()) {
            return null;
        }
        byte[] data = bitmapToByteArray(src, false);
        int size = data.length / 1024;
        while (size > maxSize) {
            // Scaling each side by 1/sqrt(ratio) cuts the pixel count by ratio: 400 KB against a
            // 100 KB limit gives ratio 4, so both sides are halved. PNG size does not follow pixel
            // count exactly, so the check repeats on the new bitmap.
            double ratio = size / maxSize;
            src = getZoomImage(src, src.getWidth() / Math.sqrt(ratio),
                    src.getHeight() / Math.sqrt(ratio));
            data = bitmapToByteArray(src, false);
            size = data.length / 1024;
        }
        return src;
    }

    /**
     * bitmap转换程ByteArray，isRecycle为true时回收掉传入的bitmap
     *
     * @param bm
     * @return
     */
    public static byte[] bitmapToByteArray(Bitmap bm, boolean isRecycle) {

        // A null or recycled bitmap yields null instead of an exception.
        if (null == bm) {
            return null;
        }
        if (bm.isRecycled()) {
            return null;
        }

        byte[] tdata = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output; recycling waits
        // until after compress, which cannot run on a recycled bitmap.
        bm.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (isRecycle) {
            bm.recycle();
        }
        tdata = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tdata;
    }

    /**
     * 把图片转成String base64编码
     *
     * @param bitmap
     * @return
     */
    public static String bitmaptoString(Bitmap bitmap) {
        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // Encodes as a quality-100 JPEG; Base64.DEFAULT inserts line breaks into the resulting
        // string.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }


    /**
     * 图片压缩后转成--base64字符串
     **/
    public static String getZoomImageBase64(Bitmap bitmap, double maxSize) {
        // Fixes the longest-side limit at 3000 pixels.
        return getZoomImageBase64(bitmap, 3000, maxSize);

    }

    /**
     * 图片压缩后转成--base64字符串
     * 1、通过限制宽度来缩放图片大小
     * 2、长图不限制 1、2依然不满足要求则质量压缩
     *
     * @param bitmap   源图片
     * @param maxSize  最大尺寸  单位 KB
     * @param maxWidth 最大宽度  单位 大于0
     **/
    public static String getZoomImageBase64(Bitmap bitmap, int maxWidth, double maxSize) {
        // Caps the longest side at maxWidth, lowers JPEG quality until the encoding fits maxSize
        // kilobytes, then Base64-encodes the last encoding. Returns null for a null or recycled
        // bitmap and an empty string if anything throws.
        ObmLog.i(TAG, "getZoomImageBase64 开始记录拍照尺寸");
        if (null == bitmap) {
            return null;
        }
        if (bitmap.isRecycled()) {
            return null;
        }
        try {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();

            ObmLog.d(TAG, "图片宽:" + width + ", 图片高:" + height + ", 最大宽度:" + maxWidth + ", 最大尺寸:" + maxSize);
            //长图不压缩
            float ratio = Math.max(width, height) / Math.min(width, height);
            if (ratio >= 2 && (width > 3000 || height > 3000)) {
                ObmLog.d(TAG, "检测到长图 (ratio >= 2 且尺寸 > 3000)，不进行分辨率缩小");
            } else {
                //设置图片的最大宽度
                if (width > height && width > maxWidth) {
                    bitmap = ImageUtil.getZoomImage(bitmap, maxWidth, maxWidth * height / width);
                } else if (height > width && height > maxWidth) {
                    bitmap = ImageUtil.getZoomImage(bitmap, maxWidth * width / height, maxWidth);
                }
            }

            ObmLog.d(TAG, "图片压缩后宽:" + bitmap.getWidth() + ", 图片压缩后高:" + bitmap.getHeight());


            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            ObmLog.d(TAG, "图片大小：" + baos.toByteArray().length + "B");
            // Integer division happens before the assignment, so sizes are whole kilobytes: 1535
            // bytes counts as 1 KB.
            double length = baos.toByteArray().length / 1024;
            ObmLog.d(TAG, "图片大小：" + length + "KB");


            int options = 100;
            int oldOptions = 100;
            boolean hasCompressQuality = false;
            int index = 0;
            // Quality drops by 10 per pass, or by 20 when the first encoding is over ten times the
            // limit, for example 1200 KB against 100.
            int compressQualitySpeed = 10;
            //压缩相差大，则加快速度
            if (length / maxSize > 10) {
                compressQualitySpeed = 20;
            }
            // Loops while the encoding is too big or a bisection step is pending;
            // hasCompressQuality means options already holds a midpoint, so the next pass encodes
            // it without stepping down again.
            while (length > maxSize || (hasCompressQuality && options != 0)) {
                index++;
                ObmLog.d(TAG, "第" + index + "次压缩 ==> " + "初始图片大小: " + length);

                baos.reset();
                // With 20-point steps, once the size is less than half the limit above it (for
                // example 140 KB against 100), the step is halved to 10.
                if (!hasCompressQuality && compressQualitySpeed == 20 && (length - maxSize) < 0.5 * maxSize) {
                    options -= compressQualitySpeed / 2;
                } else if (!hasCompressQuality) {
                    options -= compressQualitySpeed;
                }

                options = options < 0 ? 0 : options;
                ObmLog.d(TAG, "第" + index + "options:" + options);

                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                length = baos.toByteArray().length / 1024;
                ObmLog.d(TAG, "currentSize===" + length + " " + " maxSize" + maxSize);


                // More than 10% under the limit counts as too small. Example with limit 100:
                // quality 90 gives 120 KB, so oldOptions becomes 90; 80 gives 70 KB, so 85 is
                // tried next; if that gives 95 KB, the else branch records 85 and the loop ends.
                // Qualities one apart stop the bisection.
                if (length < maxSize && maxSize - length > 0.1 * maxSize) {
                    //开始通过二分法压缩质量
                    ObmLog.d(TAG, "1=== options:" + options + "oldOptions:" + oldOptions);
                    if (((oldOptions + options) / 2) == options) {
                        hasCompressQuality = false;
                    } else {
                        options = (oldOptions + options) / 2;
                        hasCompressQuality = true;
                    }
                } else {
                    oldOptions = options;
                    hasCompressQuality = false;
                }

                // Hard stop after 100 passes, and at quality 0, where no lower setting exists.
                if (index <= 100) {
                    ObmLog.d(TAG, "第" + index + "完成");
                } else {
                    break;
                }
                // 质量已降到0，无法继续压缩
                if (options == 0) {
                    break;
                }

            }

            // baos holds the last encoding made, which after a break can still be above maxSize.
            byte[] bt = baos.toByteArray();
            baos.flush();
            baos.close();
            return Base64.encodeToString(bt, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }


    /**
     * base64字符串 转成--图片
     *
     * @param str
     * @return
     */
    public static Bitmap base64ToBitmap(String str) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not a decodable image.
        byte[] bytes = Base64.decode(str, Base64.DEFAULT);
        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bmp;
    }

    /**
     * 获取本地图片
     *
     * @param url
     * @return
     */
    public static Bitmap getSDCardImg(String url) {
        // Decodes at full resolution in RGB_565, dropping alpha; returns null when the path cannot
        // be decoded.
        BitmapFactory.Options optsDecode = new BitmapFactory.Options();
        optsDecode.inPreferredConfig = Bitmap.Config.RGB_565;
        optsDecode.inPurgeable = true;
        optsDecode.inInputShareable = true;
        Bitmap photoBitmap = BitmapFactory.decodeFile(url, optsDecode);
        return photoBitmap;
    }


    public static double getImgMaxSizeBankcardNum() {
        return ImgMaxSizeBankcardNum;
    }

    public static void setImgMaxSizeBankcardNum(double imgMaxSizeBankcardNum) {
        ImgMaxSizeBankcardNum = imgMaxSizeBankcardNum;
    }

    public static double getImgMaxSizeBankcardFull() {
        return ImgMaxSizeBankcardFull;
    }

    public static void setImgMaxSizeBankcardFull(double imgMaxSizeBankcardFull) {
        ImgMaxSizeBankcardFull = imgMaxSizeBankcardFull;
    }

    public static double getImgMaxSizeIdcardFront() {
        return ImgMaxSizeIdcardFront;
    }

    public static void setImgMaxSizeIdcardFront(double imgMaxSizeIdcardFront) {
        ImgMaxSizeIdcardFront = imgMaxSizeIdcardFront;
    }

    public static double getImgMaxSizeIdcardBack() {
        return ImgMaxSizeIdcardBack;
    }

    public static void setImgMaxSizeIdcardBack(double imgMaxSizeIdcardBack) {
        ImgMaxSizeIdcardBack = imgMaxSizeIdcardBack;
    }

    public static double getImgMaxSizeIdCardHead() {
        return ImgMaxSizeIdCardHead;
    }

    public static void setImgMaxSizeIdCardHead(double imgMaxSizeIdCardHead) {
        ImgMaxSizeIdCardHead = imgMaxSizeIdCardHead;
    }

    public static double getImgMaxSizeCamera() {
        return ImgMaxSizeCamera;
    }

    public static void setImgMaxSizeCamera(double imgMaxSizeCamera) {
        ImgMaxSizeCamera = imgMaxSizeCamera;
    }

    public static String getImgCameraRatio() {
        return ImgCameraRatio;
    }

    /**
     * The string is stored before the switch, which sets the camera limit to 700, 800, 1536 or
     * 2048 KB for "1K" to "4K". Any other string leaves the limit unchanged, and null throws
     * NullPointerException at the switch after already being stored.
     */
    public static void setImgCameraRatio(String imgCameraRatio) {

        ImgCameraRatio = imgCameraRatio;

        switch (imgCameraRatio) {
            case "1K":
                ImgMaxSizeCamera = 700;
                break;
            case "2K":
                ImgMaxSizeCamera = 800;
                break;
            case "3K":
                ImgMaxSizeCamera = 1536;
                break;
            case "4K":
                ImgMaxSizeCamera = 2048;
                break;
        }
    }

    /**
     * 0 uses getImgMaxSizeIdcardFront, 1 uses getImgMaxSizeIdCardHead, and any other value uses
     * the camera limit.
     */
    public static double getImageMaxSize(int currentStatus) {
        double ImgMaxSize;
        switch (currentStatus) {
            case 0:
                ImgMaxSize = ImageUtil.getImgMaxSizeIdcardFront();
                break;
            case 1:
                ImgMaxSize = ImageUtil.getImgMaxSizeIdCardHead();
                break;
            default:
                ImgMaxSize = ImageUtil.getImgMaxSizeCamera();
        }
        return ImgMaxSize;
    }


    /**
     * Estimates decoded bytes from Base64 text: skips 22 characters, cuts at the first '=' past
     * index 0, and keeps three quarters in 8-character steps, so 80 characters give 80 - 20 = 60.
     * Inputs under 22 characters throw StringIndexOutOfBoundsException.
     */
    public static Integer imageSize(String img) {

        // 去掉 data URI 前缀
        img = img.substring(22);

        int equalIndex = img.indexOf("=");
        if (img.indexOf("=") > 0) {
            equalIndex = img.indexOf("=");
            img = img.substring(0, equalIndex);
        }
        int strLength = img.length();
        int size = strLength - (strLength / 8) * 2;
        return size;
    }
}
