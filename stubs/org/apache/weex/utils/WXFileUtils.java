// Stand-in for the Weex engine's WXFileUtils (the Weex engine is not served).
package org.apache.weex.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class WXFileUtils {
    private WXFileUtils() {
    }

    /** The asset's text, or null when it cannot be read. */
    public static String loadAsset(String path, Context context) {
        if (context == null || path == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            WXLogUtils.e("WXFileUtils loadAsset: ", e);
            return null;
        }
    }
}
