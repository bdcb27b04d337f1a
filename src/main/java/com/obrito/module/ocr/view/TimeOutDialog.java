package com.obrito.module.ocr.view;

import android.content.Context;

/** Offered when scanning takes too long: scan again, or take a photo instead (unless hidden). */
public class TimeOutDialog extends IDCardBaseDialog {
    private boolean takeMode = true;

    public TimeOutDialog(Context context) {
        super(context);
    }

    /** Leaves out the take-a-photo choice. */
    public void goneTakeMode() {
        takeMode = false;
    }

    @Override
    protected String message() {
        return "识别超时，请将证件放在深色背景上重新扫描";
    }

    @Override
    protected String cancelText() {
        return takeMode ? "拍照上传" : null;
    }

    @Override
    protected String confirmText() {
        return "重新扫描";
    }
}
