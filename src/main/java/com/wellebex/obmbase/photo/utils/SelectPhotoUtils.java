package com.wellebex.obmbase.photo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.wellebex.obmbase.photo.entity.LocalImage;
import com.wellebex.obmbase.util.ImageUtil;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

/**
 * 多图选择器工具类
 */
public class SelectPhotoUtils {

    private static final String TAG = "SelectPhotoUtils";

    /**
     * 校验并请求权限
     *
     * @param activity
     * @param requestCode
     * @param permission
     * @return true:已有权限 false:没有权限，请求权限
     */
    public static boolean checkAndRequestPermission(Activity activity, int requestCode, String... permission) {
        // Below API 23 the check is skipped and true is returned. Otherwise every permission
        // passed is requested in one call, not just the missing ones. The answer arrives in the
        // activity's onRequestPermissionsResult under requestCode.
        boolean checkResult = true;
        for (String str : permission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                checkResult = false;
            }
        }
        if (!checkResult && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            activity.requestPermissions(permission, requestCode);
        }

        return checkResult;
    }


    /**
     * The same path and size always produce the same id, so an image can be matched again later.
     */
    public static String getUUIDWithLocalImage(LocalImage img) {
        String uuid_str = img.getPath() + "_" + img.getSize();
        return str2uuid(uuid_str);
    }

    /**
     * 生成UUID
     * 非随机
     *
     * @return
     */
    public static String str2uuid(String str) {
        // nameUUIDFromBytes builds a name-based (MD5, version 3) UUID, and getBytes uses the
        // platform default charset. The dashes are then stripped, which leaves 32 hex characters.
        UUID uuid = UUID.nameUUIDFromBytes(str.getBytes());
        String uuid_str = uuid.toString();
        String[] uuid_arr = uuid_str.split("-");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < uuid_arr.length; i++) {
            sb.append(uuid_arr[i]);
        }
        return sb.toString();
    }

    /**
     * 批量处理图片压缩
     *
     * @param context  上下文
     * @param data     图片数据
     * @param zoom     压缩参数
     * @return
     */
    public static JSONArray imageHandle(Context context, List<LocalImage> data, int zoom) {
        // An item whose content URI cannot be opened, or whose bounds read as zero, adds no entry.
        // The result can then be shorter than data, and its positions no longer match the input
        // list.
        JSONArray result = new JSONArray();
        for (int i = 0; i < data.size(); i++) {
            LocalImage item = data.get(i);
            BitmapFactory.Options opts = null;
            boolean fileDescr = false;
            FileDescriptor fileDescriptor = null;
            ParcelFileDescriptor parcelFileDescriptor = null;
            if (item.getPath().startsWith("content://"))
            {
                Uri uri = Uri.parse(item.getPath());
                try {
                    parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    continue;
                }
                fileDescr = true;
                fileDescriptor = parcelFileDescriptor.getFileDescriptor();

            }
            opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the first pass only fills outWidth and outHeight and
            // allocates no pixels.
            opts.inJustDecodeBounds = true;
            if (fileDescr) {
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, opts);
            } else {
                BitmapFactory.decodeFile(item.getPath(), opts);
            }
            if (opts.outWidth != 0 && opts.outHeight != 0) {
                float radioImg = 0;
                // radioImg stays 0 unless both dimensions are positive. Otherwise it is the long
                // side over the short side, for example 1000x4000 gives 4.
                if (opts.outWidth > 0 && opts.outHeight > 0)
                    radioImg = (float) (Math.max(opts.outWidth, opts.outHeight)) / (float) (Math.min(opts.outWidth, opts.outHeight));
                // Images at least twice as long as they are wide with a side over 3000 keep full
                // resolution, for example 1000x4000. A 4000x3000 photo has a ratio of about 1.33
                // and is downsampled toward 1920.
                if (radioImg >= 2 && (opts.outWidth > 3000 || opts.outHeight > 3000)) {
                    opts.inSampleSize = 1;
                } else {
                    opts.inSampleSize = calculateInSampleSize(opts, 1920, 1920);
                }//自己算比例
                // Second pass: now the pixels are decoded, using the inSampleSize chosen above.
                opts.inJustDecodeBounds = false;
                Bitmap bm;
                if (fileDescr) {
                    bm = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, opts);

                } else {
                    bm = BitmapFactory.decodeFile(item.getPath(), opts);
                }
                result.put(ImageUtil.getZoomImageBase64(bm, zoom));
            }
            // Only content URIs open a descriptor, so plain file paths skip this close.
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return result;
    }

    /**
     * Returns the largest power of two that keeps the decoded image no smaller than the target.
     * For 4000x3000 with 1920x1920, the halves are 2000 and 1500. At size 1, 2000 >= 1920 gives 2.
     * At size 2, 1000 and 750 are both below 1920, so 2 is returned and the image decodes at
     * 2000x1500. An image within 1920 on both sides gets 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 取实际宽高的一半
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // 只要宽或高的一半按当前比例缩放后仍不小于目标值，就将inSampleSize翻倍
            while (heightRatio / inSampleSize >= reqHeight
                    || widthRatio / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

}
