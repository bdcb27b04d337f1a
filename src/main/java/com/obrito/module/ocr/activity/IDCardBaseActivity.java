/*
 * Shared flow for ID card scanning screens. Subclasses supply the camera start, pause and stop,
 * and the context that dialogs use. onCreate reads the picNo extra into an IDCardSideHelper that
 * tracks the side. Each engine result becomes a RecognizeResult, is reported to the
 * CardResultManager callback, and is shown in a confirm dialog; confirming uploads and advances
 * the side, and cancelling rescans. A timer started by startTimeOut pauses scanning and offers a
 * rescan or a photo screen, whose result is reported and uploaded directly.
 */
package com.obrito.module.ocr.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.obrito.lib.core.CRHAppCore;
import com.obrito.lib.core.file.DataType;
import com.obrito.lib.core.file.FileManager;
import com.obrito.lib.core.uti.TimerHelper;
import com.obrito.module.ocr.IDCardSideHelper;
import com.obrito.module.ocr.core.CardResultManager;
import com.obrito.module.ocr.core.OCRService;
import com.obrito.module.ocr.model.RecognizeResult;
import com.obrito.module.ocr.view.IDCardBaseDialog;
import com.obrito.module.ocr.view.ShadowDialog;
import com.obrito.module.ocr.view.TimeOutDialog;
import com.obrito.module.ocr.view.Util;

import dalravex.engine.EngineManager;
import dalravex.exocrengine.EXIDCardResult;
import dalravex.idcard.IDCardManager;

import java.util.TimerTask;

public abstract class IDCardBaseActivity extends Activity {

    ProgressDialog mProgressDialog;
    IDCardSideHelper mIDCardSideHelper;
    /**
     * When true, the timeout dialog has its take-photo mode hidden through goneTakeMode.
     */
    boolean isNeedPicMode = false;
    private TimeOutDialog mTimeOutDialog;
    /**
     * The confirm dialog is created for the first result and reused for later ones.
     */
    private IDCardConfirmActivity mIDCardConfirmDialog;
    private TimerHelper mTimerOutHelper;
    private ShadowDialog shadowDialog;
    String picNo;

