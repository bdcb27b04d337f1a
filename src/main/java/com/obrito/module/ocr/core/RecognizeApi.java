/*
 * JavaScript bridge methods that open the ID-card and bank-card scanners from a web view. The
 * entry points lead into getBankIDScan or the three-argument openexocr. These first ask for camera
 * and external-storage write permission. Only once it is granted do they hand the web view, the
 * type or card name, and the callback to RecognizeOpenManager. A denial shows a short toast and
 * does not call the callback here. The signed model variants take the type and callback name from
 * the model.
 */
package com.obrito.module.ocr.core;

import android.Manifest;
import android.widget.Toast;

import com.obrito.lib.core.CRHAppCore;
import com.obrito.lib.core.jsbridge.JsCallBack;
import com.obrito.lib.core.jsbridge.annotation.Callback;
import com.obrito.lib.core.jsbridge.annotation.JsApi;
import com.obrito.lib.core.jsbridge.annotation.Sign;
import com.obrito.lib.core.permission.PermissionListener;
import com.obrito.lib.core.permission.PermissionsUtil;
import com.obrito.lib.core.webview.JsWebView;
import com.obrito.module.ocr.model.OCRBankCardModel;
import com.obrito.module.ocr.model.OCRIdCardModel;

@JsApi
public class RecognizeApi {
    public void openexocr(JsWebView webView, @Sign OCRIdCardModel model) {
        // The model's callback name becomes the JsCallBack that receives the recognition result.
        openexocr(webView, model.getType(), new JsCallBack(model.getCallBack()));
    }

    public void openBankOcr(JsWebView webView, @Sign OCRBankCardModel model) {
        // The callback name also serves as the bank card name, so a non-empty callback name makes
        // BankResultManager send the full JSON reply.
        getBankIDScan(webView, model.getCallBack(), new JsCallBack(model.getCallBack()));
    }

    public void openexocr(String type) {

    }

    public void getBankIDScan(JsWebView webView, @Callback JsCallBack jsCallBack) {
        // An empty card name makes BankResultManager reply with only the card number.
        getBankIDScan(webView, "", jsCallBack);
    }

    public void getBankIDScan(JsWebView webView, String scanBankCardName, @Callback JsCallBack jsCallBack) {
        PermissionsUtil.requestPermission(webView.getContext(), new PermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
                RecognizeOpenManager.getInstance().openBankIdScan(webView, scanBankCardName, jsCallBack);
            }

            @Override
            public void permissionDenied(String[] permission) {
                Toast.makeText(CRHAppCore.get(), "无法获得相机权限", Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void openexocr(JsWebView webView, int type, @Callback JsCallBack jsCallBack, String aa) {
        // The numeric type is passed on as its decimal string; for example, 1 becomes "1".
        openexocr(webView, String.valueOf(type), jsCallBack);
    }

    public void openexocr(JsWebView webView, String type,
                          @Callback JsCallBack jsCallBack) {
        PermissionsUtil.requestPermission(webView.getContext(), new PermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
                RecognizeOpenManager.getInstance().openDalraVex(webView, type, jsCallBack);
            }

            @Override
            public void permissionDenied(String[] permission) {
                Toast.makeText(CRHAppCore.get(), "无法获得相机权限", Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
