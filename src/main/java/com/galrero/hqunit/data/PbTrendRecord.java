package com.galrero.hqunit.data;

/**
 * One minute of the intraday trend: date, time (hhmm), trade date, prices in units of
 * 1/PriceRate (now, average, open, high, low), volume, amount and open interest.
 */
public class PbTrendRecord {
    public int date;
    public int time;
    public int tradeDate;
    public int now;
    public int average;
    public int open;
    public int high;
    public int low;
    public double volume;
    public double amount;
    public double ccl;
}
