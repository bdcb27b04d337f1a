package com.wellebex.obmbase.util;

import android.os.AsyncTask;

import com.wellebex.obmbase.callback.IOBMPluginCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * An HTTP request for a page: {url, method (GET by default), headers {..}, body (text or JSON),
 * timeout (ms)}. Answers {statusCode, data} on success (2xx), else fails with the status.
 */
public class NetworkAsyncTask extends AsyncTask<JSONObject, Void, JSONObject> {
    private final IOBMPluginCallback callback;

    public NetworkAsyncTask(IOBMPluginCallback callback) {
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(JSONObject... params) {
        JSONObject p = params[0], result = new JSONObject();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(p.getString("url")).openConnection();
            String method = p.optString("method", "GET").toUpperCase();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(p.optInt("timeout", 30000));
            conn.setReadTimeout(p.optInt("timeout", 30000));
            JSONObject headers = p.optJSONObject("headers");
            if (headers != null) {
                for (Iterator<String> it = headers.keys(); it.hasNext(); ) {
                    String k = it.next();
                    conn.setRequestProperty(k, headers.optString(k));
                }
            }
            Object body = p.opt("body");
            if (body != null && !"GET".equals(method)) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                in.close();
            }
            result.put("statusCode", status);
            result.put("data", new String(buf.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            try {
                result.put("statusCode", -1);
                result.put("data", String.valueOf(e.getMessage()));
            } catch (Exception ignored) {
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        int status = result.optInt("statusCode");
        if (status >= 200 && status < 300) {
            callback.sendSuccessInfoJavascript(result);
        } else {
            callback.sendFailInfoJavascript(result.optString("data"), String.valueOf(status), String.valueOf(status), result.optString("data"));
        }
    }
}
