/*
 * Declares native entry points. new_CTdxSslUtil returns a long handle that every other method
 * takes as its first argument, and all except delete_CTdxSslUtil also take the CTdxSslUtil object.
 * The native library must be loaded before any call, or the JVM throws UnsatisfiedLinkError.
 */
package com.syvitix.guomi;

public class TdxSslUtilJNI {
  public final static native long new_CTdxSslUtil();
  public final static native void delete_CTdxSslUtil(long jarg1);
  public final static native int CTdxSslUtil_initSslCtx(long jarg1, CTdxSslUtil jarg1_, long jarg2);
  public final static native int CTdxSslUtil_sslDoHandshake(long jarg1, CTdxSslUtil jarg1_, long jarg2);
  public final static native int CTdxSslUtil_sendMsg(long jarg1, CTdxSslUtil jarg1_, long jarg2, byte[] jarg3, long jarg4);
  public final static native int CTdxSslUtil_receiveMsg(long jarg1, CTdxSslUtil jarg1_, long jarg2, byte[] jarg3, long jarg4);
  public final static native int CTdxSslUtil_receiveSslHandleShake(long jarg1, CTdxSslUtil jarg1_, long jarg2, byte[] jarg3, long jarg4);
  public final static native int CTdxSslUtil_createSslConn(long jarg1, CTdxSslUtil jarg1_);
  public final static native int CTdxSslUtil_isConned(long jarg1, CTdxSslUtil jarg1_);
}
