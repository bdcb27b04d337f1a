package com.syvitix.hqControl;

import android.content.Context;

import com.syvitix.AndroidCore.tdxHqContrlView;

/** Java side of the native stock-information panel (V2) beside the Level-2 K-line. */
public class mobileGgxxV2 extends tdxHqContrlView {

    public mobileGgxxV2(Context context) {
        super(context);
        mszNativeCtrlClass = "CUMobileGgxxV2";
    }
}
