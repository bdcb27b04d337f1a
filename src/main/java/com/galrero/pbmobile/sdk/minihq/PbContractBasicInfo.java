package com.galrero.pbmobile.sdk.minihq;

import com.galrero.hqunit.data.PbStockRecord;

/**
 * Quote summary of one contract, filled by PbHQandTrade.getContractHqBean.
 */
public class PbContractBasicInfo {
    public PbStockRecord contractInfo;
    /** Record of the underlying; null for an option without one. */
    public PbStockRecord biaodiInfo;
    public short marketId;
    public String contractId;
    public String contractName;
    public short GroupFlag;
    public String contractNameLine01;
    public String contractNameLine02;
    public String incrementNum;
    public String incrementPercentage;
    public String currentPrice;
    public int currentPriceColor;
}
