package com.syvitix.ViewExV3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.syvitix.AndroidCore.UIViewBase;

/**
 * The level-1 order book beside the minute chart, side by side layout: the order book and ticks
 * of UIFstRightViewL2LRExV3 as the level-1 page shows them.
 */
public class UIFstRightViewL1LRExV3 extends UIFstRightViewL2LRExV3 {
    public UIFstRightViewL1LRExV3(int nFstStyle, long nViewPtr, Handler handler, Context context, UIViewBase viewbase, Bundle extInfo) {
        super(nFstStyle, nViewPtr, handler, context, viewbase, extInfo);
    }
}
