/*
 * Exposes market-quote operations to JavaScript running in a WebView, as the HQ module of the
 * browser engine. Most bridge methods first call hasPermission() from the base module and, when it
 * fails, return an empty string, -1 or nothing. Connection and status calls go straight to the
 * PbHQController singleton. Subscribe and query calls hand the request to the controller together
 * with the engine's owner and receiver. Lookups are answered synchronously from PbLocalDataAccess,
 * PbHQDataManager and PbJYDataManager, often as JSON strings. The public mbPagerShow flag is the
 * only mutable state, and it gates subscription changes.
 */
package com.galrero.h5browser.engine.impl;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.interfaces.hq.HQInterface;
import com.galrero.hqunit.PbHQService;
import com.galrero.hqunit.data.PbGroupInfoRecord;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbLocalDataAccess;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbHQDefine;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.Iterator;
import java.util.Map;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * getCurrentModuleEnum at the end reports this module to the base class as PbMODULE_NAME.HQ.
 */
public class PbHQImpl extends PbBaseModule<PbHQService> implements HQInterface {

    /**
     * Read only by hqSubscribe and hqUnSubscribe: while false, both return without reaching the
     * controller. It starts true and is never changed inside this class, so any change comes from
     * outside through this public field.
     */
    public boolean mbPagerShow = true;

    protected PbHQImpl(PbEngine engine) {
        super(engine);
    }

    /**
     * Size in bytes of the first buffer used by hqGetConnectionInfo and hqGetMarketInfo before
     * they retry with the exact size the controller reports.
     */
    private final int bufferSize = 3000;

    @Override
    @JavascriptInterface
    public String hqGetModuleName() {
        if (!hasPermission()) {
            return "";
        }
        return PbHQController.getInstance().GetModuleName();
    }

    @Override
    @JavascriptInterface
    public int hqGetModuleVersion() {
        if (!hasPermission()) {
            return -1;
        }
        return PbHQController.getInstance().GetVersion();
    }

    @Override
    @JavascriptInterface
    public int hqGetRunStatus() {
        if (!hasPermission()) {
            return -1;
        }
        return PbHQController.getInstance().GetRunStatus();
    }

    @Override
    @JavascriptInterface
    public String hqGetConnectionInfo() {
        if (!hasPermission()) {
            return "";
        }
        // Two-pass read: the first call fills a 3000-byte buffer and returns a size. If that size
        // is positive, a new buffer of exactly nSize + 1 bytes is allocated and the call is
        // repeated. For example, nSize 4500 gives a 4501-byte buffer. If the size is zero or
        // negative, the first buffer is converted as it stands.
        byte[] btInfo = new byte[bufferSize];
        int nSize = PbHQController.getInstance().HQGetConnectionInfo(btInfo, bufferSize);
        if (nSize > 0) {
            byte[] data = new byte[nSize + 1];
            PbHQController.getInstance().HQGetConnectionInfo(data, nSize + 1);
            return PbH5Utils.getValidStr(data);
        }
        return PbH5Utils.getValidStr(btInfo);
    }

    @Override
    @JavascriptInterface
    public int hqConnect(int serverType, String value) {
        if (!hasPermission()) {
            return -1;
        }
        return PbHQController.getInstance().HQConnect(serverType, value);
    }

    @Override
    @JavascriptInterface
    public int hqReConnect(int serverType) {
        if (!hasPermission()) {
            return -1;
        }
        return PbHQController.getInstance().HQReConnect(serverType);
    }


    @Override
    @JavascriptInterface
    public int hqDisconnect(int serverType) {
        if (!hasPermission()) {
            return -1;
        }
        return PbHQController.getInstance().HQDisconnect(serverType);
    }

    @Override
    @JavascriptInterface
    public int hqCheckActive(int serverType) {
        if (!hasPermission()) {
            return -1;
        }
        return PbHQController.getInstance().HQCheckActive(serverType);
    }

    @Override
    @JavascriptInterface
    public void hqSubscribe(int subscribeType, String value) {
        if (!hasPermission()) {
            return;
        }
        // A subscription is dropped silently while mbPagerShow is false, so the JavaScript side
        // gets no sign that it was ignored.
        if (!mbPagerShow) {
            return;
        }
        // Nothing is returned to the caller; the engine's owner and receiver travel with the
        // request to the controller.
        PbHQController.getInstance().HQSubscribe(engine.mOwner, engine.mReceiver, subscribeType, value);
    }

