/*
 * Exposes the native certificate and cryptography functions of GuomiSkfJNI as plain static
 * methods, each forwarding its arguments unchanged and returning the native result. Host,
 * certificate and buffer values cross as bare long numbers rather than wrapper objects, so no
 * null, range or lifetime check happens on the Java side. Calls that take host expect a value of
 * the kind tdxGMCertHostInit returns, and tdxCertHostDeInit takes that same host at the end.
 */
package com.syvitix.guomi;

public class GuomiSkf {
    public static long tdxGMCertHostInit(String config) {
        return GuomiSkfJNI.tdxGMCertHostInit(config);
    }

    public static int tdxGMCertIsExist(long host, String name) {
        return GuomiSkfJNI.tdxGMCertIsExist(host, name);
    }

    /**
     * buffer is a raw native address rather than a JTdxBufferUtil, so whatever owns that memory
     * must stay alive and undeleted until the call returns; the same holds for every buffer
     * argument here.
     */
    public static int tdxGMCertEnum(long host, long buffer) {
        return GuomiSkfJNI.tdxGMCertEnum(host, buffer);
    }

    public static int tdxGMCertDelete(long host, String name, String info) {
        return GuomiSkfJNI.tdxGMCertDelete(host, name, info);
    }

    public static int tdxGMCertUpdateSiteInfo(long host, String siteInfo, int flag) {
        return GuomiSkfJNI.tdxGMCertUpdateSiteInfo(host, siteInfo, flag);
    }

    public static int tdxGMCertDeleteRemote(long host, String name, String info, long buffer) {
        return GuomiSkfJNI.tdxGMCertDeleteRemote(host, name, info, buffer);
    }

    /**
     * Java picks this overload or the next by the static type of the second argument: a long cert
     * goes to the __SWIG_0 native, a String name to __SWIG_1.
     */
    public static long tdxGMCertGetInfo(long host, long cert, long buffer) {
        return GuomiSkfJNI.tdxGMCertGetInfo__SWIG_0(host, cert, buffer);
    }

    public static long tdxGMCertGetInfo(long host, String name, long buffer) {
        return GuomiSkfJNI.tdxGMCertGetInfo__SWIG_1(host, name, buffer);
    }

    public static long tdxGMCertGetToken(long host, String name, long buffer) {
        return GuomiSkfJNI.tdxGMCertGetToken(host, name, buffer);
    }

    public static long tdxGMCertQuery(long host, String name, long buffer) {
        return GuomiSkfJNI.tdxGMCertQuery(host, name, buffer);
    }

    public static long tdxGMCertCreate(long host, String name, String info, String extra, long buffer) {
        return GuomiSkfJNI.tdxGMCertCreate(host, name, info, extra, buffer);
    }

    public static long tdxGMCertCreateWithDelete(long host, String name, String info, String extra, long buffer) {
        return GuomiSkfJNI.tdxGMCertCreateWithDelete(host, name, info, extra, buffer);
    }

    public static long tdxGMCertOpen(long host, String name, String info, String extra, long buffer) {
        return GuomiSkfJNI.tdxGMCertOpen(host, name, info, extra, buffer);
    }

    /**
     * Returns nothing, so a failure on the native side cannot be seen from here.
     */
    public static void tdxGMCertClose(long host, long cert) {
        GuomiSkfJNI.tdxGMCertClose(host, cert);
    }

    public static void tdxCertHostDeInit(long host) {
        GuomiSkfJNI.tdxCertHostDeInit(host);
    }

    public static int tdxCertUtilPIN(long host, String first, int firstFlag, String second, int secondFlag, long buffer) {
        return GuomiSkfJNI.tdxCertUtilPIN(host, first, firstFlag, second, secondFlag, buffer);
    }

    /**
     * Unlike most calls here it takes no host, only the cert value and a buffer.
     */
    public static int tdxGMGetPublicKey(long cert, long buffer) {
        return GuomiSkfJNI.tdxGMGetPublicKey(cert, buffer);
    }

    /**
     * length travels separately from data, so it need not equal data.length; the native side is
     * given both.
     */
    public static int tdxGMECCEncrypt(long host, long cert, long length, byte[] data, long buffer) {
        return GuomiSkfJNI.tdxGMECCEncrypt(host, cert, length, data, buffer);
    }

    public static int tdxGMECCDecrypt(long host, long cert, long length, byte[] data, long buffer) {
        return GuomiSkfJNI.tdxGMECCDecrypt(host, cert, length, data, buffer);
    }

    public static int tdxGMECCDecryptEx(long host, long cert, long length, byte[] data, long buffer) {
        return GuomiSkfJNI.tdxGMECCDecryptEx(host, cert, length, data, buffer);
    }

    public static int tdxGMCertSetSymmKey(long host, long length, byte[] key, long buffer) {
        return GuomiSkfJNI.tdxGMCertSetSymmKey(host, length, key, buffer);
    }

    public static int tdxGMCertEncrypt(long host, long cert, long length, byte[] data, long buffer) {
        return GuomiSkfJNI.tdxGMCertEncrypt(host, cert, length, data, buffer);
    }

    public static int tdxGMCertDecrypt(long host, long cert, long length, byte[] data, long buffer) {
        return GuomiSkfJNI.tdxGMCertDecrypt(host, cert, length, data, buffer);
    }

    public static int tdxCertUtilMsgInfo(String message, long buffer) {
        return GuomiSkfJNI.tdxCertUtilMsgInfo(message, buffer);
    }
}
