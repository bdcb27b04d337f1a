/*
 * Draws a market breadth bar and three counts on one canvas. SetHqInfo stores rising, flat and
 * falling counts, clamped at zero, and asks for a redraw. onDraw fills the top third of the height
 * with three segments whose widths follow the counts. Below the bar, on one baseline, it writes
 * the rising count at the left, the flat count in the centre and the falling count at the right.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;

/**
 * Rise and fall counts of the market: a bar split in proportion to rising, flat and falling
 * shares (red, grey, green) with the counts written under it.
 */
public class UIZdInfoView extends baseContrlView {
    /**
     * Never negative, so segment widths never run backwards.
     */
    private int mUp, mFlat, mDown;
    private int mSetcode;
    private String mCode = "", mName = "";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UIZdInfoView(Context context) {
        super(context);
        // A text size for a 1080-based layout of 30, as scaled by the app helper.
        mPaint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(30));
    }

    public void SetZqInfo(int setcode, String code, String name) {
        mSetcode = setcode;
        mCode = code;
        mName = name;
    }

    public void SetHqInfo(int up, int flat, int down) {
        mUp = Math.max(0, up);
        mFlat = Math.max(0, flat);
        mDown = Math.max(0, down);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // total is the sum of the three counts and divides each width.
        int w = getWidth(), h = getHeight(), total = mUp + mFlat + mDown;
        // The bar takes the top third; the text is centred in the other two thirds.
        float barH = h / 3f;
        int up = tdxColorSetV2.getInstance().GetDefaultColor("UpColor"), down = tdxColorSetV2.getInstance().GetDefaultColor("DownColor");
        // With all counts zero no bar is drawn, but the three zero labels still are.
        if (total > 0) {
            // Example: w=300 with counts 50, 10 and 40 gives x1=150 and x2=180, so falling shares
            // span 180 to 300.
            float x1 = w * mUp / (float) total, x2 = x1 + w * mFlat / (float) total;
            mPaint.setColor(up);
            canvas.drawRect(0, 0, x1, barH, mPaint);
            mPaint.setColor(Color.GRAY);
            canvas.drawRect(x1, 0, x2, barH, mPaint);
            mPaint.setColor(down);
            canvas.drawRect(x2, 0, w, barH, mPaint);
        }
        // Centres the text in the lower area: with h=90, barH=30 and the centre line sits at 60,
        // shifted by half of ascent plus descent.
        float y = barH + (h - barH) / 2f - (mPaint.ascent() + mPaint.descent()) / 2f;
        mPaint.setColor(up);
        mPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("涨 " + mUp, 0, y, mPaint);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("平 " + mFlat, w / 2f, y, mPaint);
        mPaint.setColor(down);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("跌 " + mDown, w, y, mPaint);
    }
}
