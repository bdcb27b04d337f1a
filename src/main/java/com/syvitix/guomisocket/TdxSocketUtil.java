/*
 * Connects a TdxSocket over TCP and then drives the session handshake, mapping each failure to a
 * negative EN_ code and success to EN_CONNECTSUC. connect first checks its inputs and opens the
 * socket. It then sets up the session with initTdxSslUtil and gets the first handshake bytes from
 * sslDoHandshake. After that it trades raw bytes: each chunk read goes to receiveSslHandleShake,
 * and any reply bytes are written back, until that call returns GMSSLSUC_NO. One millisecond
 * timeout budget covers the whole sequence and shrinks by the time spent at each stage.
 * convertSslErr turns some session return codes into certificate or address errors.
 */
package com.syvitix.guomisocket;

import android.os.SystemClock;
import android.text.TextUtils;

import com.syvitix.guomi.CTdxSslUtil;
import com.syvitix.guomi.JTdxBufferUtil;
import com.syvitix.guomiutil.TdxGuomiSocketLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

public class TdxSocketUtil {
    private static TdxSocketUtil instance;

    public static TdxSocketUtil getInstance() {
        if (instance == null) {
            instance = new TdxSocketUtil();
        }
        return instance;
    }

    public TdxSocketUtil() {

    }

    /**
     * Returns an unconnected socket; connect below does the network and handshake setup.
     */
    public TdxSocket createTdxSocket() {
        TdxSocket tdxSocket;
        tdxSocket = new TdxSocket();
        TdxGuomiSocketLog.getInstance().logInFileRec("createTdxSocket() tdxSocket:" + tdxSocket.toString());
        return tdxSocket;
    }

    /**
     * 错误码
     */
    public static final int EN_ERRSOCKET = -1;//socket对象为空
    public static final int EN_NULLIPINFO = -2;//ip地址为空
    public static final int EN_CONNECTEXCEPTION = -3;//连接的时候异常
    public static final int EN_CONNECTFAILED = -4;//连接失败
    public static final int EN_NULLCONTAINER = -5;//空容器
    public static final int EN_INITSSLERR = -6;//初始化ssl会话环境失败
    public static final int EN_SHAKEFAILED = -7;//ssl握手失败
    public static final int EN_IOEXCEPTION = -8;//连接过程中发生io异常问题
    public static final int EN_CONNTIMEOUT = -9;//连接超时
    public static final int EN_ERRSITE = -11;//错误的地址
    public static final int EN_CERTEXPIRED = -12;//证书过期
    public static final int EN_CERTERR = -10;//证书错误
    /**
     * Value that receiveSslHandleShake returns when the handshake completes; it is negative but
     * means success, so it is checked before the negative-result branch.
     */
    protected static final int GMSSLSUC_NO = -100; //握手成功

    /**
     * 连接成功
     */
    public static final int EN_CONNECTSUC = 1;//连接成功

