package com.galrero.pbmobile.sdk;

/**
 * Asynchronous answer of a PbMobileDataManager query, as a JSON string.
 */
public interface PbIDataCallback {
    void onGetData(String data);
}
