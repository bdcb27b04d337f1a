/*
 * Encrypts each write through the shared CTdxSslUtil and sends the resulting record on the raw
 * socket output stream. Each call to write(byte[],int,int) becomes one sendMsg call with a fresh
 * JTdxBufferUtil, so data from separate calls is never merged into one record. Flush and close go
 * straight to the raw stream.
 */
package com.syvitix.guomisocket;

import com.syvitix.guomi.CTdxSslUtil;
import com.syvitix.guomi.JTdxBufferUtil;
import com.syvitix.guomiutil.TdxGuomiSocketLog;

import java.io.IOException;
import java.io.OutputStream;

public class TdxOutputStream extends OutputStream {
    OutputStream outputStream;
    CTdxSslUtil cTdxSslUtil;

    public TdxOutputStream(CTdxSslUtil cTdxSslUtil, OutputStream theOutputStream){
        outputStream=theOutputStream;
        this.cTdxSslUtil = cTdxSslUtil;
    }

    @Override
    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    /**
     * Encrypts len bytes from off as one message and writes only the used part of the
     * encrypted buffer. Throws TdxSslException when the session is not connected or encryption
     * returns zero or less.
     */
    public void write(byte[] b, int off, int len) throws IOException {
        if (this.cTdxSslUtil ==null || this.cTdxSslUtil.isConned()==0){
            throw new TdxSslException("ssl对象没有初始化或者发生错误断开");
        }
        int sendLen=len;
        // A zero or negative length writes nothing, and the connection check has already run by
        // this point.
        if (sendLen<=0){
            return;
        }
        JTdxBufferUtil jTdxBufferUtil =  new JTdxBufferUtil();
        // sendMsg takes a whole array, so the requested slice is copied into an array of exactly
        // len bytes.
        byte[] channelBuff = new byte[sendLen];
        System.arraycopy(b, off, channelBuff, 0, sendLen);
        int nSendSslLen = this.cTdxSslUtil.sendMsg(0,
                channelBuff, jTdxBufferUtil);
        if (nSendSslLen > 0) {
            TdxGuomiSocketLog.getInstance().logInFileSend(jTdxBufferUtil.getBufferRawByte(), true);
            // Only getBufferUsedSize bytes are written, not the whole raw array.
            this.outputStream.write(jTdxBufferUtil.getBufferRawByte(), 0, jTdxBufferUtil.getBufferUsedSize());
        }else{
            throw new TdxSslException("ssl加密异常");
        }
    }

    @Override
    public void write(int b) throws IOException {
        return;
    }

    @Override
    public void flush() throws IOException {
        outputStream.flush();
    }

    @Override
    public void close() throws IOException {
        outputStream.close();
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }
}
