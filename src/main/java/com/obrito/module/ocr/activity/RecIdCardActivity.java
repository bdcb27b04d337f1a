/*
 * Runs ID card recognition through the RecCardManager singleton, with an inflated quad-frame
 * layout (a CustomQuadView plus back and flash buttons) as the camera overlay. onCreate builds the
 * layout, hands it to the manager in high image mode and starts scanning. The CustomQuadView
 * receives the engine's events and forwards them here through OnRecEventListener. A recognized
 * CardInfo is turned into a RecognizeResult by matching each item's Chinese field label, then
 * passed to the inherited onResult. The flash state is tracked locally in isOpenLight and kept in
 * step with the button background and the manager's flash setting.
 */
package com.obrito.module.ocr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obrito.lib.core.uti.DisplayUtil;
import com.obrito.module.ocr.R;
import com.obrito.module.ocr.model.RecognizeResult;
import com.obrito.module.ocr.view.CustomQuadView;
import com.obrito.module.ocr.view.FlashLightDialog;
import com.obrito.module.ocr.view.IDCardBaseDialog;
import com.obrito.module.ocr.view.Util;

import dalravex.cardrec.RecCardManager;
import dalravex.engine.EngineManager;
import dalravex.exocrengine.CardInfo;
import dalravex.exocrengine.RecoItem;

public class RecIdCardActivity extends IDCardBaseActivity implements CustomQuadView.OnRecEventListener, View.OnClickListener {

    /**
     * Passed to the manager as the event receiver, and it calls back into this activity.
     */
    private CustomQuadView viewEvent;
    private View customView;
    private int screenWidth;
    private LinearLayout ll_container;
    private boolean flash = true;

    private ImageView mIvBack;
    private CheckBox mCBFlashLight;
    private Button btn_ok;
    private FlashLightDialog flashLightDialog;

    /**
     * Decides which branch onClick takes for the flash button; only setOpenLight and closeLight
     * change it.
     */
    private boolean isOpenLight = false;

    /**
     * Updates only the local flag and icon; the caller switches the manager's flash off
     * separately.
     */
    private void closeLight() {
        isOpenLight = false;
        mCBFlashLight.setBackgroundResource(R.drawable.crh_rec_flash_normal);
    }

    private void initIDCardView() {
        // Needs customView and viewEvent from initView, which is why onCreate calls initView
        // first.
        RecCardManager.getInstance().setView(customView);
        RecCardManager.getInstance().setScanMode(RecCardManager.scanMode.IMAGEMODE_HIGH, 10);

        RecCardManager.getInstance().setShowLogo(false);
        RecCardManager.getInstance().setPhotoRecUseOriginalImg(true);

        // viewEvent gets the recognition events, and this activity is passed as the host.
        RecCardManager.getInstance().recognize(viewEvent, this, RecCardManager.cardType.DALRAVEXCardTypeIDCARD);

    }

    private void initView() {
        // Inflated without a parent because the manager displays it after setView.
        customView = getLayoutInflater().inflate(R.layout.customview_quad, null);
        viewEvent = customView.findViewById(R.id.custom_view_event_id);
        viewEvent.setOnRecEventListener(this);
        // picNo is the inherited field, and the view tags its results with it.
        viewEvent.setPicNo(picNo);
        mIvBack = customView.findViewById(R.id.btn_back_id);
        mCBFlashLight = customView.findViewById(R.id.cb_flash_id);
        mIvBack.setOnClickListener(this);
        mCBFlashLight.setOnClickListener(this);

    }

    private void setOpenLight() {
        isOpenLight = true;
        mCBFlashLight.setBackgroundResource(R.drawable.crh_rec_flash_open);
    }

    /**
     * 跳转到身份证识别页面
     *
     * @param context
     * @param picNo
     */
    public static void start(Context context, String picNo) {
        Intent starter = new Intent(context, RecIdCardActivity.class);
        starter.putExtra("picNo", picNo);
        context.startActivity(starter);
    }

    /**
     * 跳转到身份证识别页面
     *
     * @param context
     * @param picNo
     */
    public static void startWP(Context context, String picNo) {
        Intent starter = new Intent(context, RecIdCardActivity.class);
        // NEW_TASK allows a non-Activity context to start this screen, and MULTIPLE_TASK forces a
        // fresh task each time.
        starter.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("picNo", picNo);
        context.startActivity(starter);
    }

