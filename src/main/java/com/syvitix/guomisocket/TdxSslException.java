/*
 * IOException subtype that TdxOutputStream throws when the session is down or encryption fails.
 */
package com.syvitix.guomisocket;

import java.io.IOException;

public class TdxSslException extends IOException {

    public TdxSslException() {
    }

    public TdxSslException(String msg) {
        super(msg);
    }

    public TdxSslException(String msg, Throwable source) {
        super(msg, source);
    }

    public TdxSslException(Throwable source) {
        super(source);
    }
}
