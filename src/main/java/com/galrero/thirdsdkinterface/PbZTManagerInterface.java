package com.galrero.thirdsdkinterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

/**
 * Id-card OCR of an account-opening SDK.
 * Implemented by the SDK's module when it is packaged; PbThirdSDKProxyFactory hands it out.
 */
public interface PbZTManagerInterface {
    String startOcr(Activity activity);
    void onActivityResult(int requestCode, int resultCode, Intent data, Handler handler, Activity activity);
}
