/*
 * Callback interface with one method receiving a pwDes3 string.
 */
package com.galrero.pbmobile.sdk;

public interface OnGTHTEventListener {
    void onGTHTPwEncryptVerify(String pwDes3);
}
