package com.obrito.module.ocr.view;

import android.content.Context;

/** The second scan screen style (UI_TYPE 222): the time-out is shown in the tip as advice. */
public class IDCardView2 extends IDCardView {
    public IDCardView2(Context context) {
        super(context);
    }

    @Override
    public void timeOut() {
        tip.setText("识别超时，可将证件放在深色背景上或改用拍照");
    }
}
