package com.galrero.pbkit.trade;

/**
 * One bank transfer of the transfer history: serial number, date and time, bank, currency,
 * amount, bank balance, kind of transfer and its state with their descriptions, and the result.
 */
public class PbTradeTransferLSItem {
    public String mLSXH;
    public String mZZRQ;
    public String mZZSJ;
    public String mYHBM;
    public String mYHMC;
    public String mHBDM;
    public String mHBDMMC;
    public String mZZJE;
    public String mYHYE;
    public String mYZYWBZ;
    public String mYZYWSM;
    public String mYZYWZT;
    public String mYZYWZTSM;
    public String mJGSM;
}
