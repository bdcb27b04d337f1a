/*
 * A dialog built on IDCardBaseDialog that shows the recognized ID card image beside a sample
 * picture and lets the user accept it or rescan. setParams may run before or after onCreate.
 * updateUI returns early until init has found the views, and onCreate calls it again. Either
 * button notifies the listener, if one is set, and then dismisses the dialog.
 */
package com.obrito.module.ocr.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrito.lib.core.uti.BitmapUtil;
import com.obrito.module.ocr.R;
import com.obrito.module.ocr.model.RecognizeResult;
import com.obrito.module.ocr.view.IDCardBaseDialog;

import java.io.File;

public class IDCardConfirmActivity extends IDCardBaseDialog implements View.OnClickListener {

    private ImageView mDemo;
    private ImageView mResult;
    private String mCancelString;
    private RecognizeResult mRecognizeResult;
    private IDCardConfirmEventListener idCardConfirmEventListener;

    protected TextView mTvCancel;
    private View mSubmit;

    public IDCardConfirmActivity(Context context) {
        super(context);
    }

    public void setIdCardConfirmEventListener(IDCardConfirmEventListener idCardConfirmEventListener) {
        this.idCardConfirmEventListener = idCardConfirmEventListener;
    }

    public void setParams(RecognizeResult result, String str) {
        this.mRecognizeResult = result;
        mCancelString = str;
        updateUI();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        // -1 is MATCH_PARENT, so the dialog fills the window in both directions.
        getWindow().setLayout(-1, -1);
        init();
        updateUI();
    }

    protected int getLayoutResource() {
        return R.layout.ocr_crh_rec_layout_recognize_preview;
    }

    protected void init() {
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mSubmit = findViewById(R.id.iv_use);
        mResult = (ImageView) findViewById(R.id.iv_image);
        mDemo = (ImageView) findViewById(R.id.imageView);

        mSubmit.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    protected void updateUI() {
        if (mDemo == null) {
            return;
        }
        // Type 1 uses crh_rec_example; any other value uses crh_rec_example_back.
        mDemo.setImageResource(mRecognizeResult.getType() == 1 ? R.drawable.crh_rec_example : R.drawable.crh_rec_example_back);
        // A null or empty label falls back to "重拍". The base activity passes "重新扫描".
        if (TextUtils.isEmpty(mCancelString)) {
            mCancelString = "重拍";
        }
        mTvCancel.setText(mCancelString);

        if (mRecognizeResult.getStdCardIm() != null) {
            // Loads the saved image from its path, bounded to 1280 by 1280 through BitmapUtil.
            Bitmap bitmap = BitmapUtil.getBitmapFromFile(new File(mRecognizeResult.getStdCardIm()), 1280, 1280);
            mResult.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvCancel) {
            if (idCardConfirmEventListener != null) {
                idCardConfirmEventListener.onCancel();
            }
        } else if (v == mSubmit) {
            if (idCardConfirmEventListener != null) {
                idCardConfirmEventListener.onConfirm(mRecognizeResult);
            }
        } else {
            return;
        }
        // Only the two buttons reach this line; clicks from any other view return without
        // dismissing.
        dismiss();
    }

    public interface IDCardConfirmEventListener {
        void onConfirm(RecognizeResult recognizeResult);
        void onCancel();
    }

}