    @Override
    @JavascriptInterface
    public void hqUnSubscribe(int subscribeType, String data) {
        if (!hasPermission()) {
            return;
        }
        // Unsubscribing is gated the same way as subscribing, so a subscription made while the
        // flag was true cannot be removed here while it is false.
        if (!mbPagerShow) {
            return;
        }
        PbHQController.getInstance().HQUnSubscribe(engine.mOwner, engine.mReceiver, subscribeType, data);
    }

    @Override
    @JavascriptInterface
    public void hqQueryBaseData(int basicDataType, String value) {
        if (!hasPermission()) {
            return;
        }
        // Like the other query methods below, this returns nothing; the request is handed to the
        // controller with the engine's owner and receiver.
        PbHQController.getInstance().HQQueryBaseData(engine.mOwner, engine.mReceiver, basicDataType, value);
    }

    @Override
    @JavascriptInterface
    public void hqQueryQuotation(String value) {
        if (!hasPermission()) {
            return;
        }
        PbHQController.getInstance().HQQueryQuotation(engine.mOwner, engine.mReceiver, value);
    }

    @Override
    @JavascriptInterface
    public void hqQueryTrend(int marketId,String code, String value) {
        if (!hasPermission()) {
            return;
        }
        // The int market ID is narrowed to short, so values outside the short range wrap; for
        // example, 70000 becomes 4464. The tick and history queries below narrow the same way.
        PbHQController.getInstance().HQQueryTrend(engine.mOwner, engine.mReceiver, (short) marketId, code, value);
    }

    @Override
    @JavascriptInterface
    public void hqQueryTick(int marketId,String code, String value) {
        if (!hasPermission()) {
            return;
        }
        PbHQController.getInstance().HQQueryTick(engine.mOwner, engine.mReceiver, (short) marketId, code, value);
    }

    @Override
    @JavascriptInterface
    public void hqQueryHistory(int marketId, String code, int cycle_start_end, String value) {
        if (!hasPermission()) {
            return;
        }
        PbHQController.getInstance().HQQueryHistory(engine.mOwner, engine.mReceiver, (short) marketId, code, cycle_start_end, value);
    }

    @Override
    @JavascriptInterface
    public void hqQueryContractRank(int marketId, int type, String value) {
        if (!hasPermission()) {
            return;
        }
        // Unlike the trend, tick and history queries, the market ID is passed on as an int without
        // narrowing.
        PbHQController.getInstance().HQQueryContractRank(engine.mOwner, engine.mReceiver, marketId, type, value);
    }

    @Override
    @JavascriptInterface
    public void hqQueryConfigFile(String marketIds, String name, String params) {
        if (!hasPermission()) {
            return;
        }
        PbHQController.getInstance().HQQueryConfigFile(engine.mOwner, engine.mReceiver, marketIds, name, params);
    }

    @Override
    @JavascriptInterface
    public void hqQueryGeneralData(int type, String offset) {
        if (!hasPermission()) {
            return;
        }
        PbHQController.getInstance().HQQueryGeneralData(engine.mOwner, engine.mReceiver, type, offset);
    }

    @Override
    @JavascriptInterface
    public void hqClearQueryQueue() {
        if (!hasPermission()) {
            return;
        }
    }

    @Override
    @JavascriptInterface
    public String hqGetMarketInfo(int nMarketID) {
        if (!hasPermission()) {
            return "";
        }
        byte[] btInfo = new byte[bufferSize];
        // Same two-pass read as hqGetConnectionInfo: a positive size triggers a second call with
        // an nSize + 1 byte buffer. The market ID is narrowed to short for both calls.
        int nSize = PbHQController.getInstance().HQGetMarketInfo(btInfo, bufferSize, (short) nMarketID);
        if (nSize > 0) {
            byte[] data = new byte[nSize + 1];
            PbHQController.getInstance().HQGetMarketInfo(data, nSize + 1, (short) nMarketID);
            return PbH5Utils.getValidStr(data);
        }
        return PbH5Utils.getValidStr(btInfo);
    }

    @Override
    @JavascriptInterface
    public String hqGetNameTable(int nMarketID) {
        if (!hasPermission()) {
            return "";
        }
        return "";
    }

    @Override
    @JavascriptInterface
    public String hqGetMarketStatus(int nMarketID) {
        if (!hasPermission()) {
            return "";
        }
        return "";
    }

    @Override
    @JavascriptInterface
    public String hqGetQuotation(int nMarketID, String szContractCode, String szFieldIndex) {
        if (!hasPermission()) {
            return "";
        }
        return "";
    }

    @Override
    @JavascriptInterface
    public String hqGetBaseData(int groupCode, String szContractCode, int nMarketID, String szFieldIndex) {
        if (!hasPermission()) {
            return "";
        }
        return "";
    }

