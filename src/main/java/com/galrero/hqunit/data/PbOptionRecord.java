/*
 * Holds the option fields of a contract and lets one record take over another's values through
 * copyData, so a holder such as PbStockRecord can refresh its own instance in place.
 */
package com.galrero.hqunit.data;

import java.io.Serializable;

/**
 * The option part of a contract: its underlying, strike, expiry and call/put flag.
 */
public class PbOptionRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    public short MarketID;
    public String ContractID = "";
    public short StockMarket;
    public String StockCode = "";
    public byte OptionCP;
    public float StrikePrice;
    public int StrikeDate;
    public int StrikeDateNoDay;
    public int StrikeUnit;
    public int OptionAdjust;
    public double HisVolatility;

    public void copyData(PbOptionRecord o) {
        // A null source leaves every field as it was instead of throwing; each field is a
        // primitive or a string, so no mutable object ends up shared between the two records.
        if (o == null) return;
        MarketID = o.MarketID;
        ContractID = o.ContractID;
        StockMarket = o.StockMarket;
        StockCode = o.StockCode;
        OptionCP = o.OptionCP;
        StrikePrice = o.StrikePrice;
        StrikeDate = o.StrikeDate;
        StrikeDateNoDay = o.StrikeDateNoDay;
        StrikeUnit = o.StrikeUnit;
        OptionAdjust = o.OptionAdjust;
        HisVolatility = o.HisVolatility;
    }
}
