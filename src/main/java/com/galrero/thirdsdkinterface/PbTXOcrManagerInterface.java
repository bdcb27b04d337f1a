package com.galrero.thirdsdkinterface;

import android.app.Activity;
import android.os.Handler;

/**
 * A cloud OCR SDK's customer OCR page.
 * Implemented by the SDK's module when it is packaged; PbThirdSDKProxyFactory hands it out.
 */
public interface PbTXOcrManagerInterface {
    void startCustomerOcr(Activity activity, Handler handler, String params);
}
