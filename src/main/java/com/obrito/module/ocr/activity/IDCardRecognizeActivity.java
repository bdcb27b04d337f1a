/*
 * Runs a camera ID card scan through the IDCardManager singleton, using an IDCardView as the
 * on-screen overlay, or an IDCardView2 when IDCardRecognizeManager.UI_TYPE is 222. onCreate sets
 * up the engine and the error tips, then initIDCardView hands the view to the manager and starts
 * scanning the side that mIDCardSideHelper reports. The view sends user actions (back, flash,
 * album, photo) here through IDCardOnEventListener. The manager sends detections, wrong-side
 * errors and camera failures through ViewEvent. startRecognize, pauseRecognize and stopRecognize
 * keep the scanner animation, the manager's stream and the inherited timeout in step, and each
 * detected card goes to the inherited onResult.
 */
package com.obrito.module.ocr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import com.obrito.module.ocr.R;
import com.obrito.module.ocr.util.OCRToastManager;
import com.obrito.module.ocr.util.ResultManager;
import com.obrito.module.ocr.view.FlashLightDialog;
import com.obrito.module.ocr.view.IDCardBaseDialog;
import com.obrito.module.ocr.view.IDCardView;
import com.obrito.module.ocr.view.IDCardView2;
import com.obrito.module.ocr.view.RecognizeResultDialog;

import dalravex.engine.EngineManager;
import dalravex.exocrengine.EXIDCardResult;
import dalravex.idcard.IDCardManager;
import dalravex.idcard.ViewEvent;

public class IDCardRecognizeActivity extends IDCardBaseActivity implements ViewEvent, IDCardView.IDCardOnEventListener {
    private static final int REQUEST_CODE_ALBUM = 111;

    /**
     * Created once in initIDCardView and reused on later calls; the listener callbacks and
     * recognize methods dereference it, so onCreate must have run first.
     */
    private IDCardView mIdCardView;
    private FlashLightDialog flashLightDialog;

    private void initIDCardView() {
        if (mIdCardView == null) {
            // UI_TYPE 222 selects the alternate overlay; any other value gives the default view.
            mIdCardView = IDCardRecognizeManager.UI_TYPE == 222 ? new IDCardView2(IDCardRecognizeActivity.this) : new IDCardView(IDCardRecognizeActivity.this);
            mIdCardView.setIDCardOnEventListener(this);
        }
        // The side is set on the view before the manager starts, so the overlay matches the side
        // being scanned.
        mIdCardView.setType(mIDCardSideHelper.getNowSide());

        IDCardManager.getInstance().setView(mIdCardView);
        IDCardManager.getInstance().setScanMode(2, 20);
        IDCardManager.getInstance().setShowLogo(false);
        IDCardManager.getInstance().setPhotoRecUseOriginalImg(true);

        // The boolean is true only when the helper's current side equals 1; this activity serves
        // as both the context and the ViewEvent callback.
        IDCardManager.getInstance().recognizeWithSide(IDCardRecognizeActivity.this, IDCardRecognizeActivity.this, mIDCardSideHelper.getNowSide() == 1);
        // If the helper reports no side left, startRecognize finishes the activity instead of
        // scanning.
        startRecognize();
    }

    /**
     * 跳转至识别页
     *
     * @param context
     * @param picNo
     */
    public static void start(Context context, String picNo) {
        Intent starter = new Intent(context, IDCardRecognizeActivity.class);
        starter.putExtra("picNo", picNo);
        context.startActivity(starter);
    }

