package com.syvitix.tdxhqprotocolutil;

/**
 * Little-endian conversions between the quote protocol's packed struct fields and Java values.
 */
public class ByteConvert {

    public static byte[] ubyteToBytes(int n) {
        return new byte[]{(byte) (n & 0xff)};
    }

    public static byte[] shortToBytes(short n) {
        return new byte[]{(byte) (n & 0xff), (byte) ((n >> 8) & 0xff)};
    }

    public static byte[] intToBytes(int n) {
        return new byte[]{(byte) (n & 0xff), (byte) ((n >> 8) & 0xff), (byte) ((n >> 16) & 0xff), (byte) ((n >> 24) & 0xff)};
    }

    public static byte[] floatToBytes(float f) {
        return intToBytes(Float.floatToIntBits(f));
    }

    public static int bytesToUbyte(byte[] b, int pos) {
        return b[pos] & 0xff;
    }

    public static short bytesToShort(byte[] b, int pos) {
        return (short) ((b[pos] & 0xff) | (b[pos + 1] & 0xff) << 8);
    }

    public static int bytesToInt(byte[] b, int pos) {
        return (b[pos] & 0xff) | (b[pos + 1] & 0xff) << 8 | (b[pos + 2] & 0xff) << 16 | (b[pos + 3] & 0xff) << 24;
    }

    public static long bytesToUint(byte[] b, int pos) {
        return bytesToInt(b, pos) & 0xffffffffL;
    }

    public static float bytesToFloat(byte[] b, int pos) {
        return Float.intBitsToFloat(bytesToInt(b, pos));
    }
}
