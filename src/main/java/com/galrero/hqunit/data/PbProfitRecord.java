package com.galrero.hqunit.data;

/**
 * One row of an option's profit table: underlying price at expiry, the profit (sy), the profit
 * rate (syl) and the probability (rate) of that price.
 */
public class PbProfitRecord {
    public double price;
    public double sy;
    public double syl;
    public double rate;
}
