/*
 * Shows the start-up advert as a full-screen dialog: the picture from the user folder fills the
 * screen, with a skip label in the top right corner that counts down once a second. showDialog
 * builds and shows the dialog, then starts the countdown on a handler tied to the main looper.
 * Each tick checks isShowing, so the countdown stops once the dialog has been closed by any route.
 * Tapping skip or reaching zero both go through dismiss, which first cancels pending ticks and
 * then closes the dialog.
 */
package com.syvitix.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAndroidCore;

import java.io.File;

/**
 * The start-up advert: the picture skin/respic/start_up_adv.png of the user folder over the whole
 * screen for a few seconds, counting down on a skip button that closes it at once.
 */
public class UIAdvView {
    /**
     * Path relative to tdxAndroidCore.GetUserPath(), which showDialog puts in front of it.
     */
    public static final String ADV_FILE = "skin/respic" + File.separator + "start_up_adv.png";
    public static final int SHOW_SECONDS = 3;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Dialog mDialog;
    private int mLeft = SHOW_SECONDS;

    public UIAdvView(Context context) {
        mContext = context;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void showDialog() {
        Bitmap bmp = BitmapFactory.decodeFile(tdxAndroidCore.GetUserPath() + ADV_FILE);
        // A missing or undecodable picture gives null, so no dialog is made and isShowing stays
        // false.
        if (bmp == null) return;
        FrameLayout layout = new FrameLayout(mContext);
        layout.setBackgroundColor(Color.WHITE);
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(bmp);
        layout.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView skip = new TextView(mContext);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x80000000);
        skip.setPadding(24, 12, 24, 12);
        skip.setText("跳过 " + mLeft);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        lp.setMargins(32, 64, 32, 32);
        layout.addView(skip, lp);
        mDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.setContentView(layout);
        // The back key cannot close the advert; only the skip tap or the countdown can.
        mDialog.setCancelable(false);
        mDialog.show();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the chain of ticks if the dialog was already closed.
                if (!isShowing()) return;
                // Worked example: mLeft starts at 3; the first tick makes it 2 and shows "跳过 2",
                // the second makes it 1, and the third makes it 0 and dismisses, about
                // SHOW_SECONDS seconds after showing.
                if (--mLeft <= 0) {
                    dismiss();
                } else {
                    skip.setText("跳过 " + mLeft);
                    mHandler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    public void dismiss() {
        // Passing null drops every pending runnable on this handler, so no countdown tick runs
        // after the dialog closes.
        mHandler.removeCallbacksAndMessages(null);
        if (isShowing()) mDialog.dismiss();
    }
}
