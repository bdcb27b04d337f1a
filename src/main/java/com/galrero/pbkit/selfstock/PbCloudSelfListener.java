package com.galrero.pbkit.selfstock;

/**
 * Outcome of syncing the user's own contracts with the cloud.
 */
public interface PbCloudSelfListener {
    void onSelfDownloadSuccess();

    void onSelfDownloadSuccessNoData();

    void onSelfDownloadFail();

    void onSelfUploadSuccess();

    void onSelfUploadFail();

    void onSelfAuthExpire();

    /** The time of the last upload and the system it came from (null, null when unknown). */
    void onLastUploadTimeGet(String time, String os);
}