    /**
     * 跳转至识别页
     *
     * @param context
     * @param picNo
     */
    public static void startWp(Context context, String picNo) {
        Intent starter = new Intent(context, IDCardRecognizeActivity.class);
        starter.putExtra("picNo", picNo);
        // NEW_TASK lets a non-Activity context launch the screen, and MULTIPLE_TASK with it opens
        // a new task even if one already holds this activity.
        starter.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    public Context getOCRContext() {
         // Returns the activity held by IDCardManager rather than this, and the dialogs below are
         // built on it.
         return IDCardManager.getInstance().getActivity();
    }

    @Override
    protected Class getTakePicClass() {
        // With UI_TYPE 222, photo capture goes to TakePictureUI2Activity instead of the inherited
        // screen.
        if (IDCardRecognizeManager.UI_TYPE == 222)
            return TakePictureUI2Activity.class;
        return super.getTakePicClass();
    }

    @Override
    IDCardConfirmActivity initResultDialog() {
        // With UI_TYPE 222, a RecognizeResultDialog on the manager's context replaces the
        // inherited result screen.
        if (IDCardRecognizeManager.UI_TYPE == 222)
            return new RecognizeResultDialog(getOCRContext());

        return super.initResultDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    void onCRHTimeOut() {
        // The alternate UI shows its own timeout state and a toast, in place of the inherited
        // timeout handling.
        if (IDCardRecognizeManager.UI_TYPE == 222){
            mIdCardView.timeOut();
            OCRToastManager.getInstance().showToast(this);
        }
        else super.onCRHTimeOut();
    }

    @Override
    public void onCameraDenied() {
        //给用户提示相机打开失败
        Toast.makeText(this, "相机打开错误，请重启手机试试!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCardDetected(Parcelable parcelable) {
        // The Parcelable is cast directly, so any object other than an EXIDCardResult throws
        // ClassCastException.
        onResult((EXIDCardResult) parcelable);
    }

    @Override
    public void onClickBack() {
        // Stops the manager and cancels the timeout before finishing, so nothing keeps scanning
        // after the activity closes.
        stopRecognize();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocr_crh_rec_activity_idcard_recognize);
        EngineManager.getInstance().initEngine(this);
        IDCardManager.getInstance().setTipErrorColor(Color.RED);
        IDCardManager.getInstance().setTipFrontErrorText(getString(R.string.tip_recognize_error));
        IDCardManager.getInstance().setPhotoRecUseOriginalImg(true);
        initIDCardView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OCRToastManager.getInstance().release();
        ResultManager.getInstance().release();
    }

    @Override
    public void onFlashLight(boolean open) {
        if(open) {
            // Built lazily and reused; the listener is reattached on every show.
            if (flashLightDialog == null){
                flashLightDialog = new FlashLightDialog(getOCRContext());
            }
            flashLightDialog.setDialogListener(new IDCardBaseDialog.DialogActivityListener() {
                @Override
                public void onConfirm() {
                    // The light turns on only after the user confirms, and cancelling leaves the
                    // flash off.
                    mIdCardView.setOpenLight();
                    IDCardManager.getInstance().setFlash(true);
                }

                @Override
                public void onCancel() {

                }
            });
            flashLightDialog.show();
        } else {
            // Turning the light off needs no confirmation.
            IDCardManager.getInstance().setFlash(false);
            mIdCardView.closeLight();
        }
    }

    @Override
    public void onFromAlbum() {
        IDCardManager.getInstance().openPhoto();
    }

    @Override
    public void onFromPhoto() {
        takePhoto();
    }

    @Override
    public void onLightChanged(float light) {

    }

    @Override
    public void onPauseRecognize() {
    }

    @Override
    public void onRecoErrorWithWrongSide() {
        Toast.makeText(this, R.string.tip_id_reversed_turn_over_to_try, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onTimeOut(Bitmap image) {

    }

    @Override
    public void pauseRecognize() {
        // Pauses and stops the camera stream, halts the scanner animation and cancels the timeout,
        // leaving the manager ready to continue.
        IDCardManager.getInstance().pauseRecognizeWithStopStream(true);
        mIdCardView.stopScanner();
        stopTimeOut();
    }

    @Override
    public void refreshScanViewByRecoContnueWithSide(boolean isFrontSide) {
        mIdCardView.setTypeBoolean(isFrontSide);
    }

    @Override
    public void startRecognize() {
        // Each call scans the helper's current side; once no side remains, the activity closes
        // instead.
        if (!mIDCardSideHelper.haveNextSide()) {
            finish();
            return;
        }
        mIdCardView.startScanner();
        // Uses the same side-equals-1 rule as initIDCardView.
        IDCardManager.getInstance().continueRecognizeWithSide(mIDCardSideHelper.getNowSide() == 1);
        startTimeOut();
    }

    @Override
    public void stopRecognize() {
        // A full stop is a pause followed by the manager's own stopRecognize.
        pauseRecognize();
        IDCardManager.getInstance().stopRecognize();
    }
}
