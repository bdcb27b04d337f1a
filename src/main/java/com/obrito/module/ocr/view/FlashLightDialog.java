package com.obrito.module.ocr.view;

import android.content.Context;

/** Asks before the flash is turned on (it may cause glare on the card). */
public class FlashLightDialog extends IDCardBaseDialog {
    public FlashLightDialog(Context context) {
        super(context);
    }

    @Override
    protected String message() {
        return "开启闪光灯可能造成拍摄照片反光，是否开启？";
    }

    @Override
    protected String confirmText() {
        return "开启";
    }
}
