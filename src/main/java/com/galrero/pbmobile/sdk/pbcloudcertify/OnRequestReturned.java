package com.galrero.pbmobile.sdk.pbcloudcertify;

/**
 * Sees the raw answer of a cloud certify request before it goes back to the caller.
 */
interface OnRequestReturned {
    void onRequestReturned(String response);
}
