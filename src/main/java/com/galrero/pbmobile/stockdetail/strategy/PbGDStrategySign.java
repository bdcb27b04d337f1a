package com.galrero.pbmobile.stockdetail.strategy;

import com.galrero.commutils.strbuf.PbSTD;

/**
 * One strategy sign of an instrument: the bar it marks (orderTime "yyyymmdd hh:mm:ss", the form
 * the request sends), its price and colour.
 */
public class PbGDStrategySign {
    public String instrument;
    public String color;
    public String price;
    public String orderTime;
    public String period;
    public String strategyId;
    public String tradingday;

    /**
     * The bar's date as yyyymmdd, or 0 without an order time.
     */
    public int getDate() {
        return PbSTD.StringToInt(digits(0));
    }

    /**
     * The bar's time as hhmmss, or 0.
     */
    public int getTime() {
        return PbSTD.StringToInt(digits(1));
    }

    private String digits(int part) {
        if (orderTime == null) {
            return "0";
        }
        String[] parts = orderTime.trim().split("\\s+");
        if (part >= parts.length) {
            return "0";
        }
        String d = parts[part].replaceAll("\\D", "");
        return d.isEmpty() ? "0" : d;
    }

    @Override
    public String toString() {
        return "PbGDStrategySign{instrument=" + instrument + ", color=" + color + ", price=" + price
                + ", orderTime=" + orderTime + ", period=" + period + ", strategyId=" + strategyId
                + ", tradingday=" + tradingday + "}";
    }
}
