package com.galrero.uimanager.data.cloudtrade.httputils;

/**
 * Callback of an HTTP request whose body is kept as bytes; each step does nothing unless
 * overridden.
 */
public class BytesHttpResponse {
    public void onResponse(int code, String message, String contentType) {
    }

    public void onBytesReceived(byte[] data, int code, String message) {
    }

    public void onError(Exception e) {
    }
}
