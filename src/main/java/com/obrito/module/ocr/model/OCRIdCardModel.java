package com.obrito.module.ocr.model;

/** Arguments of a page's ID-card scan: the side(s) ("front", "back", "all" or 1/2) and its callback. */
public class OCRIdCardModel {
    private String type;
    private String callBack;

    public String getType() {
        return type;
    }

    public String getCallBack() {
        return callBack;
    }
}
