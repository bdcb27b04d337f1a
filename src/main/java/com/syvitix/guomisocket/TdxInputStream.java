/*
 * Wraps a raw socket input stream so callers read decrypted bytes. read(byte[],int,int) pulls
 * ciphertext in chunks of up to 4096 bytes, passes each chunk to CTdxSslUtil.receiveMsg, and gets
 * the decrypted result in a JTdxBufferUtil of 65536 bytes. Later reads drain that buffer through
 * outPutRecData, with mBuffReadLen as the cursor, before any new network read happens. The buffer
 * and the cursor are state shared by those two methods and are reset together once the buffer is
 * emptied. Reads return -1 while the shared session reports no connection.
 */
package com.syvitix.guomisocket;

import com.syvitix.guomi.CTdxSslUtil;
import com.syvitix.guomi.JTdxBufferUtil;
import com.syvitix.guomiutil.TdxGuomiSocketLog;

import java.io.IOException;
import java.io.InputStream;

public class TdxInputStream extends InputStream {
    /**
     * Underlying socket stream that carries the encrypted records.
     */
    InputStream inputStream;
    /**
     * Session shared with the matching TdxOutputStream; reading proceeds only while isConned() is
     * nonzero.
     */
    CTdxSslUtil cTdxSslUtil;

    public TdxInputStream(CTdxSslUtil cTdxSslUtil, InputStream theInputStream) {
        inputStream = theInputStream;
        this.cTdxSslUtil = cTdxSslUtil;
        this.jTdxBufferUtil = null;
    }


    public int read(byte[] b) throws IOException {
        return read(b,0,b.length);
    }

    /**
     * Decrypted bytes not yet returned to the caller; null means nothing is pending and the next
     * read must go to the network.
     */
    JTdxBufferUtil jTdxBufferUtil;
    /**
     * Offset into jTdxBufferUtil of the next byte to hand out; it only has meaning while
     * jTdxBufferUtil is non-null.
     */
    int mBuffReadLen;

    /**
     * off为写入b的起始位置--len表示要读取len长度的数据
     */
    public int read(byte[] b, int off, int len) throws IOException {
        int nErrId = -1;
        byte[] readBuffer;
        int readLen = -1;

        // With no session or no connection the stream reports end of stream (-1) instead of
        // returning raw ciphertext.
        if (this.cTdxSslUtil == null || this.cTdxSslUtil.isConned() == 0) {
            return nErrId;
        }
        TdxGuomiSocketLog.getInstance().logInFileRec(String.format("Want Read 0 off=%d len=%d mBuffReadLen:%d", off, len, mBuffReadLen));
        if (len < 0) {
            return nErrId;
        }
        // Pending decrypted bytes are served first, so record data comes out in order and the
        // caller is not blocked on a new network read.
        if (this.jTdxBufferUtil != null && this.jTdxBufferUtil.getBufferRawByte() != null) {
            TdxGuomiSocketLog.getInstance().logInFileRec(String.format("Want Read 1 off=%d len=%d", off, len));
            return outPutRecData(b, off, len);
        }
        // Raw chunks are at most 4096 bytes, and receiveMsg is given a copy of exactly the bytes
        // read.
        readBuffer = new byte[4096];
        readLen = inputStream.read(readBuffer, 0, 4096);
        TdxGuomiSocketLog.getInstance().logInFileRec(String.format("Want Read  off=%d len=%d readLen=%d ", off, len, readLen));
        if (readLen == -1) {
            return nErrId;
        }
        byte[] theDataBuff = new byte[readLen];
        System.arraycopy(readBuffer, 0, theDataBuff, 0, readLen);
        TdxGuomiSocketLog.getInstance().logInFileRec(theDataBuff, false);
        int sslReadLen = -1;
        // A new buffer is made only when none is pending, and its cursor starts at 0.
        if (this.jTdxBufferUtil == null) {
            this.jTdxBufferUtil = new JTdxBufferUtil(65536);
            mBuffReadLen = 0;
        }
        sslReadLen = this.cTdxSslUtil.receiveMsg(0, theDataBuff, this.jTdxBufferUtil);
        // Raw chunks keep going into the same buffer until receiveMsg returns nonzero; end of
        // stream while waiting returns -1.
        while (sslReadLen == 0) {
            readLen = inputStream.read(readBuffer, 0, 4096);
            if (readLen == -1) {
                return nErrId;
            }
            theDataBuff = new byte[readLen];
            System.arraycopy(readBuffer, 0, theDataBuff, 0, readLen);
            sslReadLen = this.cTdxSslUtil.receiveMsg(0, theDataBuff, this.jTdxBufferUtil);
        }

        TdxGuomiSocketLog.getInstance().logInFileRec(String.format("Want Read  off=%d len=%d readLen=%d mBuffReadLen:%d sslReadLen:%d", off, len, readLen, mBuffReadLen, sslReadLen));
        // A result of zero means an incomplete record, so more is read above; a negative result
        // is raised as an IOException.
        if (sslReadLen > 0) {
            return outPutRecData(b, off, len);
        }
        throw new IOException(String.format("receiveMsg failed sslReadLen:%d", sslReadLen));
    }

