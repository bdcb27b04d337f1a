package com.galrero.uimanager.sdk;

/**
 * The host app's trace of trade requests: the trace id of the next request, and an answer to
 * record (trace id, request id, status, message, data).
 */
public interface PbJYLogInterface {
    String GetTraceID();

    boolean UploadRspData(String traceId, String id, String status, String msg, String data);
}