    @Override
    protected Context getOCRContext() {
        // Dialogs use the activity held by RecCardManager, not this.
        return RecCardManager.getInstance().getActivity();
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Stops recognition and the timeout before closing.
        if (v == mIvBack) {
            stopRecognize();
            finish();
        } else if (v == mCBFlashLight) {
            // Turning the light on needs confirmation in the dialog, but turning it off takes
            // effect at once.
            if (!isOpenLight) {
                if (flashLightDialog == null){
                    flashLightDialog = new FlashLightDialog(getOCRContext());
                }
                flashLightDialog.setDialogListener(new IDCardBaseDialog.DialogActivityListener() {
                    @Override
                    public void onConfirm() {
                        setOpenLight();
                        RecCardManager.getInstance().setFlash(true);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                flashLightDialog.show();
            } else {
                RecCardManager.getInstance().setFlash(false);
                closeLight();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayUtil.init(this);
        isNeedPicMode = true;
        EngineManager.getInstance().initEngine(this);

        // The order matters: initView creates the views that initIDCardView hands to the manager,
        // and startRecognize needs the manager configured.
        initView();
        initIDCardView();

        startRecognize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the engine that onCreate initialized.
        EngineManager.getInstance().finishEngine();
    }

    @Override
    public void onResult(CardInfo cardInfo) {
        Log.d("IDCard", "onResult -------------------");
        // Pauses first so no further frames or timeout fire while the result is processed.
        pauseRecognize();
        // A null result shows a "recognition failed" toast and closes the screen without
        // delivering anything.
        if (cardInfo == null) {
            Toast.makeText(this,"识别失败",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        RecognizeResult ir = new RecognizeResult();

        // Each item's KeyWord is compared with the Chinese labels for name, sex, ethnicity,
        // address, ID number, birth date, issuing authority and valid date. Items with other
        // labels are ignored, and a repeated label overwrites the earlier value.
        for (RecoItem ri : cardInfo.itemArray) {
            if (TextUtils.equals("姓名", ri.KeyWord)) {
                ir.setName(ri.OCRText);
            } else if (TextUtils.equals("性别", ri.KeyWord)) {
                ir.setSex(ri.OCRText);
            } else if (TextUtils.equals("民族", ri.KeyWord)) {
                ir.setNation(ri.OCRText);
            } else if (TextUtils.equals("住址", ri.KeyWord)) {
                ir.setAddress(ri.OCRText);
            } else if (TextUtils.equals("公民身份号码", ri.KeyWord)) {
                ir.setCardnum(ri.OCRText);
            } else if (TextUtils.equals("出生日期", ri.KeyWord)) {
                ir.setBirth(ri.OCRText);
            } else if (TextUtils.equals("签发机关", ri.KeyWord)) {
                ir.setOffice(ri.OCRText);
            } else if (TextUtils.equals("有效日期", ri.KeyWord)) {
                ir.setValiddate(ri.OCRText);
            }
        }
        // hasShadow 1 maps to isComplete 1, and any other value, for example 0 or 2, gives 0.
        ir.setIsComplete((cardInfo.hasShadow == 1) ? 1 : 0);
        ir.setType(cardInfo.pageType);
        // The cropped card image is written out by Util.saveImage, and its return value is stored
        // in the result.
        ir.setStdCardIm(Util.saveImage(cardInfo.cardImg));
        ir.setPicNo(picNo);

        onResult(ir);
    }

    @Override
    protected void pauseRecognize() {
        // Stops the camera stream and cancels the timeout but leaves the overlay as it is.
        RecCardManager.getInstance().pauseRecognizeWithStopStream(true);
        stopTimeOut();
    }

    @Override
    public void startRecognize() {
        // Once the side helper has no side left, the activity finishes instead of scanning again.
        if (!mIDCardSideHelper.haveNextSide()) {
            finish();
            return;
        }
        RecCardManager.getInstance().continueRecognizeWithSide();

        startTimeOut();

    }

    @Override
    protected void stopRecognize() {
        // A full stop is a pause followed by the manager's stopRecognize.
        pauseRecognize();
        RecCardManager.getInstance().stopRecognize();
    }
}
