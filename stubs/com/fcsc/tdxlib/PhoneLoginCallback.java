// Stand-in for the one-tap phone-login SDK's callback (the SDK is not served).
package com.fcsc.tdxlib;

public interface PhoneLoginCallback {
    void onSucceed(String json);

    void onFailed();
}
