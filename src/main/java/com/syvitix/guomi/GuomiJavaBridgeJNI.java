/*
 * Declares the static native entry points behind JTdxCurlUtil. Instance calls take the native
 * address plus the Java wrapper, while Init, CleanUp, new_ and delete_ take no wrapper.
 */
package com.syvitix.guomi;

public class GuomiJavaBridgeJNI {
    public static final native void JTdxCurlUtil_CleanUp();

    public static final native String JTdxCurlUtil_GetRetData(long cPtr, JTdxCurlUtil curlUtil);

    public static final native byte[] JTdxCurlUtil_GetRetDataByArray(long cPtr, JTdxCurlUtil curlUtil, long offset);

    public static final native void JTdxCurlUtil_Init();

    public static final native int JTdxCurlUtil_SendGetReq(long cPtr, JTdxCurlUtil curlUtil);

    public static final native int JTdxCurlUtil_SendPostReq(long cPtr, JTdxCurlUtil curlUtil);

    public static final native boolean JTdxCurlUtil_SetHttpHead(long cPtr, JTdxCurlUtil curlUtil, String head);

    public static final native void JTdxCurlUtil_SetInCache(long cPtr, JTdxCurlUtil curlUtil);

    /**
     * Passes the byte array together with a separate length, so the native side is given a count
     * instead of relying on data.length.
     */
    public static final native boolean JTdxCurlUtil_SetPostData(long cPtr, JTdxCurlUtil curlUtil, long length, byte[] data);

    public static final native boolean JTdxCurlUtil_SetPostField(long cPtr, JTdxCurlUtil curlUtil, String field);

    public static final native boolean JTdxCurlUtil_SetTimeOut(long cPtr, JTdxCurlUtil curlUtil, int timeout);

    public static final native boolean JTdxCurlUtil_SetURL(long cPtr, JTdxCurlUtil curlUtil, String url);

    /**
     * The three suffixed setOpt natives back the three JTdxCurlUtil.setOpt overloads: an int
     * value, a string with an explicit length, and a string alone.
     */
    public static final native int JTdxCurlUtil_setOpt__SWIG_0(long cPtr, JTdxCurlUtil curlUtil, String option, int value);

    public static final native int JTdxCurlUtil_setOpt__SWIG_1(long cPtr, JTdxCurlUtil curlUtil, String option, String value, long length);

    public static final native int JTdxCurlUtil_setOpt__SWIG_2(long cPtr, JTdxCurlUtil curlUtil, String option, String value);

    public static final native void delete_JTdxCurlUtil(long cPtr);

    public static final native long new_JTdxCurlUtil();
}
