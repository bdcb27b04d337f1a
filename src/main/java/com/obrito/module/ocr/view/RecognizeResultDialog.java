package com.obrito.module.ocr.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.obrito.module.ocr.R;
import com.obrito.module.ocr.activity.IDCardConfirmActivity;

/**
 * The result preview of the second scan screen style (UI_TYPE 222). Given a bitmap (ResultManager),
 * it shows that image and hands the taps on its two buttons to the listener.
 */
public class RecognizeResultDialog extends IDCardConfirmActivity {
    private Bitmap mBitmap;
    private View.OnClickListener mListener;

    public RecognizeResultDialog(Context context) {
        super(context);
    }

    public RecognizeResultDialog(Context context, Bitmap bitmap, View.OnClickListener listener) {
        super(context);
        mBitmap = bitmap;
        mListener = listener;
    }

    @Override
    protected void updateUI() {
        if (mBitmap == null) {
            super.updateUI();
            return;
        }
        ((ImageView) findViewById(R.id.iv_image)).setImageBitmap(mBitmap);
        mTvCancel.setText("重拍");
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onClick(v);
        }
        super.onClick(v);
    }
}