    /**
     * Copies at most len bytes, starting at the cursor. Example: 1000 bytes used, cursor 0,
     * off 0, len 300 returns 300 and moves the cursor to 300. A next call with len 800 returns the
     * last 700 and drops the buffer.
     */
    private int outPutRecData(byte[] b, int off, int len) {
        int nAllPackageLen;
        int nWantReadLen;
        byte[] theDataBuff = null;
        int nRemainLen = 0;

        nWantReadLen = len;
        nAllPackageLen = jTdxBufferUtil.getBufferUsedSize();
        nRemainLen = nAllPackageLen - mBuffReadLen;
        theDataBuff = jTdxBufferUtil.getBufferRawByte();
        // A buffer without raw bytes gives 0 bytes read, not -1.
        if (theDataBuff == null) {
            TdxGuomiSocketLog.getInstance().logInFileRec(String.format("outPutRecData  theDataBuff==null"));
            return 0;
        }
        // When the caller asks for everything that remains or more, only the remainder is copied
        // and the buffer is released, so the next read goes back to the network.
        if (nWantReadLen >= nRemainLen) {
            System.arraycopy(theDataBuff, mBuffReadLen, b, off, nRemainLen);
            jTdxBufferUtil.delete();
            jTdxBufferUtil = null;
            mBuffReadLen = 0;
            TdxGuomiSocketLog.getInstance().logInFileRec(String.format("outPutRecData  ReadAllData"));
            return nRemainLen;
        }
        // The request is smaller than what remains, so exactly len bytes are copied and the cursor
        // advances, keeping the buffer for the next call.
        System.arraycopy(theDataBuff, mBuffReadLen, b, off, nWantReadLen);
        mBuffReadLen += nWantReadLen;
        TdxGuomiSocketLog.getInstance().logInFileRec(String.format("outPutRecData  ReadPartData nRemainLen=%d", (nRemainLen - nWantReadLen)));
        return nWantReadLen;
    }


    /**
     * 从此输入流中跳过并丢弃 n 个字节。
     */
    public long skip(long n) throws IOException {
        return super.skip(n);
    }

    /**
     * @return 稍后从此输入流中读取（或跳过）不会被阻塞的字节数的估计值。
     * @throws IOException IO 错误发生时抛出。
     */
    public int available() throws IOException {
        // Counts bytes waiting in the raw ciphertext stream, not decrypted bytes held in
        // jTdxBufferUtil.
        return inputStream.available();
    }

    /**
     * 标记输入流中此点的当前位置。
     *
     * @param readlimit 一个整数，它告诉此输入流允许多少个字节在标记位置失效前读入。
     */
    public synchronized void mark(int readlimit) {
        // Marks the raw ciphertext stream; decrypted bytes already held in jTdxBufferUtil are
        // outside the mark.
        inputStream.mark(readlimit);
    }

    /**
     * 将此流重新定位到上次标记过的位置。
     *
     * @throws IOException IO 错误发生时抛出。
     */
    public synchronized void reset() throws IOException {
        inputStream.reset();
    }

    /**
     * 测试此 InputStream 是否支持 mark 和 reset 方法。
     *
     * @return 如果此流类型支持 mark 和 reset 方法，则返回 true；否则，返回 false。
     */
    public boolean markSupported() {
        return inputStream.markSupported();
    }

    /**
     * 关闭此输入流并释放与该流关联的所有系统资源。
     */
    public void close() throws IOException {
        super.close();
        // Closing a socket's stream also closes the socket, as java.net.Socket defines.
        inputStream.close();
    }

    protected InputStream getInputStream() {
        return inputStream;
    }


    @Override
    public int read() throws IOException {
        return -1;
    }
}
