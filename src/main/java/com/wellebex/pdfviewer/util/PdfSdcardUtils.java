/*
 * Writes a Base64-encoded PDF into a new file in the app's external cache directory and returns
 * its absolute path, or null when decoding or writing fails. The returned path is what
 * clearCacheFile later takes to delete the file.
 */
package com.wellebex.pdfviewer.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfSdcardUtils {

    private static final String TAG = "SdcardUtils";

    public static String saveBase64Pdf(Context context, String base64Code) {
        File file = context.getExternalCacheDir();
        byte[] buffer;
        try {
            // Invalid Base64 input throws here; the exception is caught and reported as a null
            // result.
            buffer = Base64.decode(base64Code, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Log.e(TAG, "saveBase64Pdf:buffer length =  " + buffer.length);
        try {
            // A new name for each file, also for files saved within the same millisecond.
            File f = File.createTempFile("file_" + System.currentTimeMillis() + "_", ".pdf", file);
            FileOutputStream fos = new FileOutputStream(f);
            try {
                fos.write(buffer, 0, buffer.length);
                fos.flush();
            } finally {
                // Closing in finally releases the stream even when the write fails; that failure
                // then reaches the IOException catch below.
                fos.close();
            }
            // Only a fully written file yields a path; any failure after the file was created
            // still returns null.
            return f.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing for a null or empty path or a missing file, and ignores whether the delete
     * succeeded.
     */
    public static void clearCacheFile(String cachePath) {
        if (!TextUtils.isEmpty(cachePath)) {
            File cacheFile = new File(cachePath);
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
        }
    }
}
