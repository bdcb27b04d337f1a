/*
 * Bridge entry for the WpJsCallback style. Once camera and storage read and write permissions are
 * granted, openexocr parses the JSON data into an OCRIdCardModel and opens IDCardRecognizeActivity
 * through the WpJsCallback. It then points CardResultManager at that callback. It also replaces
 * the default ID-card callback with an IDCardTypeAllCallback, so the reply follows the requested
 * type.
 */
package com.obrito.module.ocr.core;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.obrito.lib.core.CRHAppCore;
import com.obrito.lib.core.jsbridge.WpJsCallback;
import com.obrito.lib.core.jsbridge.annotation.JsApi;
import com.obrito.lib.core.jsbridge.annotation.WPJsApi;
import com.obrito.lib.core.permission.PermissionListener;
import com.obrito.lib.core.permission.PermissionsUtil;
import com.obrito.lib.core.uti.JsonUtil;
import com.obrito.module.ocr.activity.IDCardRecognizeActivity;
import com.obrito.module.ocr.model.OCRIdCardModel;

@JsApi
public class RecognizeWpApi {

    @WPJsApi
    public void openexocr(Context context, String data, WpJsCallback wpJsCallback) {
        PermissionsUtil.requestPermission(context, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
                OCRIdCardModel model = JsonUtil.jsonToObject(data, OCRIdCardModel.class);
                Intent intent = new Intent(context, IDCardRecognizeActivity.class);
                // The model's type goes in as the "picNo" extra, the same value
                // IDCardTypeAllCallback uses to choose front, back or all.
                intent.putExtra("picNo", model.getType());
                wpJsCallback.startActivity(intent);
                CardResultManager.getInstance().setJsCallBack(wpJsCallback);
                // Nothing in RecognizeOpenManager restores the default callback, so this
                // replacement stays set in the shared instance for later ID-card scans.
                CardResultManager.getInstance().setIDCardCallback(new IDCardTypeAllCallback(wpJsCallback, model.getType()));
            }

            @Override
            public void permissionDenied(String[] permission) {
                Toast.makeText(CRHAppCore.get(), "无法获得相机权限", Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
