/*
 * Draws a 120×48 picture of four random digits with three noise lines and keeps those digits as
 * the current code. The instance is a shared singleton, so each createBitmap replaces the code
 * that any caller checks against.
 */
package com.galrero.uimanager.data.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * The picture code of the trade login: four random digits drawn with noise lines; getCode is
 * the code of the last picture.
 */
public class PbCheckCode {
    private static final int WIDTH = 120, HEIGHT = 48, LENGTH = 4;
    private static PbCheckCode instance;
    private final Random random = new Random();
    /**
     * Empty until the first createBitmap; a check must use getCode after the shown picture is
     * drawn and before the next one.
     */
    private String code = "";

    public static synchronized PbCheckCode getInstance() {
        if (instance == null) {
            instance = new PbCheckCode();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) sb.append(random.nextInt(10));
        code = sb.toString();
        Bitmap bmp = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.rgb(235, 238, 242));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        for (int i = 0; i < LENGTH; i++) {
            // Digit channels stay below 120 and line channels below 200, so the digits are usually
            // darker than the noise.
            paint.setColor(Color.rgb(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            // Digits are drawn at x 12, 38, 64 and 90, and the baseline is 33.6 shifted by −4 to
            // +3 pixels.
            canvas.drawText(String.valueOf(code.charAt(i)), 12 + i * 26, HEIGHT * 0.7f + random.nextInt(8) - 4, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 3; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bmp;
    }

    public String getCode() {
        return code;
    }
}
