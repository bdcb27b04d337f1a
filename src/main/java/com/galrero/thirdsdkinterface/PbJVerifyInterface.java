package com.galrero.thirdsdkinterface;

import android.app.Activity;

import net.minidev.json.JSONObject;

/**
 * One-tap phone number verification for registering. The verification page hands control back
 * through the {@link CallBack} set before it is shown: to the app's own verification, register
 * or broker login page, to a visitor login, or with the token information of a successful
 * verification to save.
 * Implemented by the SDK's module when it is packaged; PbThirdSDKProxyFactory hands it out.
 */
public interface PbJVerifyInterface {
    void setActivity(Activity activity);

    void setCallBack(CallBack callBack);

    boolean useJVerify();

    void skipJVerifyPage(boolean autoFinish, boolean fromTrade);

    void skipJVerifyPage(boolean autoFinish, boolean fromTrade, boolean backToMain);

    interface CallBack {
        void skipPoboVerifyPage(boolean haveVisitorButton, boolean fromViewPager2Activity, boolean fromStartUpActivity);

        void skipXingYeLoginPage(boolean fromStartUpActivity);

        void gotoVisitorLogin();

        void skipPoboRegisterPage(String registerProtocol);

        void jverifySucToSaveData(JSONObject tokenInfoJson);
    }
}
