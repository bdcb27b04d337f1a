package com.galrero.thirdsdkinterface;

import android.app.Activity;

/**
 * A broker's double-recording SDK and its remote H5 pages.
 * Implemented by the SDK's module when it is packaged; PbThirdSDKProxyFactory hands it out.
 */
public interface PbGuangDaSdkInterface {
    void initGMUAndMXDoubleRecord();
    void openGUMRemoteH5(Activity activity, String url);
}
