/*
 * Wraps one connection of the subclass's HttpURLConnection type to send a GET, POST, PUT or DELETE
 * request and read the reply as text or raw bytes. The constructor appends the query string, gets
 * the connection from the subclass and sets timeouts. Every request method then follows the same
 * steps: set the method and output flag, call setupSecurityMethods for HTTPS, connect, write an
 * optional body, store the status in responseCode and responseMsg, and read the body. Callbacks
 * hear the status first, then an error or the received data, and the method returns null on any
 * failure. Because the method can't be reset once a connection has connected, each instance serves
 * a single request.
 */
package com.galrero.uimanager.data.cloudtrade.httputils;

import android.text.TextUtils;

import com.galrero.pbkit.network.httputils.PbHttpResponseException;
import com.galrero.pbkit.network.httputils.PbSimpleHttpEntry;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import net.minidev.json.JSONObject;

/**
 * 构建HTTP请求
 * Build http request
 */
public abstract class BaseHttpBuilder<HTTPCONN extends HttpURLConnection> {
    /**
     * Created once in the constructor and used by every request method; request properties and
     * timeouts must be set on it before a request method connects it.
     */
    public HTTPCONN httpConn;
    /**
     * Last body read by get, post, put or delete, with line breaks removed; the byte-returning
     * methods never set it.
     */
    public String result;
    /**
     * Stays 0 if a request fails before the status is read.
     */
    public int responseCode;
    public String responseMsg;
    /**
     * Full request address, including any query string built from the constructor's params.
     */
    public String url;
    public long connectTime;

    /**
     * Called from the base constructor, so a subclass's own instance fields are not yet
     * initialized when this runs.
     */
    public abstract HTTPCONN getHttpConn(String url) throws Exception;

    /**
     * Also called during base construction, with the same limit on subclass fields.
     */
    public abstract boolean isDoInput();

    public BaseHttpBuilder(String url) {
        this(url, null);
    }

    public BaseHttpBuilder(String url, Map<String, String> params) {
        this.url = url + buildQuery(params);
        try {
            httpConn = getHttpConn(this.url);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        // Read and connect timeouts both start at 20000 ms. setConnectTimeout can replace the
        // connect timeout before a request is made.
        httpConn.setReadTimeout(20000);
        httpConn.setConnectTimeout(20000);
        httpConn.setDoInput(isDoInput());
    }

    /**
     * No-op by default. It is called only for HttpsURLConnection instances, after the method is
     * set and before connect, so a subclass can configure the connection while it is still
     * unconnected.
     */
    public void setupSecurityMethods(HTTPCONN httpConn) throws Exception {
    }

    /**
     * 设置http请求连接的属性
     * set http request property
     *
     * @param key   key
     * @param value value
     */
    public BaseHttpBuilder setRequestProperty(String key, String value) {
        // HttpURLConnection throws IllegalStateException if this is called after a request method
        // has connected. Call it first and chain on the returned builder.
        httpConn.setRequestProperty(key, value);
        return this;
    }

    /**
     * 设置http连接时超时时间,单位毫秒
     * set connect timeout ,unit ms
     */
    public void setConnectTimeout(int timMillis) {
        // A null connection or a timeout of zero or below is silently ignored, so the 20000 ms
        // default stays in place.
        if (httpConn != null) {
            if (timMillis > 0) {
                httpConn.setConnectTimeout(timMillis);
            }
        }
    }

    /**
     * 执行http请求,get方式
     * auth http request by get method
     *
     * @return 返回结果 response
     */
    public String get(IOnHttpRespond iOnHttpRespond) {
        // An empty url returns null at once, without calling any callback.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        BufferedReader reader = null;
        try {
            // Throws IllegalStateException if this builder has already been used, which the catch
            // turns into onError and null.
            httpConn.setRequestMethod("GET");
            if (httpConn instanceof HttpsURLConnection) {
                setupSecurityMethods(httpConn);
            }
            httpConn.setDoOutput(false);
            // 使用指定的超时值建立到此URLConnection引用的资源的通信链接
            httpConn.connect();
            responseCode = httpConn.getResponseCode();
            responseMsg = httpConn.getResponseMessage();
            // The status is passed to the callback before the body is read. With no callback,
            // error codes are not checked here. In that case getInputStream throws for codes of
            // 400 and up, and the catch handles it.
            if (iOnHttpRespond != null) {
                iOnHttpRespond.onResponse(responseCode, responseMsg, httpConn.getContentType());
                // HTTP_MULT_CHOICE is 300, so any code of 300 or above counts as a failure and no
                // body is read.
                if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                    iOnHttpRespond.onError(new PbHttpResponseException(responseCode, responseMsg));
                    return null;
                }
            }
            reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
            StringBuilder resp = new StringBuilder();
            String line;
            // readLine drops line terminators, so a body "a\nb" becomes "ab".
            while ((line = reader.readLine()) != null) {
                resp.append(line);
            }
            // Stored before the callback runs, so getResponse already returns it inside
            // onMsgReceived.
            result = resp.toString();
            if (iOnHttpRespond != null) {
                iOnHttpRespond.onMsgReceived(result, responseCode, responseMsg);
            }
            return resp.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (iOnHttpRespond != null) {
                iOnHttpRespond.onError(e);
            }
            return null;
        } finally {
            // Runs on the early returns as well, so the reader and connection reach closeStream on
            // every path.
            PbHttpUtils.closeStream(httpConn, reader);
        }
    }

