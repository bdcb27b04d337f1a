package com.galrero.hqunit.data;

/**
 * Base data of a futures contract: its underlying (for options on futures) and the last day
 * positions may be held (OiExpireDate, yyyymmdd).
 */
public class PbFutureBaseInfoRecord {
    public short MarketID;
    public String ContractID = "";
    public short StockMarket;
    public String StockCode = "";
    public int OiExpireDate;

    public void copyData(PbFutureBaseInfoRecord o) {
        if (o == null) return;
        MarketID = o.MarketID;
        ContractID = o.ContractID;
        StockMarket = o.StockMarket;
        StockCode = o.StockCode;
        OiExpireDate = o.OiExpireDate;
    }
}
