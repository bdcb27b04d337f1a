package com.galrero.pbmobile.sdk;

/**
 * Error codes handed to the SDK callbacks.
 */
public class PbSDKError {
    /** No phone number was set (PbSdkData.setPhoneNum), so no login can be matched. */
    public static final String ERROR_PHONE_NULL = "ERROR_PHONE_NULL";
    /** PbSDK.initSDK has not finished yet. */
    public static final String ERROR_SDK_NOT_START = "ERROR_SDK_NOT_START";
}
