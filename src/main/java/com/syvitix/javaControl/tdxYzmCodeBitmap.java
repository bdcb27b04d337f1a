/*
 * Keeps one instance, made on first use, so all pictures share one Random. cratebitmap fills a
 * light grey ground, draws each character in its own slot with a random dark colour and tilt, and
 * then draws three random lines across the picture.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws a check code as a picture: the characters slightly turned and coloured on a light ground
 * crossed by a few lines, so that it is read by eye.
 */
public class tdxYzmCodeBitmap {
    private static tdxYzmCodeBitmap sInstance;
    private final Random mRandom = new Random();

    public static tdxYzmCodeBitmap getInstance() {
        if (sInstance == null) sInstance = new tdxYzmCodeBitmap();
        return sInstance;
    }

    public Bitmap cratebitmap(Context context, int width, int height, String code) {
        // Each side is at least 1, since createBitmap rejects a side of 0.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        String text = code == null ? "" : code;
        paint.setTextSize(height * 0.7f);
        // The width is split into length+1 slots, and character i is drawn at step*(i+0.5). For
        // example, width 100 with "1234" gives step 20 and x at 10, 30, 50 and 70.
        float step = text.isEmpty() ? 0 : (float) width / (text.length() + 1);
        for (int i = 0; i < text.length(); i++) {
            // Channels from 0 to 149 keep the text darker than the grey ground of 238.
            paint.setColor(Color.rgb(mRandom.nextInt(150), mRandom.nextInt(150), mRandom.nextInt(150)));
            canvas.save();
            float x = step * (i + 0.5f), y = height * 0.75f;
            // The tilt runs from -15 to 15 degrees about the character's own base point. The save
            // and restore limit each tilt to one character.
            canvas.rotate(mRandom.nextInt(31) - 15, x, y);
            canvas.drawText(String.valueOf(text.charAt(i)), x, y, paint);
            canvas.restore();
        }
        paint.setStrokeWidth(1);
        for (int i = 0; i < 3; i++) {
            paint.setColor(Color.rgb(mRandom.nextInt(200), mRandom.nextInt(200), mRandom.nextInt(200)));
            // nextInt(width + 1) gives 0 to width, so each line's ends may fall anywhere on the
            // picture, edges included.
            canvas.drawLine(mRandom.nextInt(width + 1), mRandom.nextInt(height + 1), mRandom.nextInt(width + 1), mRandom.nextInt(height + 1), paint);
        }
        return bmp;
    }
}
