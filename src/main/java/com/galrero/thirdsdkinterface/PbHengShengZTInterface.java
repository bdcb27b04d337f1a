package com.galrero.thirdsdkinterface;

import android.content.Context;

/**
 * A broker's account-opening SDK, set up when the app starts.
 * Implemented by the SDK's module when it is packaged; PbThirdSDKProxyFactory hands it out.
 */
public interface PbHengShengZTInterface {
    void init(Context context);
}
