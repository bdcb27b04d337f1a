package com.galrero.h5browser.engine.interfaces.ws;

/**
 * JS calls of the web-service module: HTTP(S) requests and downloads for the page, with optional host-name and certificate checks.
 */
public interface WSInterface {
    int httpOrHttpsRequest(String url, String method, String postData, int contentType, String reqHead);
    int webServiceRequest(String url, String method, String postData, int contentType, String reqHead);
    int httpOrHttpsDownload(String downloadUrl, String webName);
    boolean downloadFileExist(String webName, String strUrl);
    void setNameVerifierIntercepter(PbHostnameVerifierInterceptor interceptor);
    void setTrustManagerIntercepter(PbTrustManagerInterceptor interceptor);
}
