package com.syvitix.hq.comView;

import android.content.Context;

import com.syvitix.AndroidCore.tdxHqContrlView;

/** The native product-information control of the given native class, shown while its page is active. */
public class ZszqPzxxCtrl extends tdxHqContrlView {

    public ZszqPzxxCtrl(Context context, String nativeCtrlClass) {
        super(context);
        mszNativeCtrlClass = nativeCtrlClass;
    }

    public void SetViewActivityFlag(boolean bActivity) {
        onCtrlActivity(bActivity ? 1 : 0);
    }
}
