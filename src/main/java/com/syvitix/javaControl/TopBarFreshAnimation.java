/*
 * Builds a looping animation by drawing the skin's refresh picture into twelve bitmaps, each
 * turned 30 degrees further than the last and shown for 50 ms, so one full turn takes 600 ms. The
 * constructor builds every frame up front. A caller attaches a single stop listener, and stop()
 * runs it once the frames have halted.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * The turning refresh icon of the bars: the skin's refresh picture in twelve steps of a turn.
 * When stopped it tells its listener, which puts the still icon back.
 */
public class TopBarFreshAnimation extends AnimationDrawable {
    public interface OnAnimationStopListener {
        void onStop();
    }

    public static final int FRAME_NUM = 12, FRAME_MS = 50;
    private OnAnimationStopListener mStopListener;

    public TopBarFreshAnimation(Context context) {
        Drawable icon = tdxAppFuncs.getInstance().GetResDrawable("btn_topbar_fresh");
        // Falls back to 48 pixels when there is no icon or its intrinsic size is unknown (zero or
        // negative).
        int w = icon != null && icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 48;
        int h = icon != null && icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 48;
        for (int i = 0; i < FRAME_NUM; i++) {
            // Each frame gets its own bitmap. Without an icon the frame stays blank but is still
            // added, so there are always twelve frames.
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            if (icon != null) {
                Canvas c = new Canvas(bmp);
                // Turns about the bitmap's centre by 360·i/12 degrees; for example, frame 3 is
                // turned 90 degrees.
                c.rotate(360f * i / FRAME_NUM, w / 2f, h / 2f);
                icon.setBounds(0, 0, w, h);
                icon.draw(c);
            }
            addFrame(new BitmapDrawable(context.getResources(), bmp), FRAME_MS);
        }
        // Loops until stop() is called.
        setOneShot(false);
    }

    public void setOnAnimationStopListener(OnAnimationStopListener listener) {
        mStopListener = listener;
    }

    @Override
    public void stop() {
        // The frames are stopped before the listener runs, so the listener can put the still icon
        // back.
        super.stop();
        if (mStopListener != null) mStopListener.onStop();
    }
}
