package com.obrito.module.ocr.view;

import android.graphics.Bitmap;

import com.obrito.lib.core.CRHAppCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Util {
    /** Saves a card image as JPEG in the cache folder; returns its path, null when it fails. */
    public static String saveImage(Bitmap bitmap) {
        if (bitmap == null || CRHAppCore.get() == null) {
            return null;
        }
        File f = new File(CRHAppCore.get().getCacheDir(), "ocr_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return f.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
