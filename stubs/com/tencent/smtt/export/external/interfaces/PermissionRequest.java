// Stand-in for the X5 web view's PermissionRequest (the X5 kernel is not served).
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/** A page's request for a resource such as the camera. */
public interface PermissionRequest {
    Uri getOrigin();

    String[] getResources();

    void grant(String[] resources);

    void deny();
}
