package com.syvitix.hqControl;

import android.content.Context;

import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;

import org.json.JSONObject;

/** The native option bar of the stock page: the stock's option line, drawn from the info the page hands on. */
public class mobieQQInfoBar extends tdxHqContrlView {
    public static final int JAMSG_SETQQBARINFO = 1;

    public mobieQQInfoBar(Context context) {
        super(context);
        mszNativeCtrlClass = "CUMobileQQInfoBar";
    }

    public void SetQQBarInfo(JSONObject info) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, info == null ? "" : info.toString());
        OnCtrlNotify(JAMSG_SETQQBARINFO, param);
    }
}
