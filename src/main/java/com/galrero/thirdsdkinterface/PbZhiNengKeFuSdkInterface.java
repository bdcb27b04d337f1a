package com.galrero.thirdsdkinterface;

import android.app.Activity;

/**
 * The customer-service chat SDK: opens the chat for the account; links the chat sends come back to onLink.
 * Implemented by the SDK's module when it is packaged; PbThirdSDKProxyFactory hands it out.
 */
public interface PbZhiNengKeFuSdkInterface {
    int open(Activity activity, String account, OnLinkListener listener);

    interface OnLinkListener {
        void onLink(String jsonLink);
    }
}
