package com.brivinix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Base64 and compression helpers for the photos handed to the pages. Compression scales the longer
 * side down to at most 1280 px and saves JPEG at quality 80.
 */
public class ImageUtil {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /** Deletes the cached photo files (cache/pic) once a result has been sent. */
    public static void cleanDir(Context context) {
        if (context == null) {
            return;
        }
        File[] files = new File(context.getCacheDir(), "pic").listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    public static Bitmap base64ToBitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String bitmaptoString(Bitmap bitmap) {
        return toBase64(bitmap, 100);
    }

    public static String compressByLubanToBase64(Context context, String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        return compressByLubanToBase64(context, BitmapFactory.decodeFile(path, opts));
    }

    public static String compressByLubanToBase64(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight(), side = Math.max(w, h);
        if (side > MAX_SIDE) {
            float s = MAX_SIDE / (float) side;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * s)), Math.max(1, Math.round(h * s)), true);
        }
        return toBase64(bitmap, QUALITY);
    }

    private static String toBase64(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
