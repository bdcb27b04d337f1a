package com.galrero.pbkit.network.httputils;

import java.io.IOException;

/**
 * An HTTP answer with an error status (300 or above).
 */
public class PbHttpResponseException extends IOException {
    private final int statusCode;

    public PbHttpResponseException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
