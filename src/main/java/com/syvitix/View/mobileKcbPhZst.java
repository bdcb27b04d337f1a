package com.syvitix.View;

import android.content.Context;

import com.syvitix.AndroidCore.tdxParam;

/**
 * After-hours fixed-price trading chart of STAR market shares, drawn by the core's native chart.
 */
public class mobileKcbPhZst extends tdxNativeHqContrlBase {
    public static final int JAMSG_RESETSTK = 1;
    public static final int JAMSG_REFRESH = 2;

    public mobileKcbPhZst(Context context) {
        super(context);
        mszNativeCtrlClass = "CUMobileKcbPhZst";
    }

    public void ResetCurStk() {
        OnCtrlNotify(JAMSG_RESETSTK, new tdxParam());
    }

    @Override
    public void CtrlRefresh() {
        OnCtrlNotify(JAMSG_REFRESH, new tdxParam());
    }
}
