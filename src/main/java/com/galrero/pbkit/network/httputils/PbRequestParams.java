/*
 * Collects text values and files in insertion order and turns them into a query string or a
 * request body. Without files, getEntity sends the same url-encoded text that getParamString
 * returns. With files, getEntity builds a multipart body in memory under a fresh boundary, with
 * all values first and then each file's bytes.
 */
package com.galrero.pbkit.network.httputils;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of a request: text values, and files to upload. Without files they are sent as a
 * url-encoded form (or query), with files as multipart/form-data.
 */
public class PbRequestParams {
    /**
     * Linked maps keep the order in which parameters were put; putting a key again replaces its
     * value in its first position.
     */
    private final Map<String, String> values = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, String> fileTypes = new LinkedHashMap<>();

    public void put(String key, Object value) {
        // Null keys or values are dropped silently; other values are stored as their
        // String.valueOf text.
        if (key != null && value != null) values.put(key, String.valueOf(value));
    }

    public void put(String key, File file, String contentType) throws FileNotFoundException {
        // A missing path, or one that is not a regular file such as a directory, is rejected
        // before anything is stored.
        if (file != null && !file.isFile()) throw new FileNotFoundException(file.getPath());
        if (key != null && file != null) {
            files.put(key, file);
            fileTypes.put(key, contentType == null ? "application/octet-stream" : contentType);
        }
    }

    /** The values as a url-encoded query (without '?'). */
    public String getParamString() {
        Uri.Builder b = new Uri.Builder();
        // Uri.Builder percent-encodes each key and value.
        for (Map.Entry<String, String> e : values.entrySet()) b.appendQueryParameter(e.getKey(), e.getValue());
        String q = b.build().getEncodedQuery();
        // With no values the encoded query is null, and an empty string is returned instead.
        return q == null ? "" : q;
    }

    public PbSimpleHttpEntry getEntity() throws IOException {
        if (files.isEmpty()) {
            return new PbSimpleHttpEntry(getParamString().getBytes(StandardCharsets.UTF_8), "application/x-www-form-urlencoded");
        }
        // The boundary is derived from the nano clock, so it changes from one call to the next.
        String boundary = "----PbBoundary" + Long.toHexString(System.nanoTime());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : values.entrySet()) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n");
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                    + e.getValue().getName() + "\"\r\nContent-Type: " + fileTypes.get(e.getKey()) + "\r\n\r\n");
            // The file is read in full when the entity is built, not when it is sent.
            try (InputStream in = new FileInputStream(e.getValue())) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            }
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
        return new PbSimpleHttpEntry(out.toByteArray(), "multipart/form-data; boundary=" + boundary);
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.write(b, 0, b.length);
    }
}
