package com.galrero.pbkit.network.httputils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.nio.charset.StandardCharsets;

/**
 * Receives the outcome of a PbAsyncHttpConnection request on the thread that made the handler
 * (the main thread when that one has no looper): start, upload progress, success with the status
 * and the body as text, failure with the error and any body, and finish. Override the callbacks
 * needed.
 */
public abstract class PbAsyncHttpResponseHandler {
    protected static final int SUCCESS_MESSAGE = 0;
    protected static final int FAILURE_MESSAGE = 1;
    protected static final int START_MESSAGE = 2;
    protected static final int FINISH_MESSAGE = 3;
    protected static final int PROGRESS_MESSAGE = 4;

    private final Handler mHandler;

    public PbAsyncHttpResponseHandler() {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        mHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                PbAsyncHttpResponseHandler.this.handleMessage(msg);
            }
        };
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    /** Upload progress: total bytes, bytes written so far, bytes per second. */
    public void onProgress(long total, long written, long speed) {
    }

    public void onSuccess(String content) {
    }

    public void onSuccess(int statusCode, String content) {
        onSuccess(content);
    }

    public void onFailure(Throwable error) {
    }

    public void onFailure(Throwable error, String content) {
        onFailure(error);
    }

    /** Called on the worker thread with the answer's content type before its body is handed on. */
    protected void sendResponseMessage(String contentType) {
    }

    protected void handleMessage(Message msg) {
        Object[] o;
        switch (msg.what) {
            case SUCCESS_MESSAGE:
                o = (Object[]) msg.obj;
                handleSuccess((Integer) o[0], (byte[]) o[1]);
                break;
            case FAILURE_MESSAGE:
                o = (Object[]) msg.obj;
                onFailure((Throwable) o[0], o[1] == null ? null : new String((byte[]) o[1], StandardCharsets.UTF_8));
                break;
            case START_MESSAGE:
                onStart();
                break;
            case FINISH_MESSAGE:
                onFinish();
                break;
            case PROGRESS_MESSAGE:
                long[] p = (long[]) msg.obj;
                onProgress(p[0], p[1], p[2]);
                break;
        }
    }

    protected void handleSuccess(int statusCode, byte[] body) {
        onSuccess(statusCode, body == null ? null : new String(body, StandardCharsets.UTF_8));
    }

    /** Whether an answer of this content type is accepted. */
    protected boolean acceptContentType(String contentType) {
        return true;
    }

    final void post(int what, Object obj) {
        mHandler.sendMessage(Message.obtain(mHandler, what, obj));
    }

    final void sendResult(int statusCode, String contentType, byte[] body, Throwable error) {
        sendResponseMessage(contentType);
        if (error == null && statusCode >= 300) {
            error = new PbHttpResponseException(statusCode, "HTTP " + statusCode);
        }
        if (error == null && !acceptContentType(contentType)) {
            error = new PbHttpResponseException(statusCode, "Content-Type not allowed: " + contentType);
        }
        if (error == null) {
            post(SUCCESS_MESSAGE, new Object[]{statusCode, body});
        } else {
            post(FAILURE_MESSAGE, new Object[]{error, body});
        }
        post(FINISH_MESSAGE, null);
    }
}
