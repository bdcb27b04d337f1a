/*
 * Declares the static native functions behind JTdxBufferUtil, taking the buffer's native address
 * and, for instance calls, the Java wrapper too.
 */
package com.syvitix.guomi;

public class TdxBufferJNI {
    public static final native String JTdxBufferUtil_getBuffer(long cPtr, JTdxBufferUtil bufferUtil);

    /**
     * Returns the buffer's bytes from the given offset as a Java array, or null, which
     * JTdxBufferUtil.getBuffer turns into an empty string.
     */
    public static final native byte[] JTdxBufferUtil_getBufferByte(long cPtr, JTdxBufferUtil bufferUtil, long offset);

    public static final native byte[] JTdxBufferUtil_getBufferRawByte(long cPtr, JTdxBufferUtil bufferUtil, long offset);

    public static final native int JTdxBufferUtil_getBufferSize(long cPtr, JTdxBufferUtil bufferUtil);

    public static final native int JTdxBufferUtil_getBufferUsedSize(long cPtr, JTdxBufferUtil bufferUtil);

    public static final native long JTdxBufferUtil_getRet(long cPtr, JTdxBufferUtil bufferUtil);

    public static final native void JTdxBufferUtil_initMem(long cPtr, JTdxBufferUtil bufferUtil);

    public static final native void JTdxBufferUtil_setBufferUsedSize(long cPtr, JTdxBufferUtil bufferUtil, int usedSize);

    public static final native void JTdxBufferUtil_setRet(long cPtr, JTdxBufferUtil bufferUtil, long ret);

    public static final native void delete_JTdxBufferUtil(long cPtr);

    /**
     * Two constructors: _0 takes no size, _1 takes an explicit int size.
     */
    public static final native long new_JTdxBufferUtil__SWIG_0();

    public static final native long new_JTdxBufferUtil__SWIG_1(int size);
}
