package com.galrero.pbkit.network.httputils;

import android.os.Message;

/**
 * A response handler that keeps the body as bytes; with allowed content types given, an answer
 * of another type is a failure.
 */
public abstract class PbBinaryHttpResponseHandler extends PbAsyncHttpResponseHandler {
    private final String[] mAllowedContentTypes;

    public PbBinaryHttpResponseHandler() {
        this(null);
    }

    public PbBinaryHttpResponseHandler(String[] allowedContentTypes) {
        mAllowedContentTypes = allowedContentTypes;
    }

    public void onSuccess(byte[] data) {
    }

    public void onSuccess(int statusCode, byte[] data) {
        onSuccess(data);
    }

    @Override
    protected void handleSuccess(int statusCode, byte[] body) {
        onSuccess(statusCode, body == null ? new byte[0] : body);
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    @Override
    protected boolean acceptContentType(String contentType) {
        if (mAllowedContentTypes == null) return true;
        for (String t : mAllowedContentTypes) {
            if (t.equalsIgnoreCase(contentType)) return true;
        }
        return false;
    }
}
