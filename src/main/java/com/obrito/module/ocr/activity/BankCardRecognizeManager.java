/*
 * Runs the same BankManager bank card scan as the activity version, but without an activity of its
 * own; the two-argument constructor configures the overlay and starts recognition at once. Any
 * non-null detection, whatever its card type, is copied into a RecognizeResult, reported and
 * uploaded through the BankResultManager callback, and recognition is then stopped. Back, camera
 * denial, light and timeout events do nothing here, and the overlay gets no back button listener.
 */
package com.obrito.module.ocr.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrito.module.ocr.R;
import com.obrito.module.ocr.core.BankResultManager;
import com.obrito.module.ocr.model.RecognizeResult;
import com.obrito.module.ocr.view.CustomView;
import com.obrito.module.ocr.view.Util;

import dalravex.bankcard.BankManager;
import dalravex.bankcard.EXBankCardInfo;
import dalravex.bankcard.ViewEvent;

public class BankCardRecognizeManager implements ViewEvent {
    private CustomView customId;
    private String   username = "未知";

    /**
     * Leaves the scan unstarted until go is called. Until then customId stays null, so the view
     * callbacks depend on go.
     */
    public BankCardRecognizeManager() {
    }

    public BankCardRecognizeManager(Context context, String username) {
        go(context, username);
    }

    public void go(final Context context, String tipName) {
        if (!TextUtils.isEmpty(tipName)) {
            username = tipName;
        }

        View overlayView = View.inflate(context, R.layout.ocr_crh_bank_custom, null);
        customId = (CustomView) overlayView.findViewById(R.id.custom_id);
        TextView tv_username = (TextView) overlayView.findViewById(R.id.tv_username);
        // The label is formatted from tipName as passed, not from the username field.
        tv_username.setText(String.format("持卡人:%1$s", tipName));
        BankManager.getInstance().setView(overlayView);

        // 银行卡摆正框是否需要输出显示图标
        BankManager.getInstance().showLogo(true);
        // 自定义javah生成的Jni文件所在java的包名
        BankManager.getInstance().setPackageName("com.obrito.module.ocr");
        // 识别设定支持的横竖屏方向：仅竖屏
        BankManager.getInstance().setRecoSupportOrientation(BankManager.supportOrientations.onlyPortrait);
        // true：自动打开闪光灯；false：不自动打开闪光灯
        BankManager.getInstance().setAutoFlash(true);

        BankManager.getInstance().recognize(this, context);

    }

    @Override
    public void onBack() {

    }

    @Override
    public void onCameraDenied() {
    }

    @Override
    public void onBankCardDetected(Parcelable bankCardInfo) {
        // A null info does nothing here; no retry dialog is shown as in the activity.
        final EXBankCardInfo strValue = (bankCardInfo != null) ? ((EXBankCardInfo) bankCardInfo) : null;

        if (strValue != null) {
            RecognizeResult mRes = new RecognizeResult();
            if (strValue.bitmap != null) {
                // The image is saved only when the engine supplied a bitmap. Otherwise the result
                // carries no image path.
                mRes.setBitmap(Util.saveImage(strValue.bitmap));
            }
            mRes.setStrNumbers(strValue.strNumbers);
            mRes.setStrValid(strValue.strValid);
            mRes.setStrCardType(strValue.strCardType);
            mRes.setStrCardName(strValue.strCardName);
            mRes.setStrBankName(strValue.strBankName);

            // Reports, uploads, then stops recognition, all in the detection callback with no
            // UI-thread delay.
            BankResultManager.getInstance().getBankCallback().onResult(mRes);
            BankResultManager.getInstance().getBankCallback().upload();
            BankManager.getInstance().stopRecognize();
        }
    }

    @Override
    public void onLightChanged(float light) {
    }

    @Override
    public void invalideView(int edges) {
        customId.invalideView(edges);
    }

    @Override
    public Rect getRectByOrientation(int orientation) {
        // Returns the same guide rectangle whatever the orientation.
        return customId.getGuide();
    }

    @Override
    public void onTimeOut(Bitmap bitmap) {

    }
}
