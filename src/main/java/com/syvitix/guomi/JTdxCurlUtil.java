/*
 * Wraps a native HTTP client object. Callers set the URL, headers, timeout and options, send a GET
 * or POST, then read the reply as bytes or decoded text. Each call forwards the native address and
 * this wrapper to GuomiJavaBridgeJNI, while the static Init and CleanUp act on no instance.
 * lastUseTime is read and written under the object's lock because TdxConnectPool stamps it in set
 * and its timer thread reads it in cleanup.
 */
package com.syvitix.guomi;

import java.io.UnsupportedEncodingException;

public class JTdxCurlUtil {
    private long lastUseTime;
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected JTdxCurlUtil(long cPtr, boolean cMemoryOwn) {
        // Overwritten by TdxConnectPool.set with the current time before the object is pooled, so
        // cleanup never compares against this starting value.
        this.lastUseTime = 2147483647L;
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public synchronized void setLastUseTime(long lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

    public synchronized long getLastUseTime() {
        return this.lastUseTime;
    }

    protected static long getCPtr(JTdxCurlUtil curlUtil) {
        return curlUtil == null ? 0L : curlUtil.swigCPtr;
    }

    @Override // java.lang.Object
    protected void finalize() {
        delete();
    }

    /**
     * The pool treats a zero pointer as a dead entry, so after this call cleanup drops the object
     * from its list without deleting it again.
     */
    public synchronized void delete() {
        long cPtr = this.swigCPtr;
        if (cPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                GuomiJavaBridgeJNI.delete_JTdxCurlUtil(cPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    public JTdxCurlUtil() {
        this(GuomiJavaBridgeJNI.new_JTdxCurlUtil(), true);
    }

    public static void Init() {
        GuomiJavaBridgeJNI.JTdxCurlUtil_Init();
    }

    public static void CleanUp() {
        GuomiJavaBridgeJNI.JTdxCurlUtil_CleanUp();
    }

    public int setOpt(String option, int value) {
        return GuomiJavaBridgeJNI.JTdxCurlUtil_setOpt__SWIG_0(this.swigCPtr, this, option, value);
    }

    public int setOpt(String option, String value, long length) {
        return GuomiJavaBridgeJNI.JTdxCurlUtil_setOpt__SWIG_1(this.swigCPtr, this, option, value, length);
    }

    public int setOpt(String option, String value) {
        return GuomiJavaBridgeJNI.JTdxCurlUtil_setOpt__SWIG_2(this.swigCPtr, this, option, value);
    }

    public boolean SetTimeOut(int timeout) {
        return GuomiJavaBridgeJNI.JTdxCurlUtil_SetTimeOut(this.swigCPtr, this, timeout);
    }

    public boolean SetURL(String url) {
        return GuomiJavaBridgeJNI.JTdxCurlUtil_SetURL(this.swigCPtr, this, url);
    }

    public boolean SetHttpHead(String head) {
        return GuomiJavaBridgeJNI.JTdxCurlUtil_SetHttpHead(this.swigCPtr, this, head);
    }

    public int SendGetReq() {
        return GuomiJavaBridgeJNI.JTdxCurlUtil_SendGetReq(this.swigCPtr, this);
    }

    public boolean SetPostField(String field) {
        return GuomiJavaBridgeJNI.JTdxCurlUtil_SetPostField(this.swigCPtr, this, field);
    }

    public boolean SetPostData(long length, byte[] data) {
        return GuomiJavaBridgeJNI.JTdxCurlUtil_SetPostData(this.swigCPtr, this, length, data);
    }

    /**
     * Always decodes as GBK; use the charset overload for other encodings.
     */
    public String GetRetData() {
        return GetRetData("GBK");
    }

    /**
     * Reads from offset 0. A null reply or an unsupported charset both give an empty string, the
     * latter after printing the stack trace.
     */
    public String GetRetData(String charsetName) {
        byte[] retData = GetRetDataByArray(0L);
        if (retData == null) {
            return "";
        }
        try {
            return new String(retData, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public byte[] GetRetDataByArray(long offset) {
        return GuomiJavaBridgeJNI.JTdxCurlUtil_GetRetDataByArray(this.swigCPtr, this, offset);
    }

    public int SendPostReq() {
        return GuomiJavaBridgeJNI.JTdxCurlUtil_SendPostReq(this.swigCPtr, this);
    }

    /**
     * Called by TdxConnectPool.set each time the object is added to a pool list.
     */
    public void SetInCache() {
        GuomiJavaBridgeJNI.JTdxCurlUtil_SetInCache(this.swigCPtr, this);
    }
}
