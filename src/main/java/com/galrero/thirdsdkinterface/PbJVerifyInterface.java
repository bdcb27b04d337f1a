package com.galrero.thirdsdkinterface;

import android.app.Activity;

/**
 * One-tap phone number verification for registering.
 * Implemented by the SDK's module when it is packaged; PbThirdSDKProxyFactory hands it out.
 */
public interface PbJVerifyInterface {
    void setActivity(Activity activity);
    boolean useJVerify();
    void skipJVerifyPage(boolean autoFinish, boolean fromTrade);
    void skipJVerifyPage(boolean autoFinish, boolean fromTrade, boolean backToMain);
}
