package com.obrito.module.ocr.view;

import android.content.Context;

import com.obrito.module.ocr.activity.IDCardConfirmActivity;

/** The result preview of the second scan screen style (UI_TYPE 222). */
public class RecognizeResultDialog extends IDCardConfirmActivity {
    public RecognizeResultDialog(Context context) {
        super(context);
    }
}
