/*
 * Collects front and back ID-card results and sends them as one JSON reply, chosen by the type
 * string given at construction. onResult files a result as the front when its type is 1 and as the
 * back otherwise, replacing any earlier one. For "all", upload waits for both sides. "back" sends
 * the back side, and any other type, including null, sends the front.
 */
package com.obrito.module.ocr.core;

import android.text.TextUtils;

import com.obrito.lib.core.jsbridge.JsCallBack;
import com.obrito.lib.core.uti.JsonUtil;
import com.obrito.module.ocr.callback.IDCardCallback;
import com.obrito.module.ocr.model.CardResultModel;
import com.obrito.module.ocr.model.RecognizeResult;

public class IDCardTypeAllCallback implements IDCardCallback {

    private JsCallBack jsCallBack;
    private String type;
    private RecognizeResult front;
    private RecognizeResult back;

    public IDCardTypeAllCallback(JsCallBack jsCallBack, String type) {
        this.jsCallBack = jsCallBack;
        this.type = type;
    }

    @Override
    public void onResult(RecognizeResult recognizeResult) {
        if (recognizeResult.getType() == 1) {
            front = recognizeResult;
        } else {
            back = recognizeResult;
        }
    }

    @Override
    public void upload() {
        if (TextUtils.equals(type, "all")) {
            // With one side missing, upload returns silently; a later upload after the other side
            // arrives sends both.
            if (front == null || back == null) {
                return;
            }
            CardResultModel model = new CardResultModel(front, back);
            jsCallBack.apply(JsonUtil.objectToJson(model));
        } else if (TextUtils.equals(type, "back")) {
            CardResultModel model = new CardResultModel(back, "back");
            jsCallBack.apply(JsonUtil.objectToJson(model));
        } else {
            CardResultModel model = new CardResultModel(front);
            jsCallBack.apply(JsonUtil.objectToJson(model));
        }
    }
}
