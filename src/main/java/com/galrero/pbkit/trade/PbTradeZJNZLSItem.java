package com.galrero.pbkit.trade;

/**
 * One transfer between an account's futures and options funds: serial number, date and time,
 * direction (1 or 0), amount, the two accounts, their currencies and states.
 */
public class PbTradeZJNZLSItem {
    public String mLSH;
    public String mHZRQ;
    public String mHZSJ;
    public String mHZFX;
    public String mHZJE;
    public String mQHZH;
    public String mQHBZ;
    public String mQHZT;
    public String mQQBZ;
    public String mQQZT;
}
