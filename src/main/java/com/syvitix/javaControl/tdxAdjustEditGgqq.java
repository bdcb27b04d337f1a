package com.syvitix.javaControl;

import android.content.Context;
import android.os.Handler;

import com.syvitix.AndroidCore.UIViewBase;

/**
 * Price box of the option order view: a tdxAdjustEdit stepping prices by ten-thousandths.
 */
public class tdxAdjustEditGgqq extends tdxAdjustEdit {
    public tdxAdjustEditGgqq(Context context, UIViewBase ownerView, Handler handler) {
        super(context, ownerView, handler, 0);
        SetAdjustType(ADJUST_FLOAT);
        SetAdjustButtonData("0.0001");
    }
}
