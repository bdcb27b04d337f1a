/*
 * Holds the fields of one order as used for cancelling: codes, name, price, quantity, account,
 * order number and time, seat, status and underlying. Most fields are strings, with a few char and
 * int flags. The no-arg constructor starts every field at an empty string or zero. The fragment
 * fills a record through that constructor and reads its public fields directly for the cancel
 * request and the confirmation text.
 */
package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy;

public class PbTradeDBPCRecord {
    public String mMarketCode;
    public String mStockCode;
    public String mStockMC;
    public String mWTPrice;
    public String ZHBH;
    public String mWTSL;
    /**
     * Char and int flags start at 0 in the no-arg constructor and clear.
     */
    public char mMMLB;
    public char mKPBZ;
    public String mGDZH;
    public String mWTBH;
    public char mSJType;
    public String mXWH;
    public String mWTSHJ;
    public String mXDXW;
    public String mWTZT;
    public String mWTZTMC;
    public String mBiaodiMC;
    public String mBiaodiCode;
    public int mBDFlag;
    public String contractName;
    public String mKZZD;
    public String mTBBZ;
    public String mKCSL; // 可撤数量

    /**
     * Starting strings at "" rather than null means calling equals or length on any field does not
     * throw.
     */
    public PbTradeDBPCRecord() {
        mMarketCode = "";
        mStockCode = "";
        mStockMC = "";
        mWTPrice = "";
        ZHBH = "";
        mWTSL = "";
        mMMLB = 0;
        mKPBZ = 0;
        mGDZH = "";
        mWTBH = "";
        mSJType = 0;
        mXWH = "";
        mWTSHJ = "";
        mXDXW = "";
        mWTZT = "";
        mWTZTMC = "";
        mBiaodiMC = "";
        mBiaodiCode = "";
        mBDFlag = 0;
        contractName = "";
        mKZZD = "";
        mTBBZ = "";
        mKCSL = "";
    }

    /**
     * Assigns the arguments in order, except that the wtfs argument is stored in mKZZD.
     * contractName and mKCSL have no parameter and keep Java's default.
     */
    public PbTradeDBPCRecord(String marketCode, String stockCode, String stockName,String ZHBH, String wtPrice, String wtsl, char mmlb, char kpbz, String gdzh, String wtbh, char sjlb, String xwh,
                             String shj, String xdxwStr, String wtzt, String wtztmc, String biaodiMC, String biaodiCode, int mBDFlag, String wtfs, String tbbz) {
        mMarketCode = marketCode;
        mStockCode = stockCode;
        mStockMC = stockName;
        this.ZHBH = ZHBH;
        mWTPrice = wtPrice;
        mWTSL = wtsl;
        mMMLB = mmlb;
        mKPBZ = kpbz;
        mGDZH = gdzh;
        mWTBH = wtbh;
        mSJType = sjlb;
        mXWH = xwh;
        mWTSHJ = shj;
        mXDXW = xdxwStr;
        mWTZT = wtzt;
        mWTZTMC = wtztmc;
        mBiaodiMC = biaodiMC;
        mBiaodiCode = biaodiCode;
        this.mBDFlag = mBDFlag;
        mKZZD = wtfs;
        mTBBZ = tbbz;
    }

    /**
     * Resets fields to empty strings and zero flags so a record can be reused, leaving ZHBH as it
     * is.
     */
    public void clear() {
        mMarketCode = "";
        mStockCode = "";
        mStockMC = "";
        mWTPrice = "";
        mWTSL = "";
        mMMLB = 0;
        mKPBZ = 0;
        mGDZH = "";
        mWTBH = "";
        mSJType = 0;
        mXWH = "";
        mWTSHJ = "";
        mXDXW = "";
        mWTZT = "";
        mWTZTMC = "";
        mBiaodiMC = "";
        mBiaodiCode = "";
        mBDFlag = 0;
        contractName = "";
        mKZZD = "";
        mTBBZ = "";
        mKCSL = ""; // 可撤数量
    }

    /**
     * Copies field by field from record, which must not be null; ZHBH is not copied.
     */
    public void copy(PbTradeDBPCRecord record) {
        mMarketCode = record.mMarketCode;
        mStockCode = record.mStockCode;
        mStockMC = record.mStockMC;
        mWTPrice = record.mWTPrice;
        mWTSL = record.mWTSL;
        mMMLB = record.mMMLB;
        mKPBZ = record.mKPBZ;
        mGDZH = record.mGDZH;
        mWTBH = record.mWTBH;
        mSJType = record.mSJType;
        mXWH = record.mXWH;
        mWTSHJ = record.mWTSHJ;
        mXDXW = record.mXDXW;
        mWTZT = record.mWTZT;
        mWTZTMC = record.mWTZTMC;
        mBiaodiMC = record.mBiaodiMC;
        mBiaodiCode = record.mBiaodiCode;
        mBDFlag = record.mBDFlag;
        contractName = record.contractName;
        mKZZD = record.mKZZD;
        mTBBZ = record.mTBBZ;
        mKCSL = record.mKCSL; // 可撤数量
    }

    /**
     * Prints a subset of fields for logging. Char fields are appended as characters, so a zero
     * flag prints as the NUL character rather than "0".
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("market code:" + mMarketCode + " stock code:" + mStockCode);
        stringBuffer.append(" wtprice:" + mWTPrice);
        stringBuffer.append(" wtsl:" + mWTSL);
        stringBuffer.append(" mmlb:" + mMMLB);
        stringBuffer.append(" kpbz:" + mKPBZ);
        stringBuffer.append(" sjlb:" + mSJType);
        stringBuffer.append(" bdflag:" + mBDFlag);
        stringBuffer.append(" xwh:" + mXWH);
        stringBuffer.append(" gdzh:" + mGDZH);
        stringBuffer.append(" tbbz:" + mTBBZ);
        return stringBuffer.toString();
    }

}
