package com.syvitix.tdxJyInfo;

import android.content.Context;

/**
 * The trade side's shared state: the logged-in accounts (mTdxJyInfoMan) and the futures
 * instruments loaded at a CTP login (mTdxCTPIsnstrumentMan). The trade framework module creates
 * them when it starts (initTdxJyInfoMan). mstrPwdDialogPassword is the trade password last typed in
 * a page's password box (tdxOpenPwdDialog), held in memory only, for the page's request that names
 * it ("passwordstr").
 */
public class tdxJyInfo {
    public static tdxJyInfoMan mTdxJyInfoMan = null;
    public static tdxCTPInstrumentMan mTdxCTPIsnstrumentMan = new tdxCTPInstrumentMan();
    public static String mstrPwdDialogPassword = "";

    public static void initTdxJyInfoMan(Context context) {
        if (mTdxJyInfoMan == null) {
            mTdxJyInfoMan = new tdxJyInfoMan(context);
        }
    }
}
