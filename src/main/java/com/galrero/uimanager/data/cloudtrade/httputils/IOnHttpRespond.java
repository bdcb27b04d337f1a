package com.galrero.uimanager.data.cloudtrade.httputils;

/**
 * Callback of an HTTP request: the status line, a received message, or an error.
 */
public interface IOnHttpRespond {
    void onResponse(int code, String message, String contentType);

    void onMsgReceived(String body, int code, String message);

    void onError(Exception e);
}
