/*
 * Captures an ID card with the system camera and saves the photo to the path in the intent. It
 * then recognises the photo and reports to a static listener. Failures end either as a cancel or
 * as a return to scanning.
 */
package com.obrito.module.ocr.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.obrito.module.ocr.model.RecognizeResult;
import com.obrito.module.ocr.view.Util;

import dalravex.exocrengine.EXIDCardResult;
import dalravex.idcard.IDCardManager;

import java.io.FileOutputStream;

/**
 * Takes a photo of the card with the camera app, saves it to the path given as PARAM_NAME,
 * recognises it, and tells the listener: the result, a return to scanning, or a cancel.
 */
public class TakePictureActivity extends Activity {
    public static final String PARAM_NAME = "outputPath";
    private static final int REQUEST_CAMERA = 1;
    /**
     * Static, so it is set before the activity starts; with a null listener every outcome is
     * silent.
     */
    private static onTakePicListener listener;

    public interface onTakePicListener {
        void onResult(RecognizeResult result, String picPath);

        void onGoScanner();

        void onCancel();
    }

    public static void setOnTakePicListener(onTakePicListener l) {
        listener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, so a recreated activity does not open the camera a second time.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            } catch (Exception e) {
                Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
                // No camera app, or any failure to start it, counts as a cancel, not a return to
                // scanning.
                finishWith(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without EXTRA_OUTPUT the camera returns only a small bitmap in the data extra; a cancel
        // or missing bitmap ends as a cancel.
        Bitmap photo = resultCode == RESULT_OK && data != null && data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
        if (photo == null) {
            finishWith(false);
            return;
        }
        final String path = getIntent().getStringExtra(PARAM_NAME);
        // Saved as lossless PNG to PARAM_NAME; any write failure, including a null path, goes back
        // to scanning.
        try (FileOutputStream out = new FileOutputStream(path)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            finishWith(true);
            return;
        }
        final int side = getIntent().getIntExtra("picType", 1);
        IDCardRecognizeManager.recPhoto(path, new IDCardManager.PhotoCallBack() {
            @Override
            public void onPhotoRecSuccess(EXIDCardResult r) {
                RecognizeResult res = new RecognizeResult();
                res.setName(r.name);
                res.setSex(r.sex);
                res.setNation(r.nation);
                res.setBirth(r.birth);
                res.setAddress(r.address);
                res.setCardnum(r.cardnum);
                res.setOffice(r.office);
                res.setValiddate(r.validdate);
                // The recogniser's type wins when nonzero; for example, type 0 with picType 2
                // gives type 2.
                res.setType(r.type != 0 ? r.type : side);
                // Uses the recogniser's cropped card image when present, else the saved photo;
                // saveImage itself may return null.
                res.setStdCardIm(r.stdCardIm != null ? Util.saveImage(r.stdCardIm) : path);
                if (listener != null) {
                    listener.onResult(res, path);
                }
                // Plain finish, so neither onCancel nor onGoScanner fires after a result.
                finish();
            }

            @Override
            public void onPhotoRecFailed(Bitmap bitmap) {
                Toast.makeText(TakePictureActivity.this, "识别失败,请重试！", Toast.LENGTH_SHORT).show();
                // Failed recognition returns to scanning rather than cancelling.
                finishWith(true);
            }
        });
    }

    private void finishWith(boolean backToScanner) {
        if (listener != null) {
            if (backToScanner) {
                listener.onGoScanner();
            } else {
                listener.onCancel();
            }
        }
        finish();
    }
}
