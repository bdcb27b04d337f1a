package com.zaldetro.app.thirdlib.walle;

/** The APK has no APK Signing Block to carry the channel payload. */
public class SignatureNotFoundException extends Exception {
    public SignatureNotFoundException(String message) {
        super(message);
    }
}
