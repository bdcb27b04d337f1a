package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;

import com.syvitix.AndroidCore.tdxParam;

/**
 * Level-2 indicator chart under the minute chart, drawn by the core's native chart; SetL2Zb names
 * the indicator shown ("" none).
 */
public class mobileZbLevel2 extends tdxNativeHqContrlBase {
    public static final int JAMSG_SETL2ZB = 1;
    private final Bundle mBundleData;
    private String mZbType = "";

    public mobileZbLevel2(Context context, Bundle bundle) {
        super(context);
        mBundleData = bundle;
        mszNativeCtrlClass = "CUMobileZbLevel2";
    }

    public void SetL2Zb(String zbType) {
        mZbType = zbType == null ? "" : zbType;
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, mZbType);
        OnCtrlNotify(JAMSG_SETL2ZB, param);
    }

    public boolean IsZBTypeEmpty() {
        return mZbType.isEmpty();
    }
}