    @Override
    @JavascriptInterface
    public String hqGetTrend(int nMarketID, String szContractCode, String szBeginTime) {
        if (!hasPermission()) {
            return "";
        }
        return "";
    }

    @Override
    @JavascriptInterface
    public String hqGetTick(int nMarketID, String szContractCode, String szBeginTime) {
        if (!hasPermission()) {
            return "";
        }
        return "";
    }

    @Override
    @JavascriptInterface
    public String hqGetHistory(int nMarketID, String szContractCode, int cycle_star_end, String status) {
        if (!hasPermission()) {
            return "";
        }
        return "";
    }

    @Override
    @JavascriptInterface
    public String hqGetContractRank(int nMarketID, int rankType, String szFieldIndex) {
        if (!hasPermission()) {
            return "";
        }
        return "";
    }

    @Override
    @JavascriptInterface
    public String hqGetGeneralData(int nDataType, String szOffset) {
        if (!hasPermission()) {
            return "";
        }
        return "";
    }

    @Override
    @JavascriptInterface
    public int hqGetPriceRate(String szContractCode, String marketId) {
        if(!hasPermission()) {
            return -1;
        }
        // A return of -1 here means only that permission was denied; what comes back for an
        // unknown contract is decided by PbLocalDataAccess. The same holds for the lookups that
        // follow.
        return PbLocalDataAccess.getInstance().getHQPriceRate(szContractCode, marketId);
    }

    @Override
    @JavascriptInterface
    public String hqGetDueDate(String szContractCode, String marketId) {
        if(!hasPermission()) {
            return "";
        }
        return PbLocalDataAccess.getInstance().getHQDueDate(szContractCode, marketId);
    }

    @Override
    @JavascriptInterface
    public int hqGetPriceDecimal(String szContractCode, String marketId) {
        if(!hasPermission()) {
            return -1;
        }
        return PbLocalDataAccess.getInstance().getHQPriceDecimal(szContractCode, marketId);
    }

    @Override
    @JavascriptInterface
    public int hqGetGroupFlag(String szContractCode, String marketId) {
        if(!hasPermission()) {
            return -1;
        }
        return PbLocalDataAccess.getInstance().getHQGroupFlag(szContractCode, marketId);
    }

    @Override
    @JavascriptInterface
    public String hqGetZDInfo(String szContractCode, String marketId) {
        if(!hasPermission()) {
            return "";
        }
        return PbLocalDataAccess.getInstance().getHQZDInfo(szContractCode, marketId);
    }

    @Override
    @JavascriptInterface
    public String hqGetNowPrice(String szContractCode, String marketId) {
        if(!hasPermission()) {
            return "";
        }
        return PbLocalDataAccess.getInstance().getHQNowPrice(szContractCode, marketId);
    }

    @Override
    @JavascriptInterface
    public String hqGetLastBasePrice(String szContractCode, String marketId) {
        if(!hasPermission()) {
            return "";
        }
        return PbLocalDataAccess.getInstance().getHQLastBasePrice(szContractCode, marketId);
    }

    @Override
    @JavascriptInterface
    public int hqGetOptionStrikeUnit(String szContractCode, String marketId) {
        if(!hasPermission()) {
            return -1;
        }
        return PbLocalDataAccess.getInstance().getOptionStrikeUnit(szContractCode, marketId);
    }

    @Override
    @JavascriptInterface
    public String getHQDetailRecentBrowe(int nCount) {
        if(!hasPermission()) {
            return "";
        }
        return PbLocalDataAccess.getInstance().getHQDetailRecentBrowsed(nCount);
    }

    @Override
    @JavascriptInterface
    public String getHQZLHY(int nCount) {
        if(!hasPermission()) {
            return "";
        }
        return PbLocalDataAccess.getInstance().getHQZLHYWithNum(nCount);
    }

    @Override
    @JavascriptInterface
    public String getHQInfo(String szContractCode, String szMarketType) {//取得标的的信息
        if(!hasPermission()) {
            return "";
        }
        // The market string is parsed with PbSTD.StringToInt and then narrowed to short for the
        // name-table lookup.
        int nMarketType = PbSTD.StringToInt(szMarketType);
        JSONObject obj = new JSONObject();
        PbNameTableItem pbC = PbLocalDataAccess.getInstance().getPbNameTableItem((short) nMarketType, szContractCode);
        // Both fields default to empty strings, so the JSON always carries the keys "name" and
        // "multiplier", even when no name-table item matches. The multiplier is sent as a string,
        // not a number.
        String szVolume = "";
        String szName = "";
        if (pbC != null) {
            szName = pbC.ContractName;
            szVolume = String.valueOf(pbC.Multiplier);
        }
        obj.put("name",szName);
        obj.put("multiplier", szVolume);

        String szOut = obj.toJSONString();
        return szOut;
    }

