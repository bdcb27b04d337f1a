package com.galrero.hqunit.data;

/**
 * Filter of the option list of the option "treasure" screen: underlying market and code,
 * leverage and vitality levels, contract type and option type.
 */
public class PbOptionTbaoParam {
    public short marketId;
    public String contractCode;
    public int lever;
    public int vitality;
    public int contractType;
    public int optionType;

    public PbOptionTbaoParam(short marketId, String contractCode, int lever, int vitality, int contractType, int optionType) {
        this.marketId = marketId;
        this.contractCode = contractCode;
        this.lever = lever;
        this.vitality = vitality;
        this.contractType = contractType;
        this.optionType = optionType;
    }
}
