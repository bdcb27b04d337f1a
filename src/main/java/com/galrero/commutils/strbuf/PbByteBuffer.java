package com.galrero.commutils.strbuf;

/**
 * Little-endian reads and writes into byte arrays, as the SDK's local data files store them.
 */
public class PbByteBuffer {
    public static short getShort(byte[] buf, int pos) {
        return (short) ((buf[pos] & 0xff) | (buf[pos + 1] & 0xff) << 8);
    }

    public static void putShort(byte[] buf, int pos, short value) {
        buf[pos] = (byte) value;
        buf[pos + 1] = (byte) (value >> 8);
    }

    public static void getBytes(byte[] buf, int pos, byte[] dest, int destPos, int length) {
        System.arraycopy(buf, pos, dest, destPos, length);
    }

    public static void putBytes(byte[] buf, int pos, byte[] src, int srcPos, int length) {
        System.arraycopy(src, srcPos, buf, pos, length);
    }
}
