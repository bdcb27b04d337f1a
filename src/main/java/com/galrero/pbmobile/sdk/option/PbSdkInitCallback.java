package com.galrero.pbmobile.sdk.option;

/**
 * Result of PbSDK.initSDK: onSuccess carries the page to open after start (JUMP_PAGE, 0 for none)
 * and whether it needs a trade login first.
 */
public interface PbSdkInitCallback {
    void onSuccess(int jumpPageId, boolean checkLogin);

    void onFailure(String error);
}
