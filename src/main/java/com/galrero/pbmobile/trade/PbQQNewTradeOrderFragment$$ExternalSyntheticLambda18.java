/*
 * A Runnable that holds a fragment, a remove flag, a request ID and a return value. When run, it
 * passes the three values to that fragment's onOrderReplyDelayed, so the call can be deferred to
 * whatever later runs it.
 */
package com.galrero.pbmobile.trade;

public final class PbQQNewTradeOrderFragment$$ExternalSyntheticLambda18 implements Runnable {
    public final PbQQNewTradeOrderFragment f$0;
    public final boolean f$1;
    public final int f$2;
    public final long f$3;

    public PbQQNewTradeOrderFragment$$ExternalSyntheticLambda18(PbQQNewTradeOrderFragment fragment, boolean isRemove, int requestID, long dwRet) {
        this.f$0 = fragment;
        this.f$1 = isRemove;
        this.f$2 = requestID;
        this.f$3 = dwRet;
    }

    @Override
    public final void run() {
        this.f$0.onOrderReplyDelayed(this.f$1, this.f$2, this.f$3);
    }
}
