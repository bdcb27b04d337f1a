/*
 * Keeps OCR switches as static flags that other classes read directly, set through overrides of
 * the service methods. isOpen, set by openOcr, chooses the URL parameters and user agent in
 * OCRParam. isRec, set by openRecOcr, makes RecognizeOpenManager start RecIdCardActivity instead
 * of IDCardRecognizeActivity.
 */
package com.obrito.module.ocr.core;

import com.obrito.lib.core.sdk.impl.CRHOCRServiceImpl;
import com.obrito.lib.core.uti.CoreLogUtil;

public class OCRService extends CRHOCRServiceImpl {


    public static boolean isOpen = true;
    public static boolean isShadow = true;
    public static boolean isRec = false;
    public static boolean isPreview = false;

    @Override
    public void openOcr(boolean isUpload) {
        isOpen = isUpload;
    }

    @Override
    public void openRecOcr(boolean isOpenIdCardRec) {
        isRec = isOpenIdCardRec;
    }

    @Override
    public void setIsPreview(boolean isOpen) {
        isPreview = isOpen;
    }

    @Override
    public void setIsShadow(boolean isShadow) {
        CoreLogUtil.d("set is shadow -------" + isShadow);
        OCRService.isShadow = isShadow;
    }
}
