package com.galrero.uimanager.data;

/**
 * An order as the order pages build it before sending (and keep it for a cancel or a follow-up):
 * market and code, name, buy/sell (mMMLB '0'/'1'), open/close (mKPBZ '0' open, '1' close,
 * '2' close today), quantity, price, account, seats, covered flag, market-order type, hedge flag,
 * the order number and state once known, and the underlying of an option.
 */
public class PbTradeLocalRecord {
    public String mMarketCode = "";
    public String mStockCode = "";
    public String mStockMC = "";
    public String contractName = "";
    public char mMMLB;
    public char mKPBZ;
    public String mWTSL = "";
    public String mWTPrice = "";
    public String mGDZH = "";
    public String mXWH = "";
    public String mXDXW = "";
    public int mBDFlag;
    public char mSJType;
    public String mTBBZ = "";
    public String mWTBH = "";
    public String mWTSHJ = "";
    public String mWTZT = "";
    public String mWTZTMC = "";
    public String mKCSL = "";
    public String mKZZD = "";
    public String mBiaodiCode = "";
    public String mBiaodiMC = "";

    public void clear() {
        copy(new PbTradeLocalRecord());
    }

    public void copy(PbTradeLocalRecord o) {
        if (o == null) return;
        mMarketCode = o.mMarketCode;
        mStockCode = o.mStockCode;
        mStockMC = o.mStockMC;
        contractName = o.contractName;
        mMMLB = o.mMMLB;
        mKPBZ = o.mKPBZ;
        mWTSL = o.mWTSL;
        mWTPrice = o.mWTPrice;
        mGDZH = o.mGDZH;
        mXWH = o.mXWH;
        mXDXW = o.mXDXW;
        mBDFlag = o.mBDFlag;
        mSJType = o.mSJType;
        mTBBZ = o.mTBBZ;
        mWTBH = o.mWTBH;
        mWTSHJ = o.mWTSHJ;
        mWTZT = o.mWTZT;
        mWTZTMC = o.mWTZTMC;
        mKCSL = o.mKCSL;
        mKZZD = o.mKZZD;
        mBiaodiCode = o.mBiaodiCode;
        mBiaodiMC = o.mBiaodiMC;
    }
}
