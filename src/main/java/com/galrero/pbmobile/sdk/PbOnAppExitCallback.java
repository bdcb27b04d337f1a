package com.galrero.pbmobile.sdk;

/**
 * Told by PbActivityStack when the SDK's pages exit.
 */
public interface PbOnAppExitCallback {
    void onAppExit();
}
