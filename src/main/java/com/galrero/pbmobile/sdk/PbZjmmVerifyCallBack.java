/*
 * Callback through which PbSDK.pwEncryptVerifyCallBack forwards an account and its secret string.
 */
package com.galrero.pbmobile.sdk;

public interface PbZjmmVerifyCallBack {
    void verifyCallback(String userAccount,String secretString);
}
