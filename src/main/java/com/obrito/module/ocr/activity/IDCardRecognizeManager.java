package com.obrito.module.ocr.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import dalravex.idcard.IDCardManager;

/** Settings of the ID card scan screens, and recognition of a saved photo. */
public class IDCardRecognizeManager {
    /** 222 selects the second screen style. */
    public static int UI_TYPE = 0;

    public static void recPhoto(String filePath, IDCardManager.PhotoCallBack callBack) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            callBack.onPhotoRecFailed(null);
            return;
        }
        IDCardManager.getInstance().recPhoto(bitmap, callBack);
    }
}
