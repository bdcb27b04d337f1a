/*
 * Callback through which PbSDK.verifyFaceCallback forwards a face verification result code and
 * description.
 */
package com.galrero.pbmobile.sdk;

public interface PbZSVerifyCallBack {
    void verifyFaceCallback(final int isSuccess, String error) ;
}
