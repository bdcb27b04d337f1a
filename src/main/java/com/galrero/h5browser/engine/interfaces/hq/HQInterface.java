/*
 * The quote module's calls as a page uses them. By signature they fall into two kinds: the query,
 * subscribe, unsubscribe and clear calls return nothing, while the connection and get calls return
 * an int code or String text that a page can use at once. Markets and contract codes are not typed
 * or ordered the same way throughout, so each signature has to be checked before a call is added
 * or changed.
 */
package com.galrero.h5browser.engine.interfaces.hq;

/**
 * JS calls of the quote module: connection, subscriptions and queries sent to the quote module, and the data it holds read back as JSON text.
 */
public interface HQInterface {
    String hqGetModuleName();
    int hqGetModuleVersion();
    int hqGetRunStatus();
    String hqGetConnectionInfo();
    /**
     * Each connection call, down to hqCheckActive, picks a server by serverType and returns an
     * int; only hqConnect takes extra text.
     */
    int hqConnect(int serverType, String value);
    int hqReConnect(int serverType);
    int hqDisconnect(int serverType);
    int hqCheckActive(int serverType);
    void hqSubscribe(int subscribeType, String value);
    void hqUnSubscribe(int subscribeType, String data);
    void hqQueryBaseData(int basicDataType, String value);
    void hqQueryQuotation(String value);
    void hqQueryTrend(int marketId, String code, String value);
    void hqQueryTick(int marketId, String code, String value);
    void hqQueryHistory(int marketId, String code, int cycle_start_end, String value);
    void hqQueryContractRank(int marketId, int type, String value);
    void hqQueryConfigFile(String marketIds, String name, String params);
    void hqQueryGeneralData(int type, String offset);
    void hqClearQueryQueue();
    /**
     * From here to hqGetGeneralData the market, where one is taken, is an int that comes before
     * the contract code.
     */
    String hqGetMarketInfo(int nMarketID);
    String hqGetNameTable(int nMarketID);
    String hqGetMarketStatus(int nMarketID);
    String hqGetQuotation(int nMarketID, String szContractCode, String szFieldIndex);
    String hqGetBaseData(int groupCode, String szContractCode, int nMarketID, String szFieldIndex);
    String hqGetTrend(int nMarketID, String szContractCode, String szBeginTime);
    String hqGetTick(int nMarketID, String szContractCode, String szBeginTime);
    String hqGetHistory(int nMarketID, String szContractCode, int cycle_star_end, String status);
    String hqGetContractRank(int nMarketID, int rankType, String szFieldIndex);
    String hqGetGeneralData(int nDataType, String szOffset);
    /**
     * From here to hqGetOptionStrikeUnit the order flips: the contract code comes first and the
     * market second, as a String.
     */
    int hqGetPriceRate(String szContractCode, String marketId);
    String hqGetDueDate(String szContractCode, String marketId);
    int hqGetPriceDecimal(String szContractCode, String marketId);
    int hqGetGroupFlag(String szContractCode, String marketId);
    String hqGetZDInfo(String szContractCode, String marketId);
    String hqGetNowPrice(String szContractCode, String marketId);
    String hqGetLastBasePrice(String szContractCode, String marketId);
    int hqGetOptionStrikeUnit(String szContractCode, String marketId);
    String getHQDetailRecentBrowe(int nCount);
    String getHQZLHY(int nCount);
    String getHQInfo(String szContractCode, String szMarketType);
    String hqGetWTInfo(String code, String market, int selectID);
    /**
     * Takes the market type as text and a second market as an int.
     */
    int hqGetHqType(String szContractCode, String szMarketType, int nHQMarketEx);
    String getHQTradeTimeSection(String szMarketGroupCode, String szMarketID);
    /**
     * The market is again the first argument, as a String, ahead of the contract code.
     */
    String hqGetInfoByHQID(String marketID, String szContractCode, String szIDArray);
    String hqGetStockAttr(String szContractCode, String szMarketType);
    String hqGetOptionRecordStep(String szContractCode, String szMarketType, String jsonStr);
    String hqGetIsTradingDay(String date, String marketId);
}
