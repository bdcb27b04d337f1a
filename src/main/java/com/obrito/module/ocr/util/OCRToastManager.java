/*
 * Shows a centred toast built from the ocr_crh_time_out_tip layout, through one eagerly created
 * singleton.
 */
package com.obrito.module.ocr.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.obrito.module.ocr.R;

public class OCRToastManager {
    private static OCRToastManager instance = new OCRToastManager();

    private OCRToastManager() {
    }


    public static OCRToastManager getInstance() {
        return instance;
    }


    public void release() {

    }


    /**
     * Each call builds a new Toast and inflates a fresh view, and the singleton keeps no
     * reference, so repeated calls each post their own toast.
     */
    public void showToast(Context context) {
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = View.inflate(context, R.layout.ocr_crh_time_out_tip, null);
        toast.setView(view);
        toast.show();
    }

}
