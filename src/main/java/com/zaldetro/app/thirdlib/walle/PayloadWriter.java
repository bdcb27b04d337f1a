/*
 * rewrite reads the layout, edits the payload map and writes the block built from it at the old
 * block's start, or at the central directory when there was none. The central directory and end
 * record are copied after it, with the end record's offset field pointing past the new block.
 */
package com.zaldetro.app.thirdlib.walle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Adds, replaces or removes one payload of the APK Signing Block and rewrites the block in
 * place, moving the central directory and updating its offset in the end record.
 */
final class PayloadWriter {
    private PayloadWriter() {
    }

    /**
     * Without a v2 signature the APK is refused, unless forceWrite creates a new block.
     */
    static void put(File apk, int id, String value, boolean forceWrite) throws IOException, SignatureNotFoundException {
        rewrite(apk, id, value.getBytes(StandardCharsets.UTF_8), forceWrite);
    }

    static void remove(File apk, int id, boolean deleteWhenNotExist) throws IOException, SignatureNotFoundException {
        // This flag also lifts the v2-signature check, so without that signature the removal runs
        // only when it is true.
        rewrite(apk, id, null, deleteWhenNotExist);
    }

    private static void rewrite(File apk, int id, byte[] value, boolean force) throws IOException, SignatureNotFoundException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            ApkUtil.Layout layout = ApkUtil.read(file);
            if (!layout.payloads.containsKey(ApkUtil.APK_SIGNATURE_SCHEME_V2_BLOCK_ID) && !force) {
                throw new SignatureNotFoundException("no APK Signature Scheme v2 block in " + apk);
            }
            Map<Integer, byte[]> payloads = layout.payloads;
            if (value == null) {
                // An absent id leaves the file untouched unless force is set; then the block is
                // rewritten anyway.
                if (payloads.remove(id) == null && !force) {
                    return;
                }
            } else {
                payloads.put(id, value);
            }
            long start = layout.blockOffset >= 0 ? layout.blockOffset : layout.centralDirOffset;
            int tailSize = (int) (file.length() - layout.centralDirOffset);
            // Read before any write, since the new block may cover the bytes the central directory
            // now occupies.
            ByteBuffer tail = ApkUtil.readAt(file, layout.centralDirOffset, tailSize);

            ApkSigningBlock block = new ApkSigningBlock();
            for (Map.Entry<Integer, byte[]> entry : payloads.entrySet()) {
                block.addPayload(new ApkSigningPayload(entry.getKey(), entry.getValue()));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            block.writeApkSigningBlock(new DataOutputStream(bytes));
            long newCentralDir = start + bytes.size();
            // Within tail the end record starts at eocdOffset - centralDirOffset, and its offset
            // field sits 16 bytes in.
            tail.order(ByteOrder.LITTLE_ENDIAN).putInt((int) (layout.eocdOffset - layout.centralDirOffset) + 16, (int) newCentralDir);

            file.seek(start);
            file.write(bytes.toByteArray());
            file.write(tail.array());
            // With start 892, a 120-byte block and a 200-byte tail the file ends at 1212;
            // truncating drops stale bytes when the block shrank.
            file.setLength(newCentralDir + tailSize);
        }
    }
}
