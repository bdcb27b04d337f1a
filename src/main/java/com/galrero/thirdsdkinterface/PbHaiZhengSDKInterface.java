package com.galrero.thirdsdkinterface;

import android.app.Activity;
import android.content.Context;

/**
 * A broker's double-recording SDK and its web pages.
 * Implemented by the SDK's module when it is packaged; PbThirdSDKProxyFactory hands it out.
 */
public interface PbHaiZhengSDKInterface {
    void initDoubleRecordBase(Context context);
    void startMeiXWebViewActivity(Activity activity, String url, int requestCode);
}
