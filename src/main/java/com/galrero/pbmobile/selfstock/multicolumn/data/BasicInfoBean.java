package com.galrero.pbmobile.selfstock.multicolumn.data;

import com.galrero.hqunit.data.PbStockRecord;

/**
 * One contract of the multi-column list: its quote (and its underlying's for an option), the
 * two name lines and the price, change and change rate shown with the price colour.
 */
public class BasicInfoBean {
    public PbStockRecord contractInfo;
    public PbStockRecord biaodiInfo;
    public short marketId;
    public short GroupFlag;
    public String contractId;
    public String contractName;
    public String contractNameLine01;
    public String contractNameLine02;
    public String currentPrice;
    public int currentPriceColor;
    public String incrementNum;
    public String incrementPercentage;
}
