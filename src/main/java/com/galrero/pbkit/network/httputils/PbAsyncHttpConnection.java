/*
 * Runs HTTP requests through HttpURLConnection and reports each outcome to a
 * PbAsyncHttpResponseHandler. Every public method funnels into the seven-argument submit, which
 * builds one task. The task posts a start message, opens the connection with the current timeout
 * and headers, and writes the body from a ready entity or from the parameters. It then posts
 * upload progress, reads the whole response into memory and hands the status, content type, body
 * and any error to the handler. Tasks run on a shared cached thread pool, or on the caller's
 * thread when a GET asks to be synchronous.
 */
package com.galrero.pbkit.network.httputils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP requests made on worker threads; the outcome goes to the response handler on its own
 * thread. Headers are optional; bodies are parameters (form or multipart) or a text with its
 * content type.
 */
public class PbAsyncHttpConnection {
    /**
     * Shared by all instances; a cached pool starts a new thread when none is idle, so concurrent
     * requests do not wait behind each other.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    /**
     * Connect and read timeout in milliseconds, each applied separately; 20000 is 20 seconds
     * unless setTimeout changes it.
     */
    private int timeout = 20000;

    public void setTimeout(int timeoutMs) {
        // Zero or negative values are ignored and the previous timeout stays.
        if (timeoutMs > 0) timeout = timeoutMs;
    }

    public void get(String url, PbAsyncHttpResponseHandler handler) {
        get(null, url, null, null, handler);
    }

    public void get(String url, Map<String, String> headers, PbAsyncHttpResponseHandler handler) {
        get(null, url, headers, null, handler);
    }

    /** A GET with its parameters added to the query string. */
    public void get(String url, PbRequestParams params, PbAsyncHttpResponseHandler handler) {
        get(null, url, null, params, handler);
    }

    public void get(Context context, String url, Map<String, String> headers, PbRequestParams params, PbAsyncHttpResponseHandler handler) {
        get(context, url, headers, params, handler, false);
    }

    /**
     * A GET; with {@code synchronous} true it runs on the calling thread (which must then not be
     * the main thread) and the handler has its outcome when this returns.
     */
    public void get(Context context, String url, Map<String, String> headers, PbRequestParams params,
                    PbAsyncHttpResponseHandler handler, boolean synchronous) {
        // Null or empty params give an empty query, so the url is then used as it stands.
        String query = params == null ? "" : params.getParamString();
        String full = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        // The parameters are already folded into the url, so no body is sent.
        submit("GET", full, headers, null, null, handler, synchronous);
    }

    /** A GET whose body is kept as bytes. */
    public void download(String url, PbBinaryHttpResponseHandler handler) {
        submit("GET", url, null, null, null, handler);
    }

    public void post(String url, PbRequestParams params, PbAsyncHttpResponseHandler handler) {
        submit("POST", url, null, params, null, handler);
    }

    public void post(Context context, String url, String body, String contentType, PbAsyncHttpResponseHandler handler) {
        post(context, url, null, body, contentType, handler);
    }

    public void post(Context context, String url, Map<String, String> headers, String body, String contentType, PbAsyncHttpResponseHandler handler) {
        // The string body is encoded as UTF-8 and sent with the content type the caller gives.
        submit("POST", url, headers, null, text(body, contentType), handler);
    }

    public void put(String url, PbRequestParams params, PbAsyncHttpResponseHandler handler) {
        submit("PUT", url, null, params, null, handler);
    }

    public void put(Context context, String url, Map<String, String> headers, String body, String contentType, PbAsyncHttpResponseHandler handler) {
        submit("PUT", url, headers, null, text(body, contentType), handler);
    }

    public void delete(Context context, String url, Map<String, String> headers, PbAsyncHttpResponseHandler handler) {
        submit("DELETE", url, headers, null, null, handler);
    }

    private static PbSimpleHttpEntry text(String body, String contentType) {
        // A null body becomes an empty array, so the request still has an entity and is sent with
        // output enabled and a zero-length body.
        return new PbSimpleHttpEntry(body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8), contentType);
    }

    private void submit(String method, String url, Map<String, String> headers, PbRequestParams params,
                        PbSimpleHttpEntry entity, PbAsyncHttpResponseHandler handler) {
        submit(method, url, headers, params, entity, handler, false);
    }

    private void submit(String method, String url, Map<String, String> headers, PbRequestParams params,
                        PbSimpleHttpEntry entity, PbAsyncHttpResponseHandler handler, boolean synchronous) {
        // The timeout is read once here, so a later setTimeout does not change a request already
        // submitted.
        final int timeoutMs = timeout;
        Runnable task = () -> {
            // The start message is posted from the worker thread and reaches the handler on its
            // own looper thread.
            if (handler != null) handler.post(PbAsyncHttpResponseHandler.START_MESSAGE, null);
            HttpURLConnection conn = null;
            int status = 0;
            String contentType = null;
            byte[] body = null;
            Throwable error = null;
            try {
                // An explicit entity wins over params. Building the entity from params can throw
                // an IOException while the files are read, and that exception becomes the
                // request's error.
                PbSimpleHttpEntry e = entity != null ? entity : params != null ? params.getEntity() : null;
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod(method);
                conn.setConnectTimeout(timeoutMs);
                conn.setReadTimeout(timeoutMs);
                if (headers != null) {
                    for (Map.Entry<String, String> h : headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
                }
                if (e != null) {
                    conn.setDoOutput(true);
                    // Content-Type is set only when the entity has one; otherwise
                    // HttpURLConnection uses its own default.
                    if (e.getContentType() != null) conn.setRequestProperty("Content-Type", e.getContentType());
                    long start = System.currentTimeMillis();
                    try (OutputStream out = conn.getOutputStream()) {
                        e.writeTo(out);
                    }
                    // Clamped to at least 1 ms, so a very fast write cannot divide by zero in the
                    // speed.
                    long ms = Math.max(1, System.currentTimeMillis() - start);
                    if (handler != null) {
                        // Progress is reported once, after the whole body is written, so total and
                        // written are both the full length; e.g. 5000 bytes in 250 ms gives 5000 *
                        // 1000 / 250 = 20000 bytes per second.
                        handler.post(PbAsyncHttpResponseHandler.PROGRESS_MESSAGE,
                                new long[]{e.getContentLength(), e.getContentLength(), e.getContentLength() * 1000 / ms});
                    }
                }
                // Reading the response code sends the request and waits for the answer; timeouts
                // and connection errors are thrown here.
                status = conn.getResponseCode();
                contentType = conn.getContentType();
                // Statuses of 400 and above read the error stream, which may be null when there is
                // no error body.
                InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                if (in != null) {
                    ByteArrayOutputStream bo = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
                    in.close();
                    // The whole body is held in memory before it is handed on.
                    body = bo.toByteArray();
                }
            } catch (Throwable t) {
                // Any failure, including a malformed url or a non-HTTP connection that fails the
                // cast, is captured instead of thrown, so a non-null handler always gets a result.
                error = t;
            } finally {
                // The connection is released on both the success and the failure path.
                if (conn != null) conn.disconnect();
            }
            // The status stays 0 and the body null when the request failed before any response
            // arrived; sendResult then reports a failure.
            if (handler != null) handler.sendResult(status, contentType, body, error);
        };
        // In synchronous mode the whole task, network included, runs on the calling thread before
        // this returns.
        if (synchronous) task.run();
        else POOL.execute(task);
    }
}
