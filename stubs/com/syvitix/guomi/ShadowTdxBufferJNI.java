/*
 * Robolectric shadow standing in for the buffer part of the native guomi library (not rebuilt):
 * the output buffers (JTdxBufferUtil) of the guomi calls, held here by handle.
 */
package com.syvitix.guomi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@Implements(TdxBufferJNI.class)
public class ShadowTdxBufferJNI {
    /** One output buffer: its bytes, how many are used and the call's result code. */
    public static class Buffer {
        public byte[] data = new byte[0];
        public int used;
        public long ret;

        public void Set(byte[] bytes) {
            data = bytes.clone();
            used = bytes.length;
        }

        public void Append(byte[] bytes) {
            data = Arrays.copyOf(Arrays.copyOf(data, used), used + bytes.length);
            System.arraycopy(bytes, 0, data, used, bytes.length);
            used += bytes.length;
        }

        /** Text as the library writes it: GBK, what JTdxBufferUtil reads by default. */
        public void Set(String text) {
            Set(text.getBytes(java.nio.charset.Charset.forName("GBK")));
        }
    }

    private static final Map<Long, Buffer> sBuffers = new HashMap<>();
    private static long sNext = 1;

    /** The buffer of a handle (null for 0 or a deleted one). */
    public static synchronized Buffer Get(long ptr) {
        return sBuffers.get(ptr);
    }

    @Implementation
    public static synchronized long new_JTdxBufferUtil__SWIG_0() {
        sBuffers.put(sNext, new Buffer());
        return sNext++;
    }

    @Implementation
    public static long new_JTdxBufferUtil__SWIG_1(int size) {
        long ptr = new_JTdxBufferUtil__SWIG_0();
        Get(ptr).data = new byte[Math.max(size, 0)];
        return ptr;
    }

    @Implementation
    public static synchronized void delete_JTdxBufferUtil(long ptr) {
        sBuffers.remove(ptr);
    }

    @Implementation
    public static void JTdxBufferUtil_initMem(long ptr, JTdxBufferUtil self) {
        Buffer b = Get(ptr);
        if (b != null) {
            b.used = 0;
            b.ret = 0;
        }
    }

    private static byte[] Bytes(long ptr, long offset) {
        Buffer b = Get(ptr);
        if (b == null || b.used == 0 || offset >= b.used) return null;
        return Arrays.copyOfRange(b.data, (int) offset, b.used);
    }

    @Implementation
    public static byte[] JTdxBufferUtil_getBufferByte(long ptr, JTdxBufferUtil self, long offset) {
        return Bytes(ptr, offset);
    }

    @Implementation
    public static byte[] JTdxBufferUtil_getBufferRawByte(long ptr, JTdxBufferUtil self, long offset) {
        return Bytes(ptr, offset);
    }

    @Implementation
    public static String JTdxBufferUtil_getBuffer(long ptr, JTdxBufferUtil self) {
        byte[] b = Bytes(ptr, 0);
        return b == null ? "" : new String(b, java.nio.charset.StandardCharsets.UTF_8);
    }

    @Implementation
    public static int JTdxBufferUtil_getBufferSize(long ptr, JTdxBufferUtil self) {
        Buffer b = Get(ptr);
        return b == null ? 0 : b.data.length;
    }

    @Implementation
    public static int JTdxBufferUtil_getBufferUsedSize(long ptr, JTdxBufferUtil self) {
        Buffer b = Get(ptr);
        return b == null ? 0 : b.used;
    }

    @Implementation
    public static void JTdxBufferUtil_setBufferUsedSize(long ptr, JTdxBufferUtil self, int usedSize) {
        Buffer b = Get(ptr);
        if (b != null) b.used = Math.min(usedSize, b.data.length);
    }

    @Implementation
    public static long JTdxBufferUtil_getRet(long ptr, JTdxBufferUtil self) {
        Buffer b = Get(ptr);
        return b == null ? 0 : b.ret;
    }

    @Implementation
    public static void JTdxBufferUtil_setRet(long ptr, JTdxBufferUtil self, long ret) {
        Buffer b = Get(ptr);
        if (b != null) b.ret = ret;
    }
}
