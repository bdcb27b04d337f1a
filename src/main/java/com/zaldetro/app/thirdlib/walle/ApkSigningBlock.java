/*
 * Collects payloads and writes them out as an APK signing block in little-endian layout. The
 * output is the block size, then each payload as an 8-byte length, a 4-byte ID and its bytes in
 * insertion order, then the same size again and the 16-byte magic. writeApkSigningBlock computes
 * the size first, because it must be written before the payloads.
 */
package com.zaldetro.app.thirdlib.walle;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/** APK Signature Scheme v2 Signing Block.  */
class ApkSigningBlock {
    /**
     * Keeps insertion order, which fixes the order of payloads in the written block; getPayloads
     * hands out this same list, so changes by callers affect what is written.
     */
    private final List<ApkSigningPayload> payloads = new ArrayList<>();

    public final List<ApkSigningPayload> getPayloads() {
        return payloads;
    }

    /** Adds the provided {@link ApkSigningPayload}. */
    public void addPayload(ApkSigningPayload payload) {
        payloads.add(payload);
    }

    public long writeApkSigningBlock(DataOutput output) throws IOException {
        // The size counts the trailing size field (8) and magic (16) but not the leading size
        // field, and each payload adds 12 for its length and ID, e.g. one 10-byte payload gives 24
        // + 12 + 10 = 46.
        long size = 8 + 16;
        for (int i = 0; i < payloads.size(); i++) {
            size += 12 + payloads.get(i).getByteBuffer().length;
        }

        ByteBuffer byteBuffer = ByteBuffer.allocate(8);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putLong(size);
        ((Buffer) byteBuffer).flip();
        output.write(byteBuffer.array());

        for (int i = 0; i < payloads.size(); i++) {
            ApkSigningPayload payload = payloads.get(i);
            byte[] payloadBytes = payload.getByteBuffer();
            ByteBuffer payloadLengthAndIdByteBuffer = ByteBuffer.allocate(8);
            payloadLengthAndIdByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // The length field covers the 4-byte ID plus the data, so a 10-byte payload is written
            // with length 14.
            payloadLengthAndIdByteBuffer.putLong(payloadBytes.length + 4);
            ((Buffer) payloadLengthAndIdByteBuffer).flip();
            output.write(payloadLengthAndIdByteBuffer.array());

            ByteBuffer payloadIdByteBuffer = ByteBuffer.allocate(4);
            payloadIdByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            payloadIdByteBuffer.putInt(payload.getId());
            ((Buffer) payloadIdByteBuffer).flip();
            output.write(payloadIdByteBuffer.array());

            output.write(payloadBytes);
        }

        ByteBuffer sizeByteBuffer = ByteBuffer.allocate(8);
        sizeByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        sizeByteBuffer.putLong(size);
        ((Buffer) sizeByteBuffer).flip();
        // Repeats the leading size so the block can be measured from either end.
        output.write(sizeByteBuffer.array());

        // signing block magic "APK Sig Block 42", low half
        ByteBuffer magicLowByteBuffer = ByteBuffer.allocate(8);
        magicLowByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        magicLowByteBuffer.putLong(2334950737559900225L);
        ((Buffer) magicLowByteBuffer).flip();
        output.write(magicLowByteBuffer.array());


        // signing block magic, high half
        ByteBuffer magicHighByteBuffer = ByteBuffer.allocate(8);
        magicHighByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        magicHighByteBuffer.putLong(3617552046287187010L);
        ((Buffer) magicHighByteBuffer).flip();
        output.write(magicHighByteBuffer.array());

        // The returned size is 8 less than the number of bytes actually written, e.g. 46 for 54
        // written bytes.
        return size;
    }
}
