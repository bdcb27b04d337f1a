/*
 * Runs a bank card scan through the BankManager singleton and acts as its ViewEvent callback.
 * onCreate passes the userName extra to go, which builds the overlay and starts recognition.
 * BankManager then calls back here for the guide rectangle, edge redraws, detections and timeouts.
 * A detected debit card is copied into a RecognizeResult, handed to the BankResultManager
 * callback, and uploaded. A missing result, a timeout or a non-debit card shows a blocking dialog
 * whose button resumes recognition.
 */
package com.obrito.module.ocr.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obrito.lib.core.CRHAppCore;
import com.obrito.lib.core.CRHBaseActivity;
import com.obrito.module.ocr.R;
import com.obrito.module.ocr.core.BankResultManager;
import com.obrito.module.ocr.model.RecognizeResult;
import com.obrito.module.ocr.view.CustomView;
import com.obrito.module.ocr.view.Util;

import dalravex.bankcard.BankManager;
import dalravex.bankcard.EXBankCardInfo;
import dalravex.bankcard.ViewEvent;

public class BankCardRecognizeActivity extends CRHBaseActivity implements ViewEvent {
    /**
     * Guide view from the inflated overlay. It is null until go has run, and invalideView and
     * getRectByOrientation read it.
     */
    private CustomView customId;
    private String   username = "未知";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        go(this, getIntent().getStringExtra("userName"));
    }

    /**
     * Launches the scan, passing the holder name as the userName extra that onCreate reads back.
     */
    public static void start(Context context, String username) {
        Intent intent = new Intent(context, BankCardRecognizeActivity.class);
        intent.putExtra("userName", username);
        context.startActivity(intent);
    }

    /**
     * Inflates the overlay and applies every BankManager option before recognize(), so the scan
     * starts with this overlay and these settings. The label uses the username field, which keeps
     * its default when tipName is empty.
     */
    public void go(final Context context, String tipName) {
        if (!TextUtils.isEmpty(tipName)) {
            username = tipName;
        }

        View overlayView = View.inflate(context, R.layout.ocr_crh_bank_custom, null);
        customId = (CustomView) overlayView.findViewById(R.id.custom_id);
        TextView tv_username = (TextView) overlayView.findViewById(R.id.tv_username);
        View btn_back = overlayView.findViewById(R.id.btn_back_id);
        tv_username.setText(String.format("持卡人:%1$s", username));

        BankManager.getInstance().setView(overlayView);
        // The back button only asks BankManager to stop; finishing this activity happens in
        // onBack.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankManager.getInstance().stopRecognize();
            }
        });

        // 银行卡摆正框是否需要输出显示图标
        BankManager.getInstance().showLogo(false);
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
        finish();
    }

    @Override
    public void onCameraDenied() {
    }

    @Override
    public void onBankCardDetected(Parcelable bankCardInfo) {
        // Pauses with the stream-stop flag set before the result is handled. Later,
        // continueRecognize resumes the scan from a dialog, or stopRecognize ends it from upload.
        BankManager.getInstance().pauseRecognizeWithStopStream(true);
        Log.d("BankCardRecognize", "onBankCardDetected ------");

        // A null info stays null. A non-null value must be an EXBankCardInfo or the cast throws.
        final EXBankCardInfo strValue = (bankCardInfo != null) ? ((EXBankCardInfo) bankCardInfo) : null;

        if (strValue != null) {
            // Runs doResult on the UI thread through CRHAppCore.runUIThread with a delay argument
            // of 300.
            CRHAppCore.runUIThread(new Runnable() {
                @Override
                public void run() {
                    doResult(strValue);
                }
            }, 300);
        } else {
            // Dialogs are built on the activity BankManager reports, not on this one.
            Activity activity = BankManager.getInstance().getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("识别失败\n");
            builder.setMessage("点击继续识别");
            // Not cancelable, so the only way out is the button, which resumes recognition.
            builder.setCancelable(false);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    BankManager.getInstance().continueRecognize();
                }
            });
            builder.create().show();

        }
    }

    @Override
    public void onLightChanged(float light) {
    }

    @Override
    public void invalideView(int edges) {
        // Forwards the edge flags to the guide view so it can redraw the alignment frame.
        customId.invalideView(edges);
    }

    @Override
    public Rect getRectByOrientation(int orientation) {
        // Returns the same guide rectangle for every orientation; go configures portrait only.
        return customId.getGuide();
    }

    @Override
    public void onTimeOut(Bitmap bitmap) {
        // Unlike a detection, a timeout pauses with the stream-stop flag false.
        BankManager.getInstance().pauseRecognizeWithStopStream(false);
        Activity activity = BankManager.getInstance().getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("识别超时\n");
        builder.setMessage("点击继续识别");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                BankManager.getInstance().continueRecognize();
            }
        });
        builder.create().show();
    }

    private void doResult(EXBankCardInfo strValue) {
        // Only the card type "借记卡" is uploaded. Any other type, including null, shows an error
        // dialog whose button resumes scanning.
        if (TextUtils.equals(strValue.strCardType, "借记卡")) {
            upload(strValue);
        } else {
            Activity activity = BankManager.getInstance().getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("识别错误\n");
            builder.setMessage("识别到银行卡是非借记卡，请换张银行卡！");
            builder.setCancelable(false);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    BankManager.getInstance().continueRecognize();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Copies the engine fields into a RecognizeResult. Only when a bitmap exists is it saved
     * through Util.saveImage, and that return value is stored.
     */
    private void upload(EXBankCardInfo strValue) {
        RecognizeResult mRes = new RecognizeResult();
        if (strValue.bitmap != null) {
            mRes.setBitmap(Util.saveImage(strValue.bitmap));
        }
        mRes.setStrNumbers(strValue.strNumbers);
        mRes.setStrValid(strValue.strValid);
        mRes.setStrCardType(strValue.strCardType);
        mRes.setStrCardName(strValue.strCardName);
        mRes.setStrBankName(strValue.strBankName);

        // Reports the result, then uploads, then stops recognition, in that order. This relies on
        // a callback already registered with BankResultManager.
        BankResultManager.getInstance().getBankCallback().onResult(mRes);
        BankResultManager.getInstance().getBankCallback().upload();
        BankManager.getInstance().stopRecognize();
    }
}
