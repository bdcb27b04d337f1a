package com.galrero.thirdsdkinterface;

import android.app.Activity;
import android.os.Handler;

/**
 * Payment through WeChat.
 * Implemented by the SDK's module when it is packaged; PbThirdSDKProxyFactory hands it out.
 */
public interface PbWXPayManagerInterface {
    void openWXPay(Activity activity, Handler handler, String params);
}
