package com.galrero.hqunit.data;

/**
 * One K-line bar: date (yyyymmdd), time (hhmmss), trade date, prices in units of 1/PriceRate,
 * volume, amount and open interest.
 */
public class PbKLineRecord {
    public int date;
    public int time;
    public int tradeDate;
    public int open;
    public int high;
    public int low;
    public int close;
    public int clearPrice;
    public double volume;
    public double amount;
    public double ccl;
}
