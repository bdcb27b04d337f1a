/*
 * Draws FLAG_NUM dots centred in its own view and lights the one at mCurFlag. SetCurFlagNum stores
 * the index and redraws only once InitView has created the view; a call made earlier just stores
 * the value for the first draw.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;

/**
 * Page marks along the bottom of the swipeable quote pages (minute chart, K line, order book):
 * one dot a page, the current one lit.
 */
public class UIFlagBar extends UIViewBase {
    public static final int FLAG_NUM = 3;
    /**
     * Counted from 0; a value outside 0..FLAG_NUM-1 lights no dot.
     */
    private int mCurFlag = 0;
    private View mFlagView;

    public UIFlagBar(Context context, Handler handler) {
        super(context);
        mHandler = handler;
        mBottomBarClass = "";
        mTopBarClass = "";
    }

    public void SetCurFlagNum(int nFlag) {
        mCurFlag = nFlag;
        if (mFlagView != null) mFlagView.invalidate();
    }

    public int GetCurFlagNum() {
        return mCurFlag;
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFlagView = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                // The radius is a quarter of the height, dot centres are four radii apart, and the
                // row is centred. For width 300 and height 20: r = 5, gap = 20, x0 = 150 - 20 =
                // 130, so the dots sit at 130, 150 and 170.
                float r = getHeight() / 4f, gap = r * 4, x0 = getWidth() / 2f - gap * (FLAG_NUM - 1) / 2f;
                for (int i = 0; i < FLAG_NUM; i++) {
                    paint.setColor(i == mCurFlag ? Color.WHITE : Color.GRAY);
                    canvas.drawCircle(x0 + i * gap, getHeight() / 2f, r, paint);
                }
            }
        };
        SetShowView(mFlagView);
        return mFlagView;
    }
}
