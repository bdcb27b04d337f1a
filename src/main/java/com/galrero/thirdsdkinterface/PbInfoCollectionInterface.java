package com.galrero.thirdsdkinterface;

import android.os.Handler;

import java.util.HashMap;

/**
 * Collection of the device information a trade login must report (by the broker's collection type and environment); the information comes back to the listener.
 * Implemented by the SDK's module when it is packaged; PbThirdSDKProxyFactory hands it out.
 */
public interface PbInfoCollectionInterface {
    void asyncGetDeviceInfo(Handler handler, OnDeviceInfoListener listener, String ppfType, String environment);
    void asyncGetDeviceInfoForH5(Handler handler, OnDeviceInfoListener listener, String ppfType);

    interface OnDeviceInfoListener {
        void onDeviceInfo(HashMap<String, String> info);
    }
}
