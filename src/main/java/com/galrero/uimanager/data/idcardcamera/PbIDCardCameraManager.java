package com.galrero.uimanager.data.idcardcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.galrero.thirdsdkinterface.PbTWManagerInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;

import net.minidev.json.JSONObject;

/**
 * The id-card camera a web page can open: it runs on the OCR SDK when the app has one packaged;
 * the result reaches the page's handler.
 */
public class PbIDCardCameraManager {
    /** "0" when the camera was opened, "-1" when the app has no OCR SDK. */
    public static String startOcrCamera(Activity activity, Handler handler, JSONObject params) {
        PbTWManagerInterface ocr = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbTWManagerInterface.class);
        if (ocr == null) return "-1";
        ocr.startOcrCamera(activity, handler, params);
        return "0";
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, Handler handler, Activity activity) {
        PbTWManagerInterface ocr = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbTWManagerInterface.class);
        if (ocr != null) ocr.onActivityResult(requestCode, resultCode, data, handler, activity);
    }
}
