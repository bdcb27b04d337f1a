package com.galrero.uimanager.data.cloudtrade;

import java.io.Closeable;
import java.io.IOException;

/**
 * Small helpers of the cloud trade code.
 */
public final class PbCloudUtils {
    private PbCloudUtils() {
    }

    /** Closes a stream or writer, ignoring null and any error on closing. */
    public static void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
