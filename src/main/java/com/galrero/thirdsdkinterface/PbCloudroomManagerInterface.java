package com.galrero.thirdsdkinterface;

import android.app.Activity;
import android.os.Handler;

/**
 * Video witness through CloudRoom: the page that shows it, login and queueing.
 * Implemented by the SDK's module when it is packaged; PbThirdSDKProxyFactory hands it out.
 */
public interface PbCloudroomManagerInterface {
    void setUIHandler(Handler handler, Activity activity);
    void cloudroomLogin(String params);
    int getLoginReturn();
    boolean unLogined();
    void stopQueuing(String reason);
    void cloudroomLogout();
    void unInitCloudRoom();
}
