/*
 * A java.net.Socket whose getInputStream and getOutputStream return TdxInputStream and
 * TdxOutputStream. Each is built once over the plain streams, and both share one CTdxSslUtil, so
 * application data passes through the session. initTdxSslUtil and the handshake in
 * TdxSocketUtil.connect, which uses getRawInputStream and getRawOutputStream, must finish before
 * the wrapped streams carry data. Until then the input side reads -1 and the output side throws
 * TdxSslException.
 */
package com.syvitix.guomisocket;

import com.syvitix.guomi.CTdxSslUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketAddress;

public class TdxSocket extends Socket {
    private TdxInputStream tdxInputStream;
    private TdxOutputStream tdxOutputStream;
    /**
     * One session per socket, created with the socket and shared by both stream wrappers.
     */
    CTdxSslUtil cTdxSslUtil = new CTdxSslUtil();

    public TdxSocket() {
        super();
    }

    public TdxSocket(String host, int port) throws IOException {
        super(host, port);

    }

    @Override
    public void connect(SocketAddress endpoint, int timeout) throws IOException {
        super.connect(endpoint, timeout);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Created on first use and cached, so every caller shares one wrapper and the decrypted
        // bytes it holds.
        if (tdxInputStream == null) {
            InputStream theInputStream = super.getInputStream();
            this.tdxInputStream = new TdxInputStream(this.cTdxSslUtil, theInputStream);
        }
        return tdxInputStream;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        if (tdxOutputStream == null) {
            OutputStream theOutputStream = super.getOutputStream();
            this.tdxOutputStream = new TdxOutputStream(this.cTdxSslUtil, theOutputStream);
        }
        return tdxOutputStream;
    }


    /**
     * Plain stream with no encryption, used by TdxSocketUtil.connect to carry handshake bytes.
     */
    protected InputStream getRawInputStream() throws IOException {
        return super.getInputStream();
    }

    protected OutputStream getRawOutputStream() throws IOException {
        return super.getOutputStream();
    }

    /**
     * 读服务器端输入流,一直读到流结束
     */
    public String read() {
        StringBuffer stringBuffer = new StringBuffer();
        InputStream in = null;
        try {
            in = getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String s = null;
            // Reads lines until the decrypting stream returns -1 and joins them without line
            // breaks; closing the stream afterwards also closes the socket.
            while ((s = reader.readLine()) != null) {
                stringBuffer.append(s);
            }
            reader.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return stringBuffer.toString();
    }

    /**
     * 对服务器发送数据
     *
     * @return 空字符串,发送失败时返回 null
     */
    public String send(String msg) {

        OutputStream out = null;
        try {

            out = getOutputStream();
            PrintWriter writer = new PrintWriter(out);
            writer.write(msg);
            writer.flush();
            if (writer.checkError()) {
                throw new IOException("write failed");
            }
            // Closing the stream closes the socket, so a TdxSocket can send only one message this
            // way.
            out.close();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return "";
    }

    /**
     * Returns 1 if already connected, -1 when nsslCtx is 0, a nonpositive initSslCtx result
     * unchanged, and otherwise the result of createSslConn.
     */
    protected int initTdxSslUtil(long nsslCtx) {
        int nRc = cTdxSslUtil.isConned();
        if (nRc > 0) {
            return 1;
        }
        if (nsslCtx == 0) {
            return -1;
        }
        nRc = cTdxSslUtil.initSslCtx(nsslCtx);
        if (nRc <= 0) {
            return nRc;
        }
        nRc = cTdxSslUtil.createSslConn();
        return nRc;
    }

    protected CTdxSslUtil getcTdxSslUtil() {
        return cTdxSslUtil;
    }

}
