/*
 * Receives a single notification once a permission check reports a grant.
 */
package com.wellebex.hsrecorder.util;

public interface PerssionCallback {
    void onGranted();
}
