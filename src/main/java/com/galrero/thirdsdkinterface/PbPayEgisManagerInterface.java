package com.galrero.thirdsdkinterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

/**
 * Identity checks (id card, bank card, liveness) of a verification SDK; results come to the page's handler.
 * Implemented by the SDK's module when it is packaged; PbThirdSDKProxyFactory hands it out.
 */
public interface PbPayEgisManagerInterface {
    void startIdAuth(Handler handler, Activity activity);
    void startIdAuthAndLiveCheck(Handler handler, Activity activity);
    void startBankCard(Handler handler, Activity activity);
    void startLivenessTest(Handler handler, Activity activity, String params);
    void startLivenessTestQY(Handler handler, Activity activity);
    void getIdCardData(Handler handler, Activity activity, String params);
    void onActivityResult(int requestCode, int resultCode, Intent data, Handler handler, Activity activity);
}
