package com.galrero.uimanager.data.cloudtrade.httputils;

import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * An HTTP request over TLS; the server's certificates are checked against the app's own
 * (PbHttpUtils.checkSSLCertificate).
 */
public class HttpsBuilder extends BaseHttpBuilder<HttpsURLConnection> {
    public HttpsBuilder(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    public HttpsURLConnection getHttpConn(String url) throws Exception {
        return (HttpsURLConnection) new URL(url).openConnection();
    }

    @Override
    public boolean isDoInput() {
        return true;
    }

    @Override
    public void setupSecurityMethods(HttpsURLConnection conn) throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
                PbHttpUtils.checkSSLCertificate(chain);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }}, null);
        conn.setSSLSocketFactory(context.getSocketFactory());
    }
}
