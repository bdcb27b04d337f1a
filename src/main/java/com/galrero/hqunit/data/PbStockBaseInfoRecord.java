package com.galrero.hqunit.data;

/**
 * Base data of a stock: total and floating share capital.
 */
public class PbStockBaseInfoRecord {
    public short MarketID;
    public String ContractID = "";
    public double TotalCapital;
    public double FlowCapital;

    public void copyData(PbStockBaseInfoRecord o) {
        if (o == null) return;
        MarketID = o.MarketID;
        ContractID = o.ContractID;
        TotalCapital = o.TotalCapital;
        FlowCapital = o.FlowCapital;
    }
}
