package com.galrero.thirdsdkinterface;

import android.app.Activity;
import android.content.Context;

/**
 * The push service: set up, the device's registration id, the push a page was opened from.
 * Implemented by the SDK's module when it is packaged; PbThirdSDKProxyFactory hands it out.
 */
public interface PbJPushManagerInterface {
    void init(Context context);
    String getRegistrationID(Context context);
    String handleOpenClick(Activity activity);
}
