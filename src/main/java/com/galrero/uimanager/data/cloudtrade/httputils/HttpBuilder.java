package com.galrero.uimanager.data.cloudtrade.httputils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * An HTTP request over a plain connection.
 */
public class HttpBuilder extends BaseHttpBuilder<HttpURLConnection> {
    public HttpBuilder(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    public HttpURLConnection getHttpConn(String url) throws Exception {
        return (HttpURLConnection) new URL(url).openConnection();
    }

    @Override
    public boolean isDoInput() {
        return true;
    }
}
