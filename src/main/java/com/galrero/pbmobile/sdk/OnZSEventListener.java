/*
 * Callback interface with one no-argument method, onZSLoginFaceVerify.
 */
package com.galrero.pbmobile.sdk;

public interface OnZSEventListener {
    void onZSLoginFaceVerify();
}
