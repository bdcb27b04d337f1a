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
     * Captures one call's arguments so that call can run later, for example on another thread.
     */
    public TradeOrderManager$$ExternalSyntheticLambda0(TradeOrderManager tradeOrderManager, int firstInt, int secondInt, PbTradeLocalRecord pbTradeLocalRecord, char firstChar, char secondChar, char thirdChar, char fourthChar, String firstText, String secondText, ArrayList list, boolean flag, String thirdText) {
        this.f$0 = tradeOrderManager;
        this.f$1 = firstInt;
        this.f$2 = secondInt;
        this.f$3 = pbTradeLocalRecord;
        this.f$4 = firstChar;
        this.f$5 = secondChar;
        this.f$6 = thirdChar;
        this.f$7 = fourthChar;
        this.f$8 = firstText;
        this.f$9 = secondText;
        this.f$10 = list;
        this.f$11 = flag;
        this.f$12 = thirdText;
    }

    @Override
    public final void run() {
        // Forwards every captured value in its original order; a change to the target method's
        // parameters must be matched here.
        this.f$0._lambda$batchCD$1$com_galrero_pbmobile_trade_tradedetailpages_datamanager_TradeOrderManager(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12);
    }
}
