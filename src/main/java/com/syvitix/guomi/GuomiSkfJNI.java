/*
 * Declares the static native functions that GuomiSkf forwards to, one per operation. Every one
 * takes and returns only primitive values, strings and byte arrays, with no Java wrapper objects
 * involved.
 */
package com.syvitix.guomi;

public class GuomiSkfJNI {
    /**
     * Ends use of a host value. GuomiSkf exposes it as tdxCertHostDeInit with no return value, so
     * its outcome is not reported to Java.
     */
    public static final native void tdxCertHostDeInit(long host);

    public static final native int tdxCertUtilMsgInfo(String message, long buffer);

    public static final native int tdxCertUtilPIN(long host, String first, int firstFlag, String second, int secondFlag, long buffer);

    public static final native void tdxGMCertClose(long host, long cert);

    public static final native long tdxGMCertCreate(long host, String name, String info, String extra, long buffer);

    public static final native long tdxGMCertCreateWithDelete(long host, String name, String info, String extra, long buffer);

    public static final native int tdxGMCertDecrypt(long host, long cert, long length, byte[] data, long buffer);

    public static final native int tdxGMCertDelete(long host, String name, String info);

    public static final native int tdxGMCertDeleteRemote(long host, String name, String info, long buffer);

    public static final native int tdxGMCertEncrypt(long host, long cert, long length, byte[] data, long buffer);

    public static final native int tdxGMCertEnum(long host, long buffer);

    /**
     * The suffixes give the cert-value form and the name form of tdxGMCertGetInfo separate native
     * names, matching the two overloads in GuomiSkf.
     */
    public static final native long tdxGMCertGetInfo__SWIG_0(long host, long cert, long buffer);

    public static final native long tdxGMCertGetInfo__SWIG_1(long host, String name, long buffer);

    public static final native long tdxGMCertGetToken(long host, String name, long buffer);

    public static final native long tdxGMCertHostInit(String config);

    public static final native int tdxGMCertIsExist(long host, String name);

    public static final native long tdxGMCertOpen(long host, String name, String info, String extra, long buffer);

    public static final native long tdxGMCertQuery(long host, String name, long buffer);

    /**
     * Takes the key bytes and their length with a host but no cert, unlike the encrypt and decrypt
     * calls beside it.
     */
    public static final native int tdxGMCertSetSymmKey(long host, long length, byte[] key, long buffer);

    public static final native int tdxGMCertUpdateSiteInfo(long host, String siteInfo, int flag);

    public static final native int tdxGMECCDecrypt(long host, long cert, long length, byte[] data, long buffer);

    public static final native int tdxGMECCDecryptEx(long host, long cert, long length, byte[] data, long buffer);

    public static final native int tdxGMECCEncrypt(long host, long cert, long length, byte[] data, long buffer);

    /**
     * Takes only a cert value and a buffer, with no host.
     */
    public static final native int tdxGMGetPublicKey(long cert, long buffer);
}
