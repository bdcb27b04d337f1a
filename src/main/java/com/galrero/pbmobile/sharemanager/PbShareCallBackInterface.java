package com.galrero.pbmobile.sharemanager;

/**
 * Result of a share: which destination, the share type or tap name, and status (1 = shared).
 */
public interface PbShareCallBackInterface {
    void onShareResult(PbShareInterface shareInterface, String shareType, int status);
}
