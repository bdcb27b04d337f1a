package com.syvitix.javaControl;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;

import com.syvitix.AndroidCore.UIViewBase;

/**
 * Price box of the option order view: a tdxAdjustEdit stepping prices by ten-thousandths, typed on
 * the price keyboard (digits and a point). The view
 * itself may set a buy/sell price pair ("0.0701/0.0699"); only typed text passes the price filter.
 */
public class tdxAdjustEditGgqq extends tdxAdjustEdit {
    public tdxAdjustEditGgqq(Context context, UIViewBase ownerView, Handler handler) {
        super(context, ownerView, handler, 0);
        SetAdjustType(ADJUST_FLOAT);
        SetAdjustButtonData("0.0001");
        SetCurShowKeyBoardType(4);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        InputFilter[] filters = getFilters();
        setFilters(new InputFilter[0]);
        super.setText(text, type);
        setFilters(filters);
    }
}