    public int connect(TdxSocket theTdxSocket, String ip, int ipPort, long timeout, long nsslCtx) {
        if (theTdxSocket == null) {
            return TdxSocketUtil.EN_ERRSOCKET;
        }
        if (TextUtils.isEmpty(ip)) {
            return TdxSocketUtil.EN_NULLIPINFO;
        }
        if (nsslCtx == 0) {
            return TdxSocketUtil.EN_NULLCONTAINER;
        }
        long connectStartTime = SystemClock.uptimeMillis();
        long connectedTime = 0;
        try {
            // The do-while(false) runs once and only wraps the block for the try; an already
            // connected socket skips the TCP connect.
            do {
                TdxGuomiSocketLog.getInstance().logInFileRec("Connect Start tdxSocket:" + theTdxSocket.toString());
                TdxGuomiSocketLog.getInstance().logInFileRec(String.format("Connect IP:%s ipPort:%d timeout:%d isConnected:", ip, ipPort, timeout) + theTdxSocket.isConnected());
                if (!theTdxSocket.isConnected()) {
                    // A timeout of 0 or less is passed as 0, which Socket.connect treats as no
                    // limit.
                    theTdxSocket.connect(new InetSocketAddress(ip, ipPort), timeout > 0 ? (int) timeout : 0);
                    TdxGuomiSocketLog.getInstance().logInFileRec(String.format("Connect Result IP:%s ipPort:%d timeout:%d isConnected:", ip, ipPort, timeout) + theTdxSocket.isConnected());
                    if (!theTdxSocket.isConnected()) {
                        TdxGuomiSocketLog.getInstance().logInFileRec(String.format("Connect failed ERRID:%d", TdxSocketUtil.EN_CONNECTFAILED));
                        return TdxSocketUtil.EN_CONNECTFAILED;
                    }
                }
            } while (false);
        } catch (IOException ex) {
            ex.printStackTrace();
            TdxGuomiSocketLog.getInstance().logInFileRec(String.format("Connect failed ERRID:%d", TdxSocketUtil.EN_CONNECTEXCEPTION));
            return TdxSocketUtil.EN_CONNECTEXCEPTION;
        }

        // Time spent connecting is taken from the budget. For example, timeout 5000 with 1200 ms
        // to connect leaves 3800 for the handshake and connectedTime stays 1200, while 5000 ms or
        // more elapsed returns EN_CONNTIMEOUT.
        if (timeout > 0) {
            if (timeout <= (SystemClock.uptimeMillis() - connectStartTime)) {
                TdxGuomiSocketLog.getInstance().logInFileRec(String.format("Connect TimeOut 1 ERRID:%d", EN_CONNTIMEOUT));
                return TdxSocketUtil.EN_CONNTIMEOUT;
            }
            connectedTime = SystemClock.uptimeMillis() - connectStartTime;
            timeout = timeout - connectedTime;
        }
        int nRc = theTdxSocket.initTdxSslUtil(nsslCtx);
        if (nRc <= 0) {
            TdxGuomiSocketLog.getInstance().logInFileRec(String.format("initTdxSslUtil() Failed  ERRID:%d", TdxSocketUtil.EN_INITSSLERR));
            return TdxSocketUtil.EN_INITSSLERR;
        }
        CTdxSslUtil cTdxSslUtil = theTdxSocket.getcTdxSslUtil();
        JTdxBufferUtil jTdxBufferUtil = new JTdxBufferUtil();
        // Puts the opening handshake bytes in jTdxBufferUtil. A result of 0 is a plain failure,
        // and a negative result has its getRet code checked by convertSslErr.
        nRc = cTdxSslUtil.sslDoHandshake(jTdxBufferUtil);
        TdxGuomiSocketLog.getInstance().logInFileRec(String.format("sslDoHandshake()   pending:%d", nRc));
        if (nRc == 0) {
            TdxGuomiSocketLog.getInstance().logInFileRec(String.format("sslDoHandshake() Failed  ERRID:%d", TdxSocketUtil.EN_SHAKEFAILED));
            return TdxSocketUtil.EN_SHAKEFAILED;
        } else if (nRc < 0) {
            long nRet = jTdxBufferUtil.getRet();
            int nErrNo = convertSslErr(nRet);
            TdxGuomiSocketLog.getInstance().logInFileRec(String.format("sslDoHandshake() Failed  ret:%d  nErrNo:%d", nRet, nErrNo));
            if (nErrNo != 0) {
                return nErrNo;
            }
            TdxGuomiSocketLog.getInstance().logInFileRec(String.format("sslDoHandshake() Failed 1 ERRID:%d", TdxSocketUtil.EN_SHAKEFAILED));
            return TdxSocketUtil.EN_SHAKEFAILED;
        }

        try {
            do {
                InputStream theInputStream = null;
                OutputStream theOutputStream = null;
                if (timeout > 0) {
                    // connectedTime still holds the TCP connect time, so this gives the time spent
                    // since then. Example: start 0, connected at 1200, now 1500 gives 300, and the
                    // 3800 left becomes 3500.
                    connectedTime = SystemClock.uptimeMillis() - connectStartTime - connectedTime;
                    timeout = timeout - connectedTime;
                    if (timeout <= 0) {
                        TdxGuomiSocketLog.getInstance().logInFileRec(String.format("Connect TimeOut 2 ERRID:%d", EN_CONNTIMEOUT));
                        return TdxSocketUtil.EN_CONNTIMEOUT;
                    }
                    // The remaining budget becomes the socket read timeout, so a silent peer ends
                    // in SocketTimeoutException, which maps to EN_CONNTIMEOUT.
                    theTdxSocket.setSoTimeout((int) timeout);
                }
                theInputStream = theTdxSocket.getRawInputStream();
                theOutputStream = theTdxSocket.getRawOutputStream();
                // The opening handshake bytes go out on the raw stream because the session is not
                // yet established.
                theOutputStream.write(jTdxBufferUtil.getBufferRawByte());
                theOutputStream.flush();
                byte bytesNorm[] = new byte[4096];
                int length = 0;
                while ((length = theInputStream.read(bytesNorm)) != -1) {
                    TdxGuomiSocketLog.getInstance().logInFileRec(String.format("theInputStream.read() length:%d", length));
                    // Each chunk is passed to receiveSslHandleShake with the same buffer after
                    // initMem. A positive result means reply bytes to send back, and a negative
                    // one is a failure whose getRet code goes through convertSslErr.
                    jTdxBufferUtil.initMem();
                    byte[] theDataBuff = new byte[length];
                    System.arraycopy(bytesNorm, 0, theDataBuff, 0, length);
                    int retSsl = cTdxSslUtil.receiveSslHandleShake(0, theDataBuff, jTdxBufferUtil);
                    TdxGuomiSocketLog.getInstance().logInFileRec(String.format("receiveSslHandleShake() retSsl:%d", retSsl));
                    if (retSsl == TdxSocketUtil.GMSSLSUC_NO) {
                        TdxGuomiSocketLog.getInstance().logInFileRec(String.format("receiveSslHandleShake() SUC  rc:%d", TdxSocketUtil.EN_CONNECTSUC));
                        return TdxSocketUtil.EN_CONNECTSUC;
                    } else if (retSsl < 0) {
                        // On failure both raw streams are closed, which also closes the socket.
                        theInputStream.close();
                        theOutputStream.close();
                        long nRet = jTdxBufferUtil.getRet();
                        int nErrNo = convertSslErr(nRet);
                        TdxGuomiSocketLog.getInstance().logInFileRec(String.format("receiveSslHandleShake() Failed  ret:%d  nErrNo:%d", nRet, nErrNo));
                        if (nErrNo != 0) {
                            return nErrNo;
                        }
                        TdxGuomiSocketLog.getInstance().logInFileRec(String.format("receiveSslHandleShake() Failed  ERRID:%d", TdxSocketUtil.EN_SHAKEFAILED));
                        return TdxSocketUtil.EN_SHAKEFAILED;
                    } else if (retSsl > 0) {
                        theOutputStream.write(jTdxBufferUtil.getBufferRawByte());
                        theOutputStream.flush();
                    }
                }
                TdxGuomiSocketLog.getInstance().logInFileRec(String.format("theInputStream.read() 1 length:%d", length));
                // When the peer ends the stream, an empty chunk is passed once more; GMSSLSUC_NO
                // still counts as success, and a negative result is mapped as in the loop.
                if (length == -1) {
                    jTdxBufferUtil.initMem();
                    byte[] theDataBuff = new byte[0];
                    System.arraycopy(bytesNorm, 0, theDataBuff, 0, 0);
                    int retSsl = cTdxSslUtil.receiveSslHandleShake(0, theDataBuff, jTdxBufferUtil);
                    TdxGuomiSocketLog.getInstance().logInFileRec(String.format("receiveSslHandleShake()  1 retSsl:%d", retSsl));
                    if (retSsl == TdxSocketUtil.GMSSLSUC_NO) {
                        TdxGuomiSocketLog.getInstance().logInFileRec(String.format("receiveSslHandleShake() SUC 1 rc:%d", TdxSocketUtil.EN_CONNECTSUC));
                        return TdxSocketUtil.EN_CONNECTSUC;
                    } else if (retSsl < 0) {
                        theInputStream.close();
                        theOutputStream.close();
                        long nRet = jTdxBufferUtil.getRet();
                        int nErrNo = convertSslErr(nRet);
                        TdxGuomiSocketLog.getInstance().logInFileRec(String.format("receiveSslHandleShake() Failed 1 ret:%d  nErrNo:%d", nRet, nErrNo));
                        if (nErrNo != 0) {
                            return nErrNo;
                        }
                        TdxGuomiSocketLog.getInstance().logInFileRec(String.format("receiveSslHandleShake() Failed 1 ERRID:%d", TdxSocketUtil.EN_SHAKEFAILED));
                        return TdxSocketUtil.EN_SHAKEFAILED;
                    }
                }
            } while (false);
        } catch (SocketTimeoutException ex) {
            ex.printStackTrace();
            TdxGuomiSocketLog.getInstance().logInFileRec(String.format("SocketTimeoutException ERRID:%d", TdxSocketUtil.EN_CONNTIMEOUT));
            return TdxSocketUtil.EN_CONNTIMEOUT;
        } catch (IOException ex) {
            ex.printStackTrace();
            TdxGuomiSocketLog.getInstance().logInFileRec(String.format("IOException "));
            TdxGuomiSocketLog.getInstance().logInFileRec(String.format("connect return err ERRID:%d", TdxSocketUtil.EN_IOEXCEPTION));
            return TdxSocketUtil.EN_IOEXCEPTION;
        }
        // Reached when end of stream leaves the handshake neither finished nor failed, that is, a
        // final result of zero or above.
        return TdxSocketUtil.EN_SHAKEFAILED;
    }

    /**
     * Maps session return codes 21 or 22 to EN_CERTERR, 1 or 20 to EN_ERRSITE, and 23 to
     * EN_CERTEXPIRED. Anything else gives 0, which callers replace with EN_SHAKEFAILED.
     */
    private int convertSslErr(long nRet) {
        if (nRet == 21L || nRet == 22L) {
            return EN_CERTERR;
        } else if (nRet == 1L || nRet == 20L) {
            return EN_ERRSITE;
        } else if (nRet == 23L) {
            return EN_CERTEXPIRED;
        }
        return 0;
    }
}
