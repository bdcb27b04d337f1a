/*
 * read scans the tail for the end record, takes the central directory offset from it and tests the
 * 24 bytes before that offset for the footer; only on a match does it walk the id-value pairs into
 * an ordered map. readAt backs every read with a little-endian buffer.
 */
package com.zaldetro.app.thirdlib.walle;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Locates the APK Signing Block: the End of Central Directory record gives the central
 * directory offset, and the block ends right before it with its size and the magic
 * "APK Sig Block 42".
 */
final class ApkUtil {
    static final int APK_SIGNATURE_SCHEME_V2_BLOCK_ID = 0x7109871a;
    private static final long MAGIC_LO = 2334950737559900225L;
    private static final long MAGIC_HI = 3617552046287187010L;

    /** Offsets found in one APK. */
    static final class Layout {
        long eocdOffset;
        long centralDirOffset;
        /** -1 when the APK has no signing block. */
        long blockOffset = -1;
        final Map<Integer, byte[]> payloads = new LinkedHashMap<>();
    }

    private ApkUtil() {
    }

    static Layout read(RandomAccessFile apk) throws IOException {
        Layout layout = new Layout();
        long length = apk.length();
        // 22 bytes of record plus up to 0xffff bytes of comment, so the window always covers the
        // record; a 100-byte file is read whole.
        int tail = (int) Math.min(length, 22 + 0xffff);
        ByteBuffer buf = readAt(apk, length - tail, tail);
        for (int i = tail - 22; i >= 0; i--) {
            if (buf.getInt(i) == 0x06054b50) {
                layout.eocdOffset = length - tail + i;
                // The 32-bit offset at byte 16 of the record is masked so values above 2^31 stay
                // positive.
                layout.centralDirOffset = buf.getInt(i + 16) & 0xffffffffL;
                break;
            }
            if (i == 0) {
                throw new IOException("not a zip file: no end of central directory");
            }
        }
        long cd = layout.centralDirOffset;
        if (cd < 32) {
            return layout;
        }
        ByteBuffer footer = readAt(apk, cd - 24, 24);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            return layout;
        }
        long size = footer.getLong(0);
        // With cd 1000 and size 100 the block starts at 892, and the pairs run from 900 for 76
        // bytes, up to the footer.
        layout.blockOffset = cd - size - 8;
        ByteBuffer pairs = readAt(apk, layout.blockOffset + 8, (int) (size - 24));
        while (pairs.remaining() >= 12) {
            long len = pairs.getLong();
            int id = pairs.getInt();
            // The pair length includes the 4-byte id; a repeated id replaces the value but keeps
            // its first place in the map.
            byte[] value = new byte[(int) (len - 4)];
            pairs.get(value);
            layout.payloads.put(id, value);
        }
        return layout;
    }

    static ByteBuffer readAt(RandomAccessFile apk, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
