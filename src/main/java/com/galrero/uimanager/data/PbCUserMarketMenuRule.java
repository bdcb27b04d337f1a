package com.galrero.uimanager.data;

/**
 * Which contracts a market menu holds: mCategory "Market" (all of mMarketID), "MarketAndCode"
 * (the contract mCode) or "MarketAndGroup" (the group mGroupCode); mType "1" names a contract.
 */
public class PbCUserMarketMenuRule {
    public String mCategory = "";
    public String mMarketID = "";
    public String mCode = "";
    public String mGroupCode = "";
    public String mType = "";
}
