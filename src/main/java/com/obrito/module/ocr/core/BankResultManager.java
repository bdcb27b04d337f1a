/*
 * Holds, as one shared instance, what links a bank-card scan to the JavaScript callback that asked
 * for it. setBankInfo stores the callback and the card name before a scan starts. The scanner then
 * reports through the BankCallback from getBankCallback: onResult keeps the latest result and
 * upload sends it. An empty card name sends only the card number; otherwise a JSON string is sent
 * with bank, card and validity fields plus the card image as base64.
 */
package com.obrito.module.ocr.core;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.obrito.lib.core.jsbridge.JsCallBack;
import com.obrito.lib.core.uti.BitmapUtil;
import com.obrito.module.ocr.callback.BankCallback;
import com.obrito.module.ocr.model.RecognizeResult;

import java.io.File;

public class BankResultManager {

    private static BankResultManager instance = new BankResultManager();

    private JsCallBack mJsCallBack;

    /**
     * Card name set by setBankInfo; when it is null or empty, upload replies with the number
     * alone.
     */
    private String scanBankCardName;

    public static BankResultManager getInstance() {
        return instance;
    }

    private RecognizeResult result;

    private BankCallback mBankCallback = new BankCallback() {
        @Override
        public void onResult(RecognizeResult recognizeResult) {
            result = recognizeResult;
        }

        @Override
        public void upload() {
            // Without a stored callback nothing is sent, so an upload before setBankInfo does
            // nothing.
            if (mJsCallBack == null) {
                return;
            }
            if (TextUtils.isEmpty(scanBankCardName)) {
                mJsCallBack.apply(result.getStrNumbers());
            } else {
                Bitmap bitmap = null;
                // Loads the image from the file path the result holds, bounded to 1280 by 1280,
                // before it is encoded into the reply.
                bitmap = BitmapUtil.getBitmapFromFile(new File(result.getBitmap()), 1280, 1280);
                String res = String.format("{\"bankName\":\"%s\",\"cardName\":\"%s\",\"cardType\":\"%s\",\"cardNum\":\"%s\",\"validDate\":\"%s\"," +
                                "\"base64Image\":\"%s\"}",
                        result.getStrBankName(),
                        result.getStrCardName(),
                        result.getStrCardType(),
                        result.getStrNumbers(),
                        result.getStrValid(),
                        BitmapUtil.bitmaptoString(bitmap));
                mJsCallBack.apply(res);
            }
        }
    };

    private BankResultManager() {
    }

    public BankCallback getBankCallback() {
        return mBankCallback;
    }

    public void setBankCallback(BankCallback bankCallback) {
        mBankCallback = bankCallback;
    }

    public void setBankInfo(JsCallBack jsCallBack, String bankCardName) {
        mJsCallBack = jsCallBack;
        scanBankCardName = bankCardName;
    }
}
