package com.syvitix.View;

import android.content.Context;

import com.syvitix.AndroidCore.tdxParam;

/**
 * Main-force monitor list of the market page, filled by the core's native control for the
 * instrument set with SetZqInfo. CheckSetState makes it read the monitor settings again.
 */
public class UIZljkView extends tdxNativeHqContrlBase {
    public static final int JAMSG_SETZQINFO = 1;
    public static final int JAMSG_CHECKSET = 2;

    public UIZljkView(Context context) {
        super(context);
        mszNativeCtrlClass = "CUMobileZljk";
    }

    public void SetZqInfo(int setcode, String code, String name) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 0, String.valueOf(setcode));
        param.setTdxParam(1, 3, code);
        param.setTdxParam(2, 3, name);
        OnCtrlNotify(JAMSG_SETZQINFO, param);
    }

    public void CheckSetState() {
        OnCtrlNotify(JAMSG_CHECKSET, new tdxParam());
    }
}
