/*
 * Holds a request body fully in memory together with its content type. A null array becomes an
 * empty one, so getContentLength and writeTo work on every instance.
 */
package com.galrero.pbkit.network.httputils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The body of a request: its bytes and content type.
 */
public class PbSimpleHttpEntry {
    private final byte[] content;
    private final String contentType;

    public PbSimpleHttpEntry(byte[] content, String contentType) {
        this.content = content == null ? new byte[0] : content;
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public long getContentLength() {
        return content.length;
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
    }
}
