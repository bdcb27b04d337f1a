package com.galrero.thirdsdkinterface;

import android.content.Context;

/**
 * A broker's account-opening pages, opened with its service, web and double-video addresses.
 * Implemented by the SDK's module when it is packaged; PbThirdSDKProxyFactory hands it out.
 */
public interface PbKingstarZTInterface {
    void openZT(Context context, String serviceUrl, String webUrl, String doubleVideoUrl);
}
