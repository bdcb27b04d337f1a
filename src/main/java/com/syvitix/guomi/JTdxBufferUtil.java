/*
 * Holds a native byte buffer through its address in swigCPtr, forwarding size, reset and read
 * calls to TdxBufferJNI. It turns the buffer's bytes into a Java String using a chosen charset.
 * Either public constructor creates and owns the native buffer, which delete or finalize frees
 * once.
 */
package com.syvitix.guomi;

import java.io.UnsupportedEncodingException;

public class JTdxBufferUtil {
    /**
     * Used only by the no-argument getBuffer; GetRetData in JTdxCurlUtil has its own fixed GBK
     * default and ignores this field.
     */
    private String _defaultCharsetName = "GBK";
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected JTdxBufferUtil(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(JTdxBufferUtil bufferUtil) {
        return bufferUtil == null ? 0L : bufferUtil.swigCPtr;
    }

    @Override // java.lang.Object
    protected void finalize() {
        delete();
    }

    /**
     * Repeated calls do nothing after the first, because the pointer is zeroed; only an owned
     * buffer is freed natively.
     */
    public synchronized void delete() {
        long cPtr = this.swigCPtr;
        if (cPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                TdxBufferJNI.delete_JTdxBufferUtil(cPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    public JTdxBufferUtil() {
        this(TdxBufferJNI.new_JTdxBufferUtil__SWIG_0(), true);
    }

    public JTdxBufferUtil(int size) {
        this(TdxBufferJNI.new_JTdxBufferUtil__SWIG_1(size), true);
    }

    public void initMem() {
        TdxBufferJNI.JTdxBufferUtil_initMem(this.swigCPtr, this);
    }

    private byte[] getBufferByte(long offset) {
        return TdxBufferJNI.JTdxBufferUtil_getBufferByte(this.swigCPtr, this, offset);
    }

    private byte[] getBufferRawByte(long offset) {
        return TdxBufferJNI.JTdxBufferUtil_getBufferRawByte(this.swigCPtr, this, offset);
    }

    public int getBufferSize() {
        return TdxBufferJNI.JTdxBufferUtil_getBufferSize(this.swigCPtr, this);
    }

    public int getBufferUsedSize() {
        return TdxBufferJNI.JTdxBufferUtil_getBufferUsedSize(this.swigCPtr, this);
    }

    public String getBuffer() {
        return getBuffer(this._defaultCharsetName);
    }

    /**
     * Reads from offset 0. A null array yields an empty string, and an unknown charset name prints
     * the stack trace and also yields an empty string, so callers cannot tell either case from an
     * empty buffer.
     */
    public String getBuffer(String charsetName) {
        byte[] bufferBytes = getBufferByte(0L);
        if (bufferBytes == null) {
            return "";
        }
        try {
            return new String(bufferBytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public byte[] getBufferRawByte() {
        return getBufferRawByte(0L);
    }

    public long getRet() {
        return TdxBufferJNI.JTdxBufferUtil_getRet(this.swigCPtr, this);
    }

    public void __setDefaultCharsetName(String charsetName) {
        this._defaultCharsetName = charsetName;
    }
}
