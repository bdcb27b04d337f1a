package com.syvitix.ViewV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/**
 * Index snapshot strip of the stock page's bottom tools: the index tool UIZsToolV3, built at once
 * with the page's handler. SetZsBarHeight keeps the strip's closed and open heights.
 */
public class UIZsToolAreaV3 extends UIZsToolV3 {
    private final boolean mbHp;
    private int mBarHeight, mPopHeight;

    public UIZsToolAreaV3(Handler handler, Context context, boolean bHp) {
        super(context);
        mbHp = bHp;
        InitView(handler, context);
    }

    public void SetZsBarHeight(int barHeight, int popHeight) {
        mBarHeight = barHeight;
        mPopHeight = popHeight;
    }

    public int GetZsPopHeight() {
        return mPopHeight;
    }

    public int GetZsBarHeight() {
        return mBarHeight;
    }
}
