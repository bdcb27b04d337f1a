/*
 * Robolectric shadow standing in for the GM SSL part of the native guomi library (not rebuilt):
 * the client side of a connection (CTdxSslUtil) runs the handshake and SM4 records of GmStandIn.
 * The context given to initSslCtx is a certificate container handle (client certificate) or a
 * host handle (server authentication only) of ShadowGuomiSkfJNI.
 */
package com.syvitix.guomi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(TdxSslUtilJNI.class)
public class ShadowTdxSslUtilJNI {
    private static final Map<Long, GmStandIn.ClientSession> sSessions = new HashMap<>();
    private static long sNext = 1;

    private static synchronized GmStandIn.ClientSession Session(long ptr) {
        return sSessions.get(ptr);
    }

    @Implementation
    public static synchronized long new_CTdxSslUtil() {
        sSessions.put(sNext, null);
        return sNext++;
    }

    @Implementation
    public static synchronized void delete_CTdxSslUtil(long ptr) {
        sSessions.remove(ptr);
    }

    /** 1 when ctx names a container or host whose CA file could be read, else 0. */
    @Implementation
    public static int CTdxSslUtil_initSslCtx(long ptr, CTdxSslUtil self, long ctx) {
        GmStandIn.ClientSession session = ShadowGuomiSkfJNI.NewSession(ctx);
        if (session == null) return 0;
        synchronized (ShadowTdxSslUtilJNI.class) {
            sSessions.put(ptr, session);
        }
        return 1;
    }

    @Implementation
    public static int CTdxSslUtil_createSslConn(long ptr, CTdxSslUtil self) {
        return Session(ptr) == null ? 0 : 1;
    }

    @Implementation
    public static int CTdxSslUtil_isConned(long ptr, CTdxSslUtil self) {
        GmStandIn.ClientSession s = Session(ptr);
        return s != null && s.mConnected ? 1 : 0;
    }

    @Implementation
    public static int CTdxSslUtil_sslDoHandshake(long ptr, CTdxSslUtil self, long buffer) {
        GmStandIn.ClientSession s = Session(ptr);
        ShadowTdxBufferJNI.Buffer out = ShadowTdxBufferJNI.Get(buffer);
        if (s == null || out == null) return 0;
        out.Set(s.Hello());
        return out.used;
    }

    /** Bytes to send (>0), more needed (0), done (-100), or failure (-1, ret set). */
    @Implementation
    public static int CTdxSslUtil_receiveSslHandleShake(long ptr, CTdxSslUtil self, long length, byte[] data, long buffer) {
        GmStandIn.ClientSession s = Session(ptr);
        ShadowTdxBufferJNI.Buffer out = ShadowTdxBufferJNI.Get(buffer);
        if (s == null || out == null) return -1;
        try {
            byte[] reply = s.OnServer(data, data.length);
            if (reply == null) return -100;
            out.Set(reply);
            return reply.length;
        } catch (IllegalStateException e) {
            out.ret = s.mRet;
            return -1;
        }
    }

    @Implementation
    public static int CTdxSslUtil_sendMsg(long ptr, CTdxSslUtil self, long length, byte[] data, long buffer) {
        GmStandIn.ClientSession s = Session(ptr);
        ShadowTdxBufferJNI.Buffer out = ShadowTdxBufferJNI.Get(buffer);
        if (s == null || !s.mConnected || out == null) return -1;
        out.Set(s.Seal(data));
        return out.used;
    }

    /** Appends the data of the whole records received to the buffer; its length. */
    @Implementation
    public static int CTdxSslUtil_receiveMsg(long ptr, CTdxSslUtil self, long length, byte[] data, long buffer) {
        GmStandIn.ClientSession s = Session(ptr);
        ShadowTdxBufferJNI.Buffer out = ShadowTdxBufferJNI.Get(buffer);
        if (s == null || !s.mConnected || out == null) return -1;
        byte[] plain = s.OnData(data, data.length);
        out.Append(plain);
        return plain.length;
    }
}
