package com.galrero.hqunit.data;

/**
 * One entry of a market's name table: the contract's codes and name, its group, and how its
 * prices (PriceRate, PriceDecimal, PriceMovement = tick in currency, as the charts read it) and volumes
 * (VolUnit, Multiplier) are scaled.
 */
public class PbNameTableItem {
    public short MarketID;
    public String ContractID = "";
    public String ContractName = "";
    public String ExchContractID = "";
    public String GroupCode = "";
    public short GroupFlag;
    public short GroupOffset;
    public short PriceDecimal;
    public int PriceRate = 1;
    public float PriceMovement;
    public int VolUnit = 1;
    public int Multiplier = 1;

    public void copyData(PbNameTableItem o) {
        if (o == null) return;
        MarketID = o.MarketID;
        ContractID = o.ContractID;
        ContractName = o.ContractName;
        ExchContractID = o.ExchContractID;
        GroupCode = o.GroupCode;
        GroupFlag = o.GroupFlag;
        GroupOffset = o.GroupOffset;
        PriceDecimal = o.PriceDecimal;
        PriceRate = o.PriceRate;
        PriceMovement = o.PriceMovement;
        VolUnit = o.VolUnit;
        Multiplier = o.Multiplier;
    }
}
