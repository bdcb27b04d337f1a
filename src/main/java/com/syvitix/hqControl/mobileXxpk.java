package com.syvitix.hqControl;

import android.content.Context;

import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;

/** Java side of the native detailed quote panel (bid/ask levels and the day's figures). */
public class mobileXxpk extends tdxHqContrlView {
    public static final int JAMSG_RESETSTK = 1;
    public static final int JAMSG_ZXGCZQR = 2;

    public mobileXxpk(Context context) {
        super(context);
        mszNativeCtrlClass = "CUMobileXxpk";
    }

    /** Loads the current stock again. */
    public void ResetCurStk() {
        OnCtrlNotify(JAMSG_RESETSTK, new tdxParam());
    }

    /** The user confirmed the watchlist add or remove the panel asked about. */
    public void ZxgCzQr() {
        OnCtrlNotify(JAMSG_ZXGCZQR, new tdxParam());
    }
}
