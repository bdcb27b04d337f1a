/*
 * Robolectric shadow standing in for the HTTP client (curl over GM SSL) of the native guomi
 * library (not rebuilt). A handle (JTdxCurlUtil) collects its options, URL and body; a request
 * opens (or, after a keep-alive answer, reuses) a TdxSocket connected by TdxSocketUtil with the
 * container of TDXGMSESSION_GMCERTCONTAINER (or the host of TDXSESSION_SETSKFHOST), writes the
 * request through the socket's encrypting stream and keeps the raw answer (status line, headers,
 * body). Result 0, or 7 when the connection or handshake failed, 56 when the answer broke off.
 */
package com.syvitix.guomi;

import com.syvitix.guomisocket.TdxSocket;
import com.syvitix.guomisocket.TdxSocketUtil;

import org.json.JSONArray;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@Implements(GuomiJavaBridgeJNI.class)
public class ShadowGuomiJavaBridgeJNI {
    private static class Handle {
        final Map<String, Object> opts = new HashMap<>();
        String url;
        byte[] body;
        byte[] answer;
        TdxSocket socket;
    }

    private static final Map<Long, Handle> sHandles = new HashMap<>();
    private static long sNext = 1;

    private static synchronized Handle H(long ptr) {
        return sHandles.get(ptr);
    }

    /** One request over a new GM SSL connection; the raw answer. */
    public static byte[] Exchange(long ctx, String host, int port, String method, String path, String headers, byte[] body, int timeoutMs) throws Exception {
        TdxSocket socket = Connect(ctx, host, port, timeoutMs);
        try {
            return Request(socket, method, host, path, headers, body);
        } finally {
            socket.close();
        }
    }

    private static TdxSocket Connect(long ctx, String host, int port, int timeoutMs) throws Exception {
        TdxSocket socket = TdxSocketUtil.getInstance().createTdxSocket();
        int rc = TdxSocketUtil.getInstance().connect(socket, host, port, timeoutMs, ctx);
        if (rc != TdxSocketUtil.EN_CONNECTSUC) {
            socket.close();
            throw new java.io.IOException("connect " + rc);
        }
        return socket;
    }

    private static byte[] Request(TdxSocket socket, String method, String host, String path, String headers, byte[] body) throws Exception {
        StringBuilder head = new StringBuilder(method).append(' ').append(path).append(" HTTP/1.1\r\nHost: ").append(host).append("\r\n");
        JSONArray list = new JSONArray(headers == null || headers.isEmpty() ? "[]" : headers);
        for (int i = 0; i < list.length(); i++) head.append(list.optString(i)).append("\r\n");
        head.append("Content-Length: ").append(body == null ? 0 : body.length).append("\r\n\r\n");
        socket.getOutputStream().write(GmStandIn.Cat(head.toString().getBytes(StandardCharsets.UTF_8), body == null ? new byte[0] : body));
        return ReadAnswer(socket.getInputStream());
    }

    /** Reads the header and Content-Length bytes of body. */
    static byte[] ReadAnswer(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int headEnd = -1, need = Integer.MAX_VALUE;
        while (out.size() < need) {
            int n = in.read(buf, 0, buf.length);
            if (n < 0) throw new java.io.EOFException();
            out.write(buf, 0, n);
            if (headEnd < 0) {
                String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
                headEnd = text.indexOf("\r\n\r\n");
                if (headEnd >= 0) {
                    int len = 0;
                    for (String line : text.substring(0, headEnd).split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-length:")) len = Integer.parseInt(line.substring(15).trim());
                    }
                    need = headEnd + 4 + len;
                }
            }
        }
        return out.toByteArray();
    }

    @Implementation
    public static synchronized long new_JTdxCurlUtil() {
        sHandles.put(sNext, new Handle());
        return sNext++;
    }

    @Implementation
    public static void delete_JTdxCurlUtil(long ptr) {
        Handle h;
        synchronized (ShadowGuomiJavaBridgeJNI.class) {
            h = sHandles.remove(ptr);
        }
        if (h != null && h.socket != null) {
            try {
                h.socket.close();
            } catch (Exception ignored) {
            }
        }
    }