    private static final int MAX_TIMEOUT = 20;
    /**
     * Timeout in seconds. It is static, so a value set through setMaxTimeOut applies to every
     * later scan screen.
     */
    public static int maxTimeOut = MAX_TIMEOUT;
    private static final int REQUEST_CODE_TAKE_MODEL = 0x08;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picNo = getIntent().getStringExtra("picNo");
        mIDCardSideHelper = new IDCardSideHelper(picNo);
        mTimerOutHelper = new TimerHelper();
    }

    /**
     * 设置超时时间，单位s，传0时使用默认值
     */
    public static void setMaxTimeOut(int maxTimeOut) {
        // Example: 0 gives 20, 30 stays 30. Negative values pass through unchanged.
        IDCardBaseActivity.maxTimeOut = maxTimeOut == 0 ? MAX_TIMEOUT : maxTimeOut;
    }

    protected abstract void startRecognize();

    protected abstract void pauseRecognize();

    protected abstract void stopRecognize();

    protected abstract Context getOCRContext();

    /**
     * Subclasses may replace the photo screen that takePhoto launches.
     */
    protected Class getTakePicClass() {
        return TakePictureActivity.class;
    }

    /**
     * The progress dialog is created once and reused. Failure dismisses it with a toast. Success
     * goes through onResult, which dismisses it after showing the confirm dialog.
     */
    private void recognizeFromFile(String filePath) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getOCRContext());
            mProgressDialog.setMessage("正在识别，请稍后...");
        }
        mProgressDialog.show();
        IDCardRecognizeManager.recPhoto(filePath, new IDCardManager.PhotoCallBack() {
            @Override
            public void onPhotoRecFailed(Bitmap bitmap) {
                mProgressDialog.dismiss();
                Toast.makeText(IDCardBaseActivity.this, "识别失败,请重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPhotoRecSuccess(EXIDCardResult exidCardResult) {
                onResult(exidCardResult);
            }
        });

    }

    /**
     * Returns the existing dialog when there is one, so repeated results reuse a single dialog and
     * only replace its params and listener.
     */
    IDCardConfirmActivity initResultDialog() {
        if (mIDCardConfirmDialog != null) {
            return mIDCardConfirmDialog;
        }
        return new IDCardConfirmActivity(getOCRContext());
    }

    /**
     * 将引擎识别结果转换为 RecognizeResult 并展示确认框
     */
    void onResult(EXIDCardResult result) {
        Log.d("IDCard", "onResult -------------------");
        // Pauses scanning so no further result arrives while the dialog is up. A null result ends
        // the screen.
        pauseRecognize();
        if (result == null) {
            Toast.makeText(this, "识别失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        RecognizeResult res = new RecognizeResult();
        res.setAddress(result.address);
        res.setBirth(result.birth);
        res.setCardnum(result.cardnum);
        res.setImgtype(result.imgtype);
        res.setIsComplete(result.isComplete);
        res.setName(result.name);
        res.setNation(result.nation);
        res.setSex(result.sex);
        res.setOffice(result.office);
        res.setType(result.type);
        Bitmap previev = result.previewImg;
        // With a preview image and OCRService.isPreview, the preview is saved. Otherwise previev
        // is reassigned to stdCardIm and saved if non-null. Example: preview present but isPreview
        // false uses stdCardIm.
        if (previev != null && OCRService.isPreview || (previev = result.stdCardIm) != null) {
            res.setStdCardIm(Util.saveImage(previev));
        }

        res.setnColorType(result.nColorType);
        res.setValiddate(result.validdate);
        // Keeps the requested side string with the result for the callback.
        res.setPicNo(picNo);

        onResult(res);
    }

    void onResult(RecognizeResult res) {
        // The callback gets every result before the user decides; upload is called only on
        // confirm.
        CardResultManager.getInstance().getIDCardCallback().onResult(res);
        mIDCardConfirmDialog = initResultDialog();
        mIDCardConfirmDialog.setParams(res, "重新扫描");
        mIDCardConfirmDialog.setIdCardConfirmEventListener(new IDCardConfirmActivity.IDCardConfirmEventListener() {
            @Override
            public void onConfirm(RecognizeResult recognizeResult) {
                // With OCRService.isShadow on and isComplete equal to 1, nothing is uploaded and
                // the side is not advanced. The shadow dialog appears instead, and its confirm
                // rescans.
                if (OCRService.isShadow && recognizeResult.getIsComplete() == 1) {
                    showShadow();
                    return;
                }
                CardResultManager.getInstance().getIDCardCallback().upload();
                // Advances the side before restarting, so with "all" the next pass targets the
                // back.
                mIDCardSideHelper.conFirm();
                startRecognize();
            }

            @Override
            public void onCancel() {
                mIDCardSideHelper.cancel();
                startRecognize();
            }
        });
        mIDCardConfirmDialog.show();
        Log.d("IDCard", "onResult -------------------show");

        // Dismisses the progress dialog only when a file recognition created it.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer first so it does not fire into this closing screen. Then it stops
        // scanning, finishes the engine, and clears the static photo listener so it no longer
        // refers to this activity.
        stopTimeOut();
        stopRecognize();
        EngineManager.getInstance().finishEngine();
        TakePictureActivity.setOnTakePicListener(null);
        super.onDestroy();
    }

    public void startTimeOut() {
        // Stops the timer and posts onCRHTimeOut to the UI thread, where the dialog is shown. The
        // delay is maxTimeOut times 1000, so 20 gives 20000.
        mTimerOutHelper.startTimer(new TimerTask() {
            @Override
            public void run() {
                stopTimeOut();
                CRHAppCore.runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        onCRHTimeOut();
                    }
                });
            }
        }, maxTimeOut * 1000);
    }

    public void stopTimeOut() {
        mTimerOutHelper.stopTimer();
    }

    void onCRHTimeOut() {
        showTimeOut();
        pauseRecognize();
    }

    void showTimeOut() {
        if (mTimeOutDialog == null) {
            mTimeOutDialog = new TimeOutDialog(getOCRContext());
        }
        if (isNeedPicMode) {
            mTimeOutDialog.goneTakeMode();
        }
        // The listener is replaced on each timeout. Cancel opens the photo screen; confirm
        // rescans.
        mTimeOutDialog.setDialogListener(new IDCardBaseDialog.DialogActivityListener() {
            @Override
            public void onCancel() {
                takePhoto();
            }

            @Override
            public void onConfirm() {
                startRecognize();
            }
        });
        mTimeOutDialog.show();
    }

    //打开拍摄页面
    void takePhoto() {
        pauseRecognize();
        // The output file is named from the current time in milliseconds plus .png, in private
        // photo storage.
        String outputPath = FileManager.getPhotoFile(DataType.Private, System.currentTimeMillis() + ".png");
        Intent iTake = new Intent(this, getTakePicClass());
        iTake.putExtra(TakePictureActivity.PARAM_NAME, outputPath);
        // Passes EX_FRONT, EX_BACK or NONE from the side helper so the photo screen knows the
        // side.
        iTake.putExtra("picType", mIDCardSideHelper.getNowSide());

        // The listener is static on TakePictureActivity, so it is set before launch and cleared in
        // onDestroy. A photo result skips the confirm dialog and side advance: it is reported,
        // uploaded, and the screen finishes.
        TakePictureActivity.setOnTakePicListener(new TakePictureActivity.onTakePicListener() {
            @Override
            public void onResult(RecognizeResult result, String picPath) {
                stopRecognize();
                CardResultManager.getInstance().getIDCardCallback().onResult(result);
                CardResultManager.getInstance().getIDCardCallback().upload();
                finish();
            }

            @Override
            public void onGoScanner() {
                startRecognize();
            }

            @Override
            public void onCancel() {
                stopRecognize();
                finish();
            }
        });
        startActivityForResult(iTake, REQUEST_CODE_TAKE_MODEL);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void showShadow() {
        if (shadowDialog == null) {
            shadowDialog = new ShadowDialog(getOCRContext());
        }
        // Cancel does nothing, so scanning stays paused from onResult until confirm restarts it.
        shadowDialog.setDialogListener(new IDCardBaseDialog.DialogActivityListener() {
            @Override
            public void onConfirm() {
                startRecognize();
            }

            @Override
            public void onCancel() {
            }
        });
        shadowDialog.show();
    }

}
