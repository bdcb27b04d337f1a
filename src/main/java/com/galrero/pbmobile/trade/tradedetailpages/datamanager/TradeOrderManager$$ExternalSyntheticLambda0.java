/*
 * Packs twelve values into a Runnable so that a later run, on whatever thread executes it, calls
 * runBatchCD on the captured TradeOrderManager with exactly those values.
 */
package com.galrero.pbmobile.trade.tradedetailpages.datamanager;

import com.galrero.uimanager.data.PbTradeLocalRecord;

import java.util.ArrayList;

public final class TradeOrderManager$$ExternalSyntheticLambda0 implements Runnable {
    public final TradeOrderManager f$0;
    public final int f$1;
    public final ArrayList f$10;
    public final boolean f$11;
    public final String f$12;
    public final int f$2;
    public final PbTradeLocalRecord f$3;
    public final char f$4;
    public final char f$5;
    public final char f$6;
    public final char f$7;
    public final String f$8;
    public final String f$9;

    /**
     * Each constructor argument goes into its own final field, so every run of one instance
     * forwards the same values.
     */
    public TradeOrderManager$$ExternalSyntheticLambda0(TradeOrderManager tradeOrderManager, int WTSL, int maxCount, PbTradeLocalRecord wtRecord, char jglb, char yxq, char cjlx, char cjType, String szTimeChange, String remark, ArrayList wtRequestCodeArray, boolean bOpenZS, String wtID) {
        this.f$0 = tradeOrderManager;
        this.f$1 = WTSL;
        this.f$2 = maxCount;
        this.f$3 = wtRecord;
        this.f$4 = jglb;
        this.f$5 = yxq;
        this.f$6 = cjlx;
        this.f$7 = cjType;
        this.f$8 = szTimeChange;
        this.f$9 = remark;
        this.f$10 = wtRequestCodeArray;
        this.f$11 = bOpenZS;
        this.f$12 = wtID;
    }

    @Override
    public final void run() {
        // The arguments are passed in the constructor's order, f$1 through f$12. Reordering either
        // side would hand runBatchCD mismatched values.
        this.f$0.runBatchCD(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12);
    }
}
