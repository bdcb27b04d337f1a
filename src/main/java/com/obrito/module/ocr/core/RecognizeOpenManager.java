/*
 * Registers the recognition bridge APIs and starts the scanning screens, through one shared
 * instance. init registers RecognizeApi and RecognizeWpApi with the bridge manager. The open
 * methods store the JavaScript callback in the matching result manager and start the activity with
 * the web view's context. For ID cards, OCRService.isRec chooses between RecIdCardActivity and
 * IDCardRecognizeActivity.
 */
package com.obrito.module.ocr.core;

import android.content.Context;
import android.webkit.WebView;

import com.obrito.lib.core.jsbridge.JsBridgeManager;
import com.obrito.lib.core.jsbridge.JsCallBack;
import com.obrito.module.ocr.activity.BankCardRecognizeActivity;
import com.obrito.module.ocr.activity.IDCardRecognizeActivity;
import com.obrito.module.ocr.activity.IDCardRecognizeManager;
import com.obrito.module.ocr.activity.RecIdCardActivity;

public class RecognizeOpenManager {
    private static RecognizeOpenManager instance = new RecognizeOpenManager();

    private RecognizeOpenManager() {
    }

    public static RecognizeOpenManager getInstance() {
        return instance;
    }

    public void init() {
        JsBridgeManager.getInstance().registerJsApi(new RecognizeApi());
        JsBridgeManager.getInstance().registerWpJsApi(new RecognizeWpApi());
    }

    public void openBankIdScan(WebView webView, String scanBankCardName, JsCallBack jsCallBack) {
        // Card name and callback are stored before the activity starts, so the scan's upload finds
        // them.
        BankResultManager.getInstance().setBankInfo(jsCallBack, scanBankCardName);
        BankCardRecognizeActivity.start(webView.getContext(), scanBankCardName);
    }

    public void openDalraVex(WebView webView, String type,
                          JsCallBack jsCallBack) {
        Context context = webView.getContext();
        if (OCRService.isRec) {
            RecIdCardActivity.start(context, type);
        } else {
            IDCardRecognizeActivity.start(context, type);
        }
        // The callback is stored after the start call returns; CardResultManager keeps only the
        // latest one, so a second open replaces the first caller's callback.
        CardResultManager.getInstance().setJsCallBack(jsCallBack);
    }

    // Sets the UI type used by the recognize screen before opening it
    public void openDalraVex(WebView webView, String type,
                          JsCallBack jsCallBack, int uiType) {
        IDCardRecognizeManager.UI_TYPE = uiType;
        Context context = webView.getContext();
        if (OCRService.isRec) {
            RecIdCardActivity.start(context, type);
        } else {
            IDCardRecognizeActivity.start(context, type);
        }
        CardResultManager.getInstance().setJsCallBack(jsCallBack);
    }

}
