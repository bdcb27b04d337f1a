package com.galrero.hqunit.data;

/**
 * Filter of the option screener: underlying market and code (code "All" for every underlying),
 * period, change rate, leverage and vitality levels, contract type, option type and sort type.
 */
public class PbOptionFilterParam {
    public short marketId;
    public String contractCode;
    public short filterPeriod;
    public int zdf;
    public short lever;
    public short vitality;
    public int contractType;
    public int optionType;
    public int sortType;

    public PbOptionFilterParam(short marketId, String contractCode, short filterPeriod, int zdf, short lever,
                               short vitality, int contractType, int optionType, int sortType) {
        this.marketId = marketId;
        this.contractCode = contractCode;
        this.filterPeriod = filterPeriod;
        this.zdf = zdf;
        this.lever = lever;
        this.vitality = vitality;
        this.contractType = contractType;
        this.optionType = optionType;
        this.sortType = sortType;
    }
}
