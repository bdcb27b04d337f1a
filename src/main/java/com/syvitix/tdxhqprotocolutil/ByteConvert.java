/*
 * Reads and writes fields in little-endian order, lowest byte first. The readers take an offset
 * into a larger buffer instead of copying the field out.
 */
package com.syvitix.tdxhqprotocolutil;

/**
 * Packed fields of the quote protocol's structures (little-endian, as the core lays them out)
 * to and from Java values.
 */
public class ByteConvert {

	public static byte[] shortToBytes(short v) {
		return new byte[]{(byte) v, (byte) (v >> 8)};
	}

	public static byte[] intToBytes(int v) {
		return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
	}

	public static byte[] floatToBytes(float v) {
		return intToBytes(Float.floatToIntBits(v));
	}

	public static byte[] ubyteToBytes(int v) {
		return new byte[]{(byte) v};
	}

	public static int bytesToUbyte(byte[] b, int pos) {
		return b[pos] & 0xFF;
	}

	public static short bytesToShort(byte[] b, int pos) {
		// Only the low byte is masked; the high byte keeps its sign, which becomes the field's
		// sign. For example, bytes 0x34, 0xFF give -204.
		return (short) ((b[pos] & 0xFF) | (b[pos + 1] << 8));
	}

	public static int bytesToInt(byte[] b, int pos) {
		return (b[pos] & 0xFF) | (b[pos + 1] & 0xFF) << 8 | (b[pos + 2] & 0xFF) << 16 | b[pos + 3] << 24;
	}

	public static long bytesToUint(byte[] b, int pos) {
		// The mask reads the same four bytes as unsigned, so four 0xFF bytes give 4294967295
		// instead of -1.
		return bytesToInt(b, pos) & 0xFFFFFFFFL;
	}

	public static float bytesToFloat(byte[] b, int pos) {
		return Float.intBitsToFloat(bytesToInt(b, pos));
	}
}
