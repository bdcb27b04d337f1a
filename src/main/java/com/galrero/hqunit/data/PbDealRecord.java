package com.galrero.hqunit.data;

/**
 * One deal (tick) of a contract: serial number, date and time, price in units of 1/PriceRate,
 * its volume, the day's total volume, open interest and its change (zc), and the inner/outer
 * flag (1 buy side, 2 sell side).
 */
public class PbDealRecord {
    public short MarketID;
    public String ContractID = "";
    public int sn;
    public int date;
    public int time;
    public int now;
    public double volume;
    public double totalVolume;
    public double ccl;
    public double zc;
    public byte inoutflag;
}
