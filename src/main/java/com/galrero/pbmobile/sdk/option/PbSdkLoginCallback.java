package com.galrero.pbmobile.sdk.option;

/**
 * Result of the SDK's trade login page; onFailure gets one of the PbSDKError codes.
 */
public interface PbSdkLoginCallback {
    void onSuccess();

    void onFailure(String error);
}