    @Override
    @JavascriptInterface
    public String hqGetWTInfo(String code, String market, int selectID) {
        if(!hasPermission()) {
            return "";
        }
        // Maps a quote contract to the trading code and market of the trade account chosen by
        // selectID. It returns "" when the contract is not in the name table.
        int nMarketType = PbSTD.StringToInt(market);
        PbNameTableItem pbhq = PbLocalDataAccess.getInstance().getPbNameTableItem((short) nMarketType, code);
        if (pbhq == null) {
            return "";
        }
        PbTradeData pbTrade = PbJYDataManager.getInstance().getCurrentTradeData(selectID);
        // The trade market is derived from the quote market string through Integer.valueOf,
        // separately from the nMarketType parsed above.
        String wtMarket = PbTradeData.GetTradeMarketFromHQMarket(Integer.valueOf(market), -1);
        // The trading code is built from three values of the name-table item: its contract ID,
        // exchange contract ID and market ID.
        String wtCode = pbTrade.GetTradeCodeFromHQCode(pbhq.ContractID, pbhq.ExchContractID, pbhq.MarketID);

        JSONObject obj = new JSONObject();
        obj.put("WTCode",wtCode);
        obj.put("WTMarket", wtMarket);

        String szOut = obj.toJSONString();
        return szOut;
    }

    @Override
    @JavascriptInterface
    public int hqGetHqType(String szContractCode, String szMarketType, int nHQMarketEx) {
        if(!hasPermission()) {
            return -1;
        }
        int hq64Type;
         // One flag combines three PbDataTools tests on the same market and extended market, and
         // any of them selects the first branch.
         boolean isQH = PbDataTools.isStockQH(PbSTD.StringToInt(szMarketType), nHQMarketEx) || PbDataTools.isStockQHQiQuan(PbSTD.StringToInt(szMarketType), nHQMarketEx) || PbDataTools.isStockGZQiQuan(PbSTD.StringToInt(szMarketType), nHQMarketEx);

        // The branches are tested in order and the first match wins, so a market that passes
        // several tests gets the code of the earliest one. A market that passes none falls through
        // to the last branch. Two different branches produce the same code, parsed from "10".
        if (isQH) {
            hq64Type = PbSTD.StringToInt("8");
        } else if (PbDataTools.isStockQiQuan(PbSTD.StringToInt(szMarketType))) {
            hq64Type = PbSTD.StringToInt("6");
        } else if (PbDataTools.isStockZQ(PbSTD.StringToInt(szMarketType), nHQMarketEx)) {
            hq64Type = PbSTD.StringToInt("0");
        } else if ((PbDataTools.isStockXH(PbSTD.StringToInt(szMarketType), nHQMarketEx))) {
             hq64Type = PbSTD.StringToInt("10");
        } else if ((PbDataTools.isStockSHGoldXH(PbSTD.StringToInt(szMarketType), nHQMarketEx)) || (PbDataTools.isStockSHGoldTD(PbSTD.StringToInt(szMarketType), nHQMarketEx))) {
            hq64Type = PbSTD.StringToInt("7");
        } else if (PbDataTools.isStockCash_GuPiao(PbSTD.StringToInt(szMarketType)) || (PbDataTools.isStockCash_QH(PbSTD.StringToInt(szMarketType), nHQMarketEx))) {
            hq64Type = PbSTD.StringToInt("10");
        } else {
            hq64Type = PbSTD.StringToInt("9");
        }
        return hq64Type;
    }

    @Override
    @JavascriptInterface
    public String getHQTradeTimeSection(String szMarketGroupCode, String szMarketID) {
        // Builds {"hqTradeTimeSection": [...]} with one "start-end" string per trading field, each
        // end formatted by PbSTD.getTimeSringhhmm. It returns "" when the group is not found or
        // has no trading fields. Unlike most bridge methods, it has no permission check.
        int nMarketID = PbSTD.StringToInt(szMarketID);
        PbGroupInfoRecord groupRec = PbHQDataManager.getInstance().searchMarketGroupInfo((short) nMarketID, szMarketGroupCode);
        if (groupRec != null && groupRec.TradeFields > 0) {
            String[] data = new String[groupRec.TradeFields];

            JSONObject obj = new JSONObject();
            // The array is put into the object before it is filled. This works because the object
            // keeps a reference to the array, so the entries written by the loop appear in the
            // output.
            obj.put("hqTradeTimeSection", data);

            // Start[i] and End[i] are read for every index below TradeFields, so both arrays must
            // hold at least that many entries.
            for(byte i = 0; i < groupRec.TradeFields; i++) {
                String szTime = String.format("%s-%s",PbSTD.getTimeSringhhmm(groupRec.Start[i]),PbSTD.getTimeSringhhmm(groupRec.End[i]));
                data[i] = szTime;
            }
            return obj.toJSONString();
        }
        return "";
    }