    /**
     * 执行http请求,get方式
     * auth http request by get method
     */
    public byte[] getStream(BytesHttpResponse iResponse) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        InputStream in = null;
        // Holds the whole body in memory. The byte methods never store it in a field; it is only
        // returned and passed to onBytesReceived.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            httpConn.setRequestMethod("GET");
            if (httpConn instanceof HttpsURLConnection) {
                setupSecurityMethods(httpConn);
            }
            httpConn.setDoOutput(false);
            // 使用指定的超时值建立到此URLConnection引用的资源的通信链接
            httpConn.connect();
            responseCode = httpConn.getResponseCode();
            responseMsg = httpConn.getResponseMessage();
            if (iResponse != null) {
                iResponse.onResponse(responseCode, responseMsg, httpConn.getContentType());
                if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                    iResponse.onError(new PbHttpResponseException(responseCode, responseMsg));
                    return null;
                }
            }
            in = httpConn.getInputStream();
            byte[] buf = new byte[4096];
            int len = -1;
            // Reads at most 4096 bytes at a time and copies only the len bytes actually read. For
            // example, 10000 bytes may arrive as reads of 4096, 4096 and 1808.
            while ((len = in.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, len);
            }
            byte[] data = out.toByteArray();
            if (iResponse != null) {
                iResponse.onBytesReceived(data, responseCode, responseMsg);
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            if (iResponse != null) {
                iResponse.onError(e);
            }
            return null;
        } finally {
            PbHttpUtils.closeStream(httpConn, out, in);
        }
    }


    /**
     * Unlike get, this does not check for an empty url. setDoOutput(true) must come before connect
     * or getOutputStream will fail.
     */
    public String post(PbSimpleHttpEntry params, IOnHttpRespond iOnHttpRespond) {
        BufferedReader reader = null;
        BufferedOutputStream out = null;
        try {
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod("POST");
            if (httpConn instanceof HttpsURLConnection) {
                setupSecurityMethods(httpConn);
            }
            httpConn.connect();
            // A null entry opens no output stream and sends an empty body, even though output was
            // enabled.
            if (params == null) {
                out = null;
            } else {
                out = new BufferedOutputStream(httpConn.getOutputStream());
            }
            // A failure while writing the body is reported once here and returns null. The status
            // is never read in that case.
            try {
                if (params != null) {
                    params.writeTo(out);
                    out.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (iOnHttpRespond != null) {
                    iOnHttpRespond.onError(e);
                }
                return null;
            }

            // getResponseCode finishes sending the request, so the body must already be written
            // and flushed.
            responseCode = httpConn.getResponseCode();
            responseMsg = httpConn.getResponseMessage();
            if (iOnHttpRespond != null) {
                iOnHttpRespond.onResponse(responseCode, responseMsg, httpConn.getContentType());
                if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                    iOnHttpRespond.onError(new PbHttpResponseException(responseCode, responseMsg));
                    return null;
                }
            }
            InputStream inputStream = httpConn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder resp = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                resp.append(line);
            }
            result = resp.toString();
            if (iOnHttpRespond != null) {
                iOnHttpRespond.onMsgReceived(result, responseCode, responseMsg);
            }
            return resp.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (iOnHttpRespond != null) {
                iOnHttpRespond.onError(e);
            }
            return null;
        } finally {
            // Closes in reader, output, connection order.
            PbHttpUtils.closeStream(reader, out, httpConn);
        }

    }

    /**
     * Byte-returning version of post(PbSimpleHttpEntry, ...): same body and status handling, with
     * the response collected in 4096-byte chunks.
     */
    public byte[] postStream(PbSimpleHttpEntry params, BytesHttpResponse iResponse) {
        InputStream in = null;
        BufferedOutputStream out = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod("POST");
            if (httpConn instanceof HttpsURLConnection) {
                setupSecurityMethods(httpConn);
            }
            httpConn.connect();
            if (params == null) {
                out = null;
            } else {
                out = new BufferedOutputStream(httpConn.getOutputStream());
            }
            try {
                if (params != null) {
                    params.writeTo(out);
                    out.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (iResponse != null) {
                    iResponse.onError(e);
                }
                return null;
            }

            responseCode = httpConn.getResponseCode();
            responseMsg = httpConn.getResponseMessage();
            if (iResponse != null) {
                iResponse.onResponse(responseCode, responseMsg, httpConn.getContentType());
                if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                    iResponse.onError(new PbHttpResponseException(responseCode, responseMsg));
                    return null;
                }
            }
            in = httpConn.getInputStream();
            byte[] buf = new byte[4096];
            int len = -1;
            while ((len = in.read(buf, 0, buf.length)) != -1) {
                output.write(buf, 0, len);
            }
            // This local result shadows the field, so the field keeps its previous value.
            byte[] result = output.toByteArray();
            if (iResponse != null) {
                iResponse.onBytesReceived(result, responseCode, responseMsg);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            if (iResponse != null) {
                iResponse.onError(e);
            }
            return null;
        } finally {
            PbHttpUtils.closeStream(in, out, output, httpConn);
        }

    }

    /**
     * True for null, an empty Collection or an empty Map. Any other object, even an empty String,
     * returns false.
     */
    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof Collection) {
            return ((Collection) o).size() == 0;
        }
        if (o instanceof Map) {
            return ((Map) o).isEmpty();
        }
        return false;
    }

    /**
     * Keys and values are appended exactly as given, in the map's iteration order. Example: {a=1,
     * b=2} gives "?a=1&b=2". An empty or null map gives "", so the url is unchanged.
     */
    public final String buildQuery(Map<String, String> params) {
        if (isEmpty(params)) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        query.append("?");
        for (Map.Entry<String, String> param : params.entrySet()) {
            String key = param.getKey();
            String value = param.getValue();
            query.append(key);
            query.append("=");
            query.append(value);
            query.append("&");
        }
        // Removes the trailing '&' left by the last entry. The map is non-empty here, so at least
        // one '&' exists.
        query.deleteCharAt(query.length() - 1);
        return query.toString();
    }


    public String post(JSONObject json, String bodyParams, IOnHttpRespond iOnHttpRespond) {
        // The match ignores case, so "String" or "STRING" chooses the writer path. Any other
        // value, including null, falls back to post(JSONObject, IOnHttpRespond).
        if (!"string".equalsIgnoreCase(bodyParams)) {
            return post(json, iOnHttpRespond);
        }
        // json is serialized outside any try block, so an exception from it reaches the caller
        // rather than the callback.
        return post(json.toJSONString(), bodyParams, iOnHttpRespond);
    }

    /**
     * With "string" the body goes through an OutputStreamWriter; otherwise it is delegated to
     * post(String, IOnHttpRespond), which writes getBytes(). Both use the platform default
     * charset, which is UTF-8 on Android.
     */
    public String post(String content, String bodyParams, IOnHttpRespond iOnHttpRespond) {
        if (!"string".equalsIgnoreCase(bodyParams)) {
            return post(content, iOnHttpRespond);
        }
        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod("POST");
            if (httpConn instanceof HttpsURLConnection) {
                setupSecurityMethods(httpConn);
            }
            httpConn.connect();
            // Null or empty content means no writer is created and no body is sent.
            if (TextUtils.isEmpty(content)) {
                writer = null;
            } else {
                writer = new BufferedWriter(new OutputStreamWriter(
                        httpConn.getOutputStream()));
            }
            try {
                if (!TextUtils.isEmpty(content)) {
                    writer.write(content);
                    writer.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (iOnHttpRespond != null) {
                    iOnHttpRespond.onError(e);
                }
                return null;
            }

            responseCode = httpConn.getResponseCode();
            responseMsg = httpConn.getResponseMessage();
            if (iOnHttpRespond != null) {
                iOnHttpRespond.onResponse(responseCode, responseMsg, httpConn.getContentType());
                if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                    iOnHttpRespond.onError(new PbHttpResponseException(responseCode, responseMsg));
                    return null;
                }
            }
            reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));

            StringBuilder resp = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                resp.append(line);
            }
            result = resp.toString();
            if (iOnHttpRespond != null) {
                iOnHttpRespond.onMsgReceived(result, responseCode, responseMsg);
            }
            return resp.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (iOnHttpRespond != null) {
                iOnHttpRespond.onError(e);
            }
            return null;
        } finally {
            PbHttpUtils.closeStream(reader, writer, httpConn);
        }

    }

    /**
     * Serializes the JSON and sends it as a byte body through post(String, IOnHttpRespond).
     */
    public String post(JSONObject json, IOnHttpRespond iOnHttpRespond) {
        return post(json.toJSONString(), iOnHttpRespond);
    }

    public String post(String content, IOnHttpRespond iOnHttpRespond) {
        BufferedReader reader = null;
        BufferedOutputStream out = null;
        try {
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod("POST");
            if (httpConn instanceof HttpsURLConnection) {
                setupSecurityMethods(httpConn);
            }
            httpConn.connect();
            // The output stream is opened only when there is content, so an empty string sends a
            // POST with no body.
            if (TextUtils.isEmpty(content)) {
                out = null;
            } else {
                out = new BufferedOutputStream(httpConn.getOutputStream());
            }
            try {
                if (!TextUtils.isEmpty(content)) {
                    // getBytes() uses the platform default charset.
                    out.write(content.getBytes());
                    out.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (iOnHttpRespond != null) {
                    iOnHttpRespond.onError(e);
                }
                return null;
            }

            responseCode = httpConn.getResponseCode();
            responseMsg = httpConn.getResponseMessage();
            if (iOnHttpRespond != null) {
                iOnHttpRespond.onResponse(responseCode, responseMsg, httpConn.getContentType());
                if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                    iOnHttpRespond.onError(new PbHttpResponseException(responseCode, responseMsg));
                    return null;
                }
            }
            InputStream inputStream = httpConn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder resp = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                resp.append(line);
            }
            result = resp.toString();
            if (iOnHttpRespond != null) {
                iOnHttpRespond.onMsgReceived(result, responseCode, responseMsg);
            }
            return resp.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (iOnHttpRespond != null) {
                iOnHttpRespond.onError(e);
            }
            return null;
        } finally {
            PbHttpUtils.closeStream(reader, out, httpConn);
        }

    }

    /**
     * Same request steps as post(String, IOnHttpRespond), but the response is returned as raw
     * bytes through onBytesReceived and the result field is not updated.
     */
    public byte[] postStream(String content, BytesHttpResponse iResponse) {
        InputStream in = null;
        BufferedOutputStream out = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod("POST");
            if (httpConn instanceof HttpsURLConnection) {
                setupSecurityMethods(httpConn);
            }
            httpConn.connect();
            if (TextUtils.isEmpty(content)) {
                out = null;
            } else {
                out = new BufferedOutputStream(httpConn.getOutputStream());
            }
            try {
                if (!TextUtils.isEmpty(content)) {
                    out.write(content.getBytes());
                    out.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (iResponse != null) {
                    iResponse.onError(e);
                }
                return null;
            }

            responseCode = httpConn.getResponseCode();
            responseMsg = httpConn.getResponseMessage();
            if (iResponse != null) {
                iResponse.onResponse(responseCode, responseMsg, httpConn.getContentType());
                if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                    iResponse.onError(new PbHttpResponseException(responseCode, responseMsg));
                    return null;
                }
            }
            in = httpConn.getInputStream();
            byte[] buf = new byte[4096];
            int len = -1;
            while ((len = in.read(buf, 0, buf.length)) != -1) {
                output.write(buf, 0, len);
            }
            // This local result hides the field of the same name.
            byte[] result = output.toByteArray();
            if (iResponse != null) {
                iResponse.onBytesReceived(result, responseCode, responseMsg);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            if (iResponse != null) {
                iResponse.onError(e);
            }
            return null;
        } finally {
            PbHttpUtils.closeStream(in, out, output, httpConn);
        }

    }

    /**
     * Same steps as post(String, IOnHttpRespond) with method PUT. Output is always enabled, even
     * when content is empty.
     */
    public String put(String content, IOnHttpRespond iOnHttpRespond) {
        BufferedReader reader = null;
        BufferedOutputStream out = null;
        try {
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod("PUT");
            if (httpConn instanceof HttpsURLConnection) {
                setupSecurityMethods(httpConn);
            }
            httpConn.connect();
            if (TextUtils.isEmpty(content)) {
                out = null;
            } else {
                out = new BufferedOutputStream(httpConn.getOutputStream());
            }
            try {
                if (!TextUtils.isEmpty(content)) {
                    out.write(content.getBytes());
                    out.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (iOnHttpRespond != null) {
                    iOnHttpRespond.onError(e);
                }
                return null;
            }

            responseCode = httpConn.getResponseCode();
            responseMsg = httpConn.getResponseMessage();
            if (iOnHttpRespond != null) {
                iOnHttpRespond.onResponse(responseCode, responseMsg, httpConn.getContentType());
                if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                    iOnHttpRespond.onError(new PbHttpResponseException(responseCode, responseMsg));
                    return null;
                }
            }
            reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));

            StringBuilder resp = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                resp.append(line);
            }
            result = resp.toString();
            if (iOnHttpRespond != null) {
                iOnHttpRespond.onMsgReceived(result, responseCode, responseMsg);
            }
            return resp.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (iOnHttpRespond != null) {
                iOnHttpRespond.onError(e);
            }
            return null;
        } finally {
            PbHttpUtils.closeStream(reader, out, httpConn);
        }
    }

    /**
     * Unlike the other body-sending methods, setDoOutput(true) is called here before connect()
     * only when content is not empty.
     */
    public String delete(String content, IOnHttpRespond iOnHttpRespond) {
        BufferedReader reader = null;
        BufferedOutputStream out = null;
        try {
            // Leaving output off for an empty body lets the connection send a DELETE with no
            // request body.
            httpConn.setDoOutput(!TextUtils.isEmpty(content));
            httpConn.setRequestMethod("DELETE");
            if (httpConn instanceof HttpsURLConnection) {
                setupSecurityMethods(httpConn);
            }
            // 使用指定的超时值建立到此URLConnection引用的资源的通信链接
            httpConn.connect();
            if (TextUtils.isEmpty(content)) {
                out = null;
            } else {
                out = new BufferedOutputStream(httpConn.getOutputStream());
            }
            try {
                if (!TextUtils.isEmpty(content)) {
                    out.write(content.getBytes());
                    out.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (iOnHttpRespond != null) {
                    iOnHttpRespond.onError(e);
                }
                return null;
            }

            responseCode = httpConn.getResponseCode();
            responseMsg = httpConn.getResponseMessage();
            if (iOnHttpRespond != null) {
                iOnHttpRespond.onResponse(responseCode, responseMsg, httpConn.getContentType());
                if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                    iOnHttpRespond.onError(new PbHttpResponseException(responseCode, responseMsg));
                    return null;
                }
            }
            // Read the same way as the other text methods: lines are joined without separators and
            // stored in result.
            reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
            StringBuilder resp = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                resp.append(line);
            }
            result = resp.toString();
            if (iOnHttpRespond != null) {
                iOnHttpRespond.onMsgReceived(result, responseCode, responseMsg);
            }
            return resp.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (iOnHttpRespond != null) {
                iOnHttpRespond.onError(e);
            }
            return null;
        } finally {
            PbHttpUtils.closeStream(reader, out, httpConn);
        }
    }

    /**
     * @return the http connection
     */
    public HTTPCONN getHttpConn() {
        // Returns the live connection, so callers can adjust it before a request method connects
        // it.
        return httpConn;
    }

    /**
     * @return a String
     */
    public String getResponse() {
        // Null until a text request has read a body.
        return result;
    }

    /**
     * @return a int
     */
    public int getResponseCode() {
        // Is 0 until a request has read the status.
        return responseCode;
    }

    public String getResponseMsg() {
        // Null until a request has read the status.
        return responseMsg;
    }

    /**
     * @return a String
     */
    public String getUrl() {
        // Returns the text "url is empty" instead of an empty value, so callers never get an empty
        // string here.
        if (TextUtils.isEmpty(url)) {
            return "url is empty";
        }
        return url;
    }
}
