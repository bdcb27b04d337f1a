package com.syvitix.hqControl;

import android.content.Context;

import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;

/**
 * Java side of the native ranking grid: the page's requests go to it as OnCtrlNotify messages;
 * each public method sends one JAMSG_ code.
 */
public class mobileHq extends tdxHqContrlView {
    public static final int JAMSG_RESETPOS = 1;
    public static final int JAMSG_SETMAXSTATE = 2;

    public mobileHq(Context context) {
        super(context);
        mszNativeCtrlClass = "CUMobileHq";
    }

    /** Back to the first row. */
    public void ResetHqPos() {
        OnCtrlNotify(JAMSG_RESETPOS, new tdxParam());
    }

    /** Whether the grid fills the page. */
    public void SetHqMaxState(boolean bMax) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, tdxParam.PARAM_INT, bMax ? "1" : "0");
        OnCtrlNotify(JAMSG_SETMAXSTATE, param);
    }
}
