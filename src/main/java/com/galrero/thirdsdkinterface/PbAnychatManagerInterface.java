package com.galrero.thirdsdkinterface;

import android.app.Activity;
import android.os.Handler;

import net.minidev.json.JSONObject;

/**
 * Video witness through AnyChat: set up with the page's handler, log in with the witness parameters, log out.
 * Implemented by the SDK's module when it is packaged; PbThirdSDKProxyFactory hands it out.
 */
public interface PbAnychatManagerInterface {
    void init(Activity activity, Handler handler);
    void anychatLogin(JSONObject params);
    void anychatLogout(Activity activity);
}
