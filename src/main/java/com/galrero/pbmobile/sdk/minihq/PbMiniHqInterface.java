package com.galrero.pbmobile.sdk.minihq;

/**
 * Quote and trade queries of the SDK's mini quote module (also exposed to H5 pages).
 */
public interface PbMiniHqInterface {
    void hqSubscribe(int type, String hqCodeReal);

    String getHQDetail(String marketID, String contractID);

    String getNameTable(int marketID);

    int getHQPriceDecimal(String marketID, String contractID);

    String getHQZLHY(int zhly);

    String getTradeCurrentConnectionCID();

    String getTradeMoney(int cid);

    String getTradeHoldStock(int cid);

    String getSelfStock(int cid);

    int hqQueryHistory(int marketID, String contractID, int period, String currDate);

    String getUUID();

    boolean storePublicData(String key, String value);

    String getPublicData(String key);
}
