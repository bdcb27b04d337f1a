package com.obrito.module.ocr.view;

import android.content.Context;

/** Tells that the card image is covered or shaded and must be scanned again. */
public class ShadowDialog extends IDCardBaseDialog {
    public ShadowDialog(Context context) {
        super(context);
    }

    @Override
    protected String message() {
        return "证件有遮挡或阴影，请重新扫描";
    }

    @Override
    protected String cancelText() {
        return null;
    }

    @Override
    protected String confirmText() {
        return "重新扫描";
    }
}
