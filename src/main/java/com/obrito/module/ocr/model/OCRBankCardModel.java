package com.obrito.module.ocr.model;

/** Arguments of a page's bank card scan: its callback. */
public class OCRBankCardModel {
    private String callBack;

    public String getCallBack() {
        return callBack;
    }
}
