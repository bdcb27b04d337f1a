/*
 * Receives the outcome of a permission request, with the permissions asked.
 */
package com.obrito.lib.core.permission;

public interface PermissionListener {
    void permissionGranted(String[] permission);

    void permissionDenied(String[] permission);
}
