package com.galrero.h5browser.engine.interfaces.ws;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * A host app's own check of the certificates of a web-service request's server.
 */
public interface PbTrustManagerInterceptor {
    void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException;
}
