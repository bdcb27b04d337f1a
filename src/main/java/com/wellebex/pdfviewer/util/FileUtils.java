package com.wellebex.pdfviewer.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Some file utils.<br/>
 * Methods will throw {@link java.io.IOException} if something was wrong.
 *
 */

public class FileUtils {
    private FileUtils() {
    }

    /**
     * @param context   Some context
     * @param assetName Name of the asset
     * @return Copy of the asset in the cache directory.
     * @throws IOException
     */
    public static File fileFromAsset(Context context, String assetName) throws IOException {
        // The cache copy keeps the asset path and appends "-pdfview.pdf", so "docs/a.pdf" becomes
        // docs/a.pdf-pdfview.pdf under the cache directory. Each call overwrites that file.
        File outFile = new File(context.getCacheDir(), assetName + "-pdfview.pdf");
        // Nested asset paths need their folders in the cache directory created first, or opening
        // the output file fails.
        if (assetName.contains("/")) {
            outFile.getParentFile().mkdirs();
        }
        copy(context.getAssets().open(assetName), outFile);
        return outFile;
    }

    /**
     * Copy and close input steam, close output stream
     *
     * @param input  Input stream
     * @param output Output file
     * @throws IOException
     */
    public static void copy(InputStream input, File output) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(output);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // The nested finally closes the output even if closing the input throws.
            try {
                if (input != null) {
                    input.close();
                }
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
    }
}
