/*
 * Keeps at most one RecognizeResultDialog from this manager on screen: showResult dismisses any
 * earlier dialog before it creates and shows a new one.
 */
package com.obrito.module.ocr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.obrito.module.ocr.view.RecognizeResultDialog;

public class ResultManager {
    private static ResultManager instance = new ResultManager();
    RecognizeResultDialog recognizeResultDialog;

    private ResultManager() {

    }

    public static ResultManager getInstance() {
        return instance;
    }

    /**
     * Does nothing when no dialog is held; clearing the field also drops the reference to the
     * dialog and its Context.
     */
    public void release() {
        if (recognizeResultDialog != null) {
            recognizeResultDialog.dismiss();
            recognizeResultDialog = null;
        }
    }


    public void showResult(Context context, Bitmap bitmap, View.OnClickListener listener) {
        release();
        recognizeResultDialog = new RecognizeResultDialog(context, bitmap, listener);
        recognizeResultDialog.show();

    }

}
