/*
 * Carries one contract's name-table, quote, option and index data. copyData fills it in place from
 * another record, and getCodeInfo turns it into a PbCodeInfo key. The nested records are made once
 * with the object and afterwards only overwritten, never replaced.
 */
package com.galrero.hqunit.data;

import java.io.Serializable;

/**
 * One contract with its quote: name-table data, the current quote (HQRecord), and the option or
 * index parts for those kinds of contract. Prices are integers in units of 1/PriceRate.
 */
public class PbStockRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    public short MarketID;
    public String ContractID = "";
    public String ContractName = "";
    public String ExchContractID = "";
    public String MarketCode = "";
    public String GroupCode = "";
    public short GroupFlag;
    public short GroupOffset;
    public short FlagAskBid;
    public short PriceDecimal;
    public int PriceRate = 1;
    public int VolUnit = 1;
    public int Multiplier = 1;
    public byte TradeFields;
    /**
     * Start and End have four slots each; copyData clones the source arrays so the two records
     * never share them.
     */
    public short[] Start = new short[4];
    public short[] End = new short[4];
    public PbHQRecord HQRecord = new PbHQRecord();
    public PbOptionRecord OptionRecord = new PbOptionRecord();
    public PbIndexRecord IndexRecord = new PbIndexRecord();

    public void copyData(PbStockRecord o) {
        // A null source leaves the record unchanged rather than failing.
        if (o == null) return;
        MarketID = o.MarketID;
        ContractID = o.ContractID;
        ContractName = o.ContractName;
        ExchContractID = o.ExchContractID;
        MarketCode = o.MarketCode;
        GroupCode = o.GroupCode;
        GroupFlag = o.GroupFlag;
        GroupOffset = o.GroupOffset;
        FlagAskBid = o.FlagAskBid;
        PriceDecimal = o.PriceDecimal;
        PriceRate = o.PriceRate;
        VolUnit = o.VolUnit;
        Multiplier = o.Multiplier;
        TradeFields = o.TradeFields;
        Start = o.Start.clone();
        End = o.End.clone();
        // The nested records are filled through their own copyData instead of pointing at the
        // source's objects, so this record keeps its own instances.
        HQRecord.copyData(o.HQRecord);
        OptionRecord.copyData(o.OptionRecord);
        IndexRecord.copyData(o.IndexRecord);
    }

    /**
     * Builds a new PbCodeInfo from market, contract, group offset, name and group flag on each
     * call.
     */
    public PbCodeInfo getCodeInfo() {
        return new PbCodeInfo(MarketID, ContractID, GroupOffset, ContractName, GroupFlag);
    }
}
