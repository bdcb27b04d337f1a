package com.syvitix.hqControl;

import android.content.Context;

import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;

/**
 * The native A/H bar of the stock page: the other-market line of a dual-listed stock. It is told
 * the stock and, once found, the counterpart's id.
 */
public class mobieAHInfoBar extends tdxHqContrlView {
    public static final int JAMSG_SETCOPPERSTKINFO = 1;
    public static final int JAMSG_SETCOPPERSTKDATA = 2;

    public mobieAHInfoBar(Context context) {
        super(context);
        mszNativeCtrlClass = "CUMobileAHInfoBar";
    }

    public void SetCopperStkInfo(String code, int setcode) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, code);
        param.setTdxParam(1, 0, "" + setcode);
        OnCtrlNotify(JAMSG_SETCOPPERSTKINFO, param);
    }

    public void SetCopperStkData(String code, int setcode, String copperId, String copperData) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, code);
        param.setTdxParam(1, 0, "" + setcode);
        param.setTdxParam(2, 3, copperId);
        param.setTdxParam(3, 3, copperData);
        OnCtrlNotify(JAMSG_SETCOPPERSTKDATA, param);
    }
}
