package com.galrero.h5browser.engine.interfaces.ws;

import javax.net.ssl.SSLSession;

/**
 * A host app's own check of the host name of a web-service request's server.
 */
public interface PbHostnameVerifierInterceptor {
    boolean verify(String hostname, SSLSession session);
}