    @Implementation
    public static int JTdxCurlUtil_setOpt__SWIG_0(long ptr, JTdxCurlUtil self, String option, int value) {
        return Set(ptr, option, value);
    }

    @Implementation
    public static int JTdxCurlUtil_setOpt__SWIG_1(long ptr, JTdxCurlUtil self, String option, String value, long length) {
        return Set(ptr, option, value == null || value.isEmpty() ? (Object) length : value);
    }

    @Implementation
    public static int JTdxCurlUtil_setOpt__SWIG_2(long ptr, JTdxCurlUtil self, String option, String value) {
        return Set(ptr, option, value);
    }

    private static int Set(long ptr, String option, Object value) {
        Handle h = H(ptr);
        if (h == null) return -1;
        h.opts.put(option, value);
        return 0;
    }

    @Implementation
    public static boolean JTdxCurlUtil_SetURL(long ptr, JTdxCurlUtil self, String url) {
        Handle h = H(ptr);
        try {
            new URL(url);
        } catch (Exception e) {
            return false;
        }
        if (h == null) return false;
        h.url = url;
        return true;
    }

    @Implementation
    public static boolean JTdxCurlUtil_SetPostData(long ptr, JTdxCurlUtil self, long length, byte[] data) {
        Handle h = H(ptr);
        if (h == null) return false;
        h.body = data;
        return true;
    }

    @Implementation
    public static int JTdxCurlUtil_SendGetReq(long ptr, JTdxCurlUtil self) {
        return Send(ptr, "GET");
    }

    @Implementation
    public static int JTdxCurlUtil_SendPostReq(long ptr, JTdxCurlUtil self) {
        return Send(ptr, "POST");
    }

    private static int Send(long ptr, String method) {
        Handle h = H(ptr);
        if (h == null || h.url == null) return -1;
        h.answer = null;
        Object ctx = h.opts.containsKey("TDXGMSESSION_GMCERTCONTAINER") ? h.opts.get("TDXGMSESSION_GMCERTCONTAINER") : h.opts.get("TDXSESSION_SETSKFHOST");
        Object timeout = h.opts.get("TDXGMSESSION_CONNECTTIMEOUT");
        try {
            URL url = new URL(h.url);
            if (h.socket == null || h.socket.isClosed()) {
                int seconds = timeout == null ? 10 : Integer.parseInt(timeout.toString());
                h.socket = Connect(ctx instanceof Long ? (Long) ctx : 0L, url.getHost(), url.getPort() < 0 ? 443 : url.getPort(), Math.max(seconds, 1) * 1000);
            }
        } catch (Exception e) {
            h.socket = null;
            return 7;
        }
        try {
            URL url = new URL(h.url);
            String file = url.getFile().isEmpty() ? "/" : url.getFile();
            h.answer = Request(h.socket, method, url.getHost(), file, (String) h.opts.get("TDXGMSESSION_HTTPHEADER"), "GET".equals(method) ? null : h.body);
            if (!new String(h.answer, StandardCharsets.ISO_8859_1).toLowerCase().contains("connection: keep-alive")) {
                h.socket.close();
                h.socket = null;
            }
            return 0;
        } catch (Exception e) {
            h.socket = null;
            return 56;
        }
    }

    @Implementation
    public static byte[] JTdxCurlUtil_GetRetDataByArray(long ptr, JTdxCurlUtil self, long offset) {
        Handle h = H(ptr);
        if (h == null || h.answer == null || offset >= h.answer.length) return null;
        return java.util.Arrays.copyOfRange(h.answer, (int) offset, h.answer.length);
    }

    @Implementation
    public static String JTdxCurlUtil_GetRetData(long ptr, JTdxCurlUtil self) {
        byte[] b = JTdxCurlUtil_GetRetDataByArray(ptr, self, 0);
        return b == null ? "" : new String(b, StandardCharsets.UTF_8);
    }
}
