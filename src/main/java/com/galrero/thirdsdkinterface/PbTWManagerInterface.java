package com.galrero.thirdsdkinterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import net.minidev.json.JSONObject;

/**
 * Id-card OCR of a verification SDK; results come to the page's handler.
 * Implemented by the SDK's module when it is packaged; PbThirdSDKProxyFactory hands it out.
 */
public interface PbTWManagerInterface {
    void startOcr(Activity activity, Handler handler);
    void startOcrCamera(Activity activity, Handler handler, JSONObject params);
    void onActivityResult(int requestCode, int resultCode, Intent data, Handler handler, Activity activity);
}
