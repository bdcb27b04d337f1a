package com.galrero.hqunit.data;

/**
 * Extended base data of a stock, each flag 1 for yes: not yet profitable, weighted voting rights,
 * registration-based listing, VIE structure, margin-trading target, science-and-technology board;
 * GrowthTier names its growth tier ("" none, "成" new, "成1" existing).
 */
public class PbStockBaseInfoExRecord {
    public short MarketID;
    public String ContractID = "";
    public byte NotProfitable;
    public byte WeightedVoting;
    public byte Registration;
    public byte VIE;
    public byte MarginTarget;
    public byte KCB;
    public String GrowthTier = "";

    public void copyData(PbStockBaseInfoExRecord o) {
        if (o == null) return;
        MarketID = o.MarketID;
        ContractID = o.ContractID;
        NotProfitable = o.NotProfitable;
        WeightedVoting = o.WeightedVoting;
        Registration = o.Registration;
        VIE = o.VIE;
        MarginTarget = o.MarginTarget;
        KCB = o.KCB;
        GrowthTier = o.GrowthTier;
    }
}
