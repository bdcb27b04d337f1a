package com.syvitix.hq.rawNativeControl;

import android.content.Context;

import com.syvitix.AndroidCore.tdxHqContrlView;

/** The native option profit-and-loss chart control (drawn by the core). */
public class NativeQqSytCtrl extends tdxHqContrlView {

    public NativeQqSytCtrl(Context context) {
        super(context);
        mszNativeCtrlClass = "CUMobileQqSyt";
    }
}
