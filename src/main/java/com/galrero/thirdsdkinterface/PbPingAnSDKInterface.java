package com.galrero.thirdsdkinterface;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

/**
 * A broker's device-information SDK.
 * Implemented by the SDK's module when it is packaged; PbThirdSDKProxyFactory hands it out.
 */
public interface PbPingAnSDKInterface {
    void initSparta(Context context);
    void getSpartaInfo(Activity activity, Handler handler);
}
