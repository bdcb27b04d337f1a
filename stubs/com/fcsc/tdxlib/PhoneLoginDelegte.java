// Stand-in for the one-tap phone-login SDK (a sign-in service that is not served and is not rebuilt).
package com.fcsc.tdxlib;

/**
 * Without the carrier's sign-in service there is no phone number to confirm, so every login
 * attempt ends in onFailed.
 */
public final class PhoneLoginDelegte {
    public static final PhoneLoginDelegte INSTANCE = new PhoneLoginDelegte();

    private PhoneLoginDelegte() {
    }

    public void phoneLogin(PhoneLoginCallback callback) {
        if (callback != null) {
            callback.onFailed();
        }
    }
}
