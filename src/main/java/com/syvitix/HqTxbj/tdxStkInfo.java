package com.syvitix.HqTxbj;

/** An option underlying of the T board: its stock and the contract month shown for it. */
public class tdxStkInfo extends com.syvitix.tdxJYCC.tdxStkInfo {
    public int mLongMonth;

    public tdxStkInfo(int setcode, String strCode, String strName, int longMonth) {
        super(setcode, strCode, strName);
        mLongMonth = longMonth;
    }
}
