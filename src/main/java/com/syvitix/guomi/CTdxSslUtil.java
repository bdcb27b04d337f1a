/*
 * Wraps a native SSL helper object behind a Java handle, keeping its address in swigCPtr and
 * forwarding each call to TdxSslUtilJNI with that address and this object. The public no-argument
 * constructor creates the native object and owns it. delete, called directly or from finalize,
 * releases it once. Methods that take a JTdxBufferUtil pass only that buffer's native address, or
 * 0 for null, to the native call.
 */
package com.syvitix.guomi;

public class CTdxSslUtil {
    /**
     * When true, delete must free the native object; the protected constructor lets a caller wrap
     * an address it does not own by passing false.
     */
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected CTdxSslUtil(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(CTdxSslUtil sslUtil) {
        return sslUtil == null ? 0L : sslUtil.swigCPtr;
    }

    @Override // java.lang.Object
    protected void finalize() {
        delete();
    }

    /**
     * Repeated calls do nothing after the first, because swigCPtr is zeroed. Ownership is cleared
     * before the native delete, so the native object is freed at most once.
     */
    public synchronized void delete() {
        long cPtr = this.swigCPtr;
        if (cPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                TdxSslUtilJNI.delete_CTdxSslUtil(cPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    public CTdxSslUtil() {
        this(TdxSslUtilJNI.new_CTdxSslUtil(), true);
    }

    public int initSslCtx(long ctx) {
        return TdxSslUtilJNI.CTdxSslUtil_initSslCtx(this.swigCPtr, this, ctx);
    }

    public int createSslConn() {
        return TdxSslUtilJNI.CTdxSslUtil_createSslConn(this.swigCPtr, this);
    }

    /**
     * The buffer stays owned by the caller and must not be deleted during the call, since only its
     * raw address is handed over.
     */
    public int receiveMsg(long length, byte[] data, JTdxBufferUtil buffer) {
        return receiveMsg(length, data, JTdxBufferUtil.getCPtr(buffer));
    }

    private int receiveMsg(long length, byte[] data, long bufferPtr) {
        return TdxSslUtilJNI.CTdxSslUtil_receiveMsg(this.swigCPtr, this, length, data, bufferPtr);
    }

    public int sendMsg(long length, byte[] data, JTdxBufferUtil buffer) {
        return sendMsg(length, data, JTdxBufferUtil.getCPtr(buffer));
    }

    private int sendMsg(long length, byte[] data, long bufferPtr) {
        return TdxSslUtilJNI.CTdxSslUtil_sendMsg(this.swigCPtr, this, length, data, bufferPtr);
    }

    public int sslDoHandshake(JTdxBufferUtil buffer) {
        return sslDoHandshake(JTdxBufferUtil.getCPtr(buffer));
    }

    private int sslDoHandshake(long bufferPtr) {
        return TdxSslUtilJNI.CTdxSslUtil_sslDoHandshake(this.swigCPtr, this, bufferPtr);
    }

    public int isConned() {
        return TdxSslUtilJNI.CTdxSslUtil_isConned(this.swigCPtr, this);
    }

    public int receiveSslHandleShake(long length, byte[] data, JTdxBufferUtil buffer) {
        return receiveSslHandleShake(length, data, JTdxBufferUtil.getCPtr(buffer));
    }

    private int receiveSslHandleShake(long length, byte[] data, long bufferPtr) {
        return TdxSslUtilJNI.CTdxSslUtil_receiveSslHandleShake(this.swigCPtr, this, length, data, bufferPtr);
    }
}