    @Override
    @JavascriptInterface
    public String hqGetInfoByHQID(String marketID, String szContractCode, String szIDArray) {
        if(!hasPermission()) {
            return "";
        }
        //判断参数的合法性
        if (TextUtils.isEmpty(marketID) || TextUtils.isEmpty(szContractCode) || TextUtils.isEmpty(szIDArray)) {
            return "";
        }

        long lStartTime = System.currentTimeMillis();
        int marketId = PbSTD.StringToInt(marketID);
        PbStockRecord hqData = new PbStockRecord();
        // getHQData fills hqData in place and reports whether a record was found; if none is
        // found, the result is "".
        if (PbHQDataManager.getInstance().getHQData(hqData, (short) marketId, szContractCode, 0) == true) {
            // The IDs are separated by '|'; for example, "1|5|7" gives three field IDs for
            // getHQInfoWithHQID.
            String[] strIDArray = szIDArray.split("\\|");
            String szOut = PbDataTools.getHQInfoWithHQID(strIDArray, hqData);

            return szOut;
        }
        return "";
    }

    @Override
    @JavascriptInterface
    public String hqGetStockAttr(String szContractCode, String szMarketType) {
        // The normal attribute is returned only when both arguments are empty. If just one is
        // empty, both are still passed to getStockAttr.
        if (TextUtils.isEmpty(szContractCode) && TextUtils.isEmpty(szMarketType)) {
            return PbHQDefine.STOCK_ATTR.STOCK_NORMAL.getValue();
        }

        String value = PbDataTools.getStockAttr(szMarketType, szContractCode).getValue();
        return value;
    }

    @Override
    @JavascriptInterface
    public String hqGetOptionRecordStep(String szContractCode, String szMarketType, String jsonStr) {
        JSONObject obj = new JSONObject();
        if (TextUtils.isEmpty(szMarketType) || TextUtils.isEmpty(szContractCode)) {
            return obj.toJSONString();
        }

        JSONObject objHQList = (JSONObject)JSONValue.parse(jsonStr);
        if (objHQList == null) {
            return obj.toJSONString();
        }

        PbStockRecord stockRecord = new PbStockRecord();

        int marketId = PbSTD.StringToInt(szMarketType);
        if (PbHQDataManager.getInstance().getHQData(stockRecord, (short) marketId, szContractCode, 0) != true) {
            return obj.toJSONString();
        }

        // For a contract without an option record, this stays a freshly constructed record and is
        // passed to the field formatter in that state.
        PbStockRecord stockUnderlyingRecord = new PbStockRecord();
        if (stockRecord.OptionRecord != null) {
            String szUnderlyingCode = stockRecord.OptionRecord.StockCode;
            short nUnderlyingMarket = stockRecord.OptionRecord.StockMarket;
            PbHQDataManager.getInstance().getHQData(stockUnderlyingRecord, nUnderlyingMarket, szUnderlyingCode, 0);
        }

        Iterator<Map.Entry<String,Object>> it = objHQList.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String,Object> entry = it.next();
            if (entry.getKey() instanceof String) {
                int nFieldID = PbSTD.StringToInt(entry.getKey());
                // Keys whose parsed ID is 0 are left out. For example, {"10":"", "0":""} yields
                // only the key "10".
                if (nFieldID != 0) {
                    String szValue = PbViewTools.getStringByFieldID(stockRecord, nFieldID, stockUnderlyingRecord);
                    obj.put(entry.getKey(), szValue);
                }
            }
        }
        return obj.toJSONString();
    }

    @Override
    @JavascriptInterface
    public String hqGetIsTradingDay(String date, String marketId) {
        // The date string is parsed to an int, and the controller's int result is returned to
        // JavaScript as a string.
        int nDate = PbSTD.StringToInt(date);
        int nResult = PbHQController.getInstance().isTradingDay(nDate, PbSTD.StringToInt(marketId));
        return PbSTD.IntToString(nResult);
    }
    @Override
    protected PbMODULE_NAME getCurrentModuleEnum() {
        return PbMODULE_NAME.HQ;
    }
}
