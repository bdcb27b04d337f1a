/*
 * Turns an ID-card recognition result into a JSON string for the JavaScript callback set with
 * setJsCallBack, using one shared instance. The default IDCardCallback keeps the last result given
 * to onResult. On upload it builds the front-side reply when the result's type is 1 and the
 * back-side reply otherwise. Both replies carry the standardized card image as base64.
 * setIDCardCallback replaces the default, and getIDCardCallback then returns the replacement.
 */
package com.obrito.module.ocr.core;

import android.graphics.Bitmap;

import com.obrito.lib.core.jsbridge.JsCallBack;
import com.obrito.lib.core.uti.BitmapUtil;
import com.obrito.module.ocr.callback.IDCardCallback;
import com.obrito.module.ocr.model.RecognizeResult;

import java.io.File;

public class CardResultManager {
    private static CardResultManager instance = new CardResultManager();

    private JsCallBack mJsCallBack;

    public static CardResultManager getInstance() {
        return instance;
    }

    private IDCardCallback mIDCardCallback = new IDCardCallback() {

        // Last result from onResult; it stays null until the first one, and until then upload
        // returns without replying.
        private RecognizeResult mRecognizeResult;

        @Override
        public void onResult(RecognizeResult recognizeResult) {
            mRecognizeResult = recognizeResult;
        }

        @Override
        public void upload() {
            String res = null;
            if (mRecognizeResult == null) {
                return;
            }
            // Type 1 marks the front; any other value, for example 2, goes to uploadBack.
            if (mRecognizeResult.getType() == 1) {
                res = uploadFront(mRecognizeResult);
            } else {
                res = uploadBack(mRecognizeResult);
            }
            // The reply is built even when no callback is set, and is then dropped.
            if (mJsCallBack != null) {
                mJsCallBack.apply(res);
            }
        }
    };

    private String uploadBack(RecognizeResult recognizeResult) {
        Bitmap bitmap = null;
        // Reads the image file named by getStdCardIm, bounded to 1280 by 1280, so it can be
        // encoded as base64.
        bitmap = BitmapUtil.getBitmapFromFile(new File(recognizeResult.getStdCardIm()), 1280, 1280);
        // The back reply carries type "back", the issuing office and the validity period.
        String res = String.format("{\"type\":\"%s\",\"issueAuthority\":\"%s\",\"validity\":\"%s\"," +
                        "\"imageJsonStr\":\"%s\"}",
                "back",
                recognizeResult.getOffice(),
                recognizeResult.getValiddate(),
                BitmapUtil.bitmaptoString(bitmap));
        return res;
    }

    private String uploadFront(RecognizeResult recognizeResult) {
        Bitmap bitmap = null;
        bitmap = BitmapUtil.getBitmapFromFile(new File(recognizeResult.getStdCardIm()), 1280, 1280);
        // The front reply carries type "front", name, sex, nation, birth date, address and card
        // number.
        String res = String.format("{\"type\":\"%s\",\"username\":\"%s\",\"sex\":\"%s\",\"nation\":\"%s\",\"birthday\":\"%s\"," +
                        "\"address\":\"%s\",\"idNumber\":\"%s\",\"imageJsonStr\":\"%s\"}",
                "front",
                recognizeResult.getName(),
                recognizeResult.getSex(),
                recognizeResult.getNation(),
                recognizeResult.getBirth(),
                recognizeResult.getAddress(),
                recognizeResult.getCardnum(),
                BitmapUtil.bitmaptoString(bitmap));
        return res;
    }

    public IDCardCallback getIDCardCallback() {
        return mIDCardCallback;
    }

    private CardResultManager() {
    }

    public void setIDCardCallback(IDCardCallback IDCardCallback) {
        mIDCardCallback = IDCardCallback;
    }


    public void setJsCallBack(JsCallBack jsCallBack) {
        mJsCallBack = jsCallBack;
    }
}
