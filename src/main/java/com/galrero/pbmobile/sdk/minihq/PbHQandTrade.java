/*
 * Exposes HQ and trade data to JavaScript through @JavascriptInterface methods, which read the HQ
 * and trade managers and return JSON text, and relays HQ callbacks to one optional OnDataRespond
 * listener. onResume registers the page with PbUIManager, attaches the DataHandler to that page's
 * UI listener and adds this object as an HQ listener; onPause detaches the handler and removes the
 * HQ listener. Both do nothing when pageId has no UI listener. Subscribe and history requests all
 * go out with the shared mOwner and mReceiver values. Lookups that fail give "", "[]" or null
 * rather than throwing.
 */
package com.galrero.pbmobile.sdk.minihq;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbLocalDataAccess;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public final class PbHQandTrade implements PbMiniHqInterface, OnDataRespond {
    /**
     * Created once in the constructor and reused, so the same handler instance is registered and
     * unregistered across resume and pause cycles.
     */
    private DataHandler mHander;
    private int pageId;
    /**
     * mOwner keeps its default of zero while mReceiver starts at the same value as pageId; both
     * are passed unchanged to every subscribe and history request.
     */
    private int mOwner, mReceiver = 820110;
    private final int bufferSize = 3000;

    /**
     * Only one listener is held; every HQ callback below is dropped while this is null.
     */
    private OnDataRespond onDataReceivedListener;

    public PbHQandTrade() {
        // The handler points back at this object, so messages it handles reach the same callback
        // methods that PbHQController calls.
        mHander = new DataHandler(this);
        pageId = 820110;
    }

    public void onResume() {
        // If the page has no UI listener yet, nothing is registered: the page is not made top, the
        // handler is not attached and no HQ callbacks arrive.
        PbUIListener listener = PbUIManager.getInstance().getUIListener(pageId);
        if (listener == null) {
            return;
        }
        PbUIManager.getInstance().registerTop(pageId);
        listener.regHandler(mHander);
        PbHQController.getInstance().addHQListener(this);
    }

    public void onPause() {
        // Mirrors onResume in reverse. It removes the handler and the HQ listener but does not
        // change which page PbUIManager holds as top.
        PbUIListener listener = PbUIManager.getInstance().getUIListener(pageId);
        if(listener == null){
            return;
        }
        listener.unRegHandler();
        PbHQController.getInstance().removeHQListener(this);
    }

    @Override
    @JavascriptInterface
    public void hqSubscribe(int type, String hqCodeReal) {
        // Subscription results come back through the HQ listener callbacks, which reach this
        // object only after onResume has added it.
        PbHQController.getInstance().HQSubscribe(mOwner, mReceiver, type, hqCodeReal);
    }


    //根据MarketID和ContractID获取行情信息
    @Override
    @JavascriptInterface
    public String getHQDetail(String marketID, String contractID) {
        // A null or empty ID returns "" at once. A market ID that is not a number, for example
        // "abc", makes Short.valueOf throw, and the catch below also returns "".
        if (TextUtils.isEmpty(marketID) || TextUtils.isEmpty(contractID))
            return "";
        try {
            Short shMarketID = Short.valueOf(marketID);
            PbStockRecord stockRecord = new PbStockRecord();
            // Passes 0 where getContractHqBean passes the name table's GroupFlag, and returns ""
            // when no record is found.
            boolean result = PbHQDataManager.getInstance().getHQData(stockRecord, shMarketID, contractID, 0);
            if (result) {
                JSONObject hq = new JSONObject();
                hq.put("marketId", stockRecord.MarketID);
                hq.put("extCode", stockRecord.ExchContractID);
                hq.put("name", stockRecord.ContractName);
                hq.put("code", stockRecord.ContractID);
                hq.put("priceRate", stockRecord.PriceRate);
                hq.put("priceDecimal", stockRecord.PriceDecimal);
                hq.put("multiplier", stockRecord.Multiplier);
                // A record without an HQRecord throws here, and the catch turns that into "".
                hq.put("lastClear", stockRecord.HQRecord.nLastClear);
                return hq.toString();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    //获取合约基本信息列表
    @Override
    @JavascriptInterface
    public String getNameTable(int marketID) {
        // The int is narrowed to short before the lookup. A null list gives "[]", and null entries
        // are skipped, so the array can be shorter than the list.
        ArrayList<PbNameTableItem> tableArray = PbHQDataManager.getInstance().getNameTableArray((short) marketID);
        if (tableArray != null) {
            JSONArray nameTableArray = new JSONArray();
            for (int i = 0; i < tableArray.size(); i++) {
                PbNameTableItem item = tableArray.get(i);
                if (item != null) {
                    JSONObject json = new JSONObject();
                    // Unlike getHQDetail, which stores raw numbers, every numeric field here is
                    // turned into a string with PbSTD.IntToString, so a caller reads priceRate as
                    // text.
                    json.put("marketId", PbSTD.IntToString(item.MarketID));
                    json.put("code", item.ContractID);
                    json.put("name", item.ContractName);
                    json.put("extCode", item.ExchContractID);
                    json.put("priceRate", PbSTD.IntToString(item.PriceRate));
                    json.put("multiplier", PbSTD.IntToString(item.Multiplier));
                    json.put("priceDecimal", PbSTD.IntToString(item.PriceDecimal));
                    nameTableArray.add(json);
                }
            }
            return nameTableArray.toJSONString();
        }
        return "[]";
    }

    //获取合约价格小数位数
    @Override
    @JavascriptInterface
    public int getHQPriceDecimal(String marketID, String contractID) {
        return PbLocalDataAccess.getInstance().getHQPriceDecimal(marketID, contractID);
    }

    @Override
    @JavascriptInterface
    public String getHQZLHY(int zhly) {
        return PbLocalDataAccess.getInstance().getHQZLHYWithNum(zhly);
    }

    /**
     * Builds one JSON object per logged-in user, in the order the manager returns them. A null or
     * empty user list yields "[]". The key names, including the lowercase "login" in the
     * account-type key, match those in getTradeCurrentConnectionCID.
     */
    public String getTradeConnectionAccountInfo() {
        JSONArray connectedInfos = new JSONArray();
        ArrayList<PbUser> alreadyLoginUserArray = PbJYDataManager.getInstance().getAlreadyLoginUserArray();
        if (alreadyLoginUserArray != null && alreadyLoginUserArray.size() > 0) {
            for (int i = 0; i < alreadyLoginUserArray.size(); i++) {
                PbUser user = alreadyLoginUserArray.get(i);
                JSONObject connectInfo = new JSONObject();
                String sTs = user.getTradeServerIP();
                //交易相关信息
                connectInfo.put("TradeKey_Login_CID", user.getCid());
                connectInfo.put("TradeKey_Server_IP", sTs);
                connectInfo.put("TradeKey_Server_Name", user.getTradeServerName());
                connectInfo.put("TradeKey_Login_Account", user.getAccount());
                connectInfo.put("TradeKey_login_Account_Type", user.getAccountType());
                connectInfo.put("TradeKey_Login_Type", user.getLoginType());
                connectedInfos.add(connectInfo);
            }
        }
        return connectedInfos.toJSONString();
    }

    //获取当前交易连接CID
    @Override
    @JavascriptInterface
    public String getTradeCurrentConnectionCID() {
        // The CID comes from PbLocalDataAccess and is always written. The server and account
        // fields come from PbJYDataManager's current user and are left out when there is none, so
        // a caller may get an object holding only the CID.
        int cid = PbLocalDataAccess.getInstance().getTradeCurrentConnectionCID();
        JSONObject connectedInfo = new JSONObject();
        connectedInfo.put("TradeKey_Login_CID", cid);
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user != null) {
            connectedInfo.put("TradeKey_Server_IP", user.getTradeServerIP());
            connectedInfo.put("TradeKey_Server_Name", user.getTradeServerName());
            connectedInfo.put("TradeKey_Login_Account", user.getAccount());
            connectedInfo.put("TradeKey_login_Account_Type", user.getAccountType());
            connectedInfo.put("TradeKey_Login_Type", user.getLoginType());
        }
        return connectedInfo.toJSONString();
    }

    /**
     * 获取当前交易账户的资金信息
     *
     * @param cid 登录CID
     */
    @Override
    @JavascriptInterface
    public String getTradeMoney(int cid) {
        // Returns the JSON of whatever GetMoney yields for the trade data tied to this CID.
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData(cid);
        return tradeData.GetMoney().toJSONString();
    }

    /**
     * 获取当前交易账户的持仓股票信息
     *
     * @param cid 登录CID
     */
    @Override
    @JavascriptInterface
    public String getTradeHoldStock(int cid) {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData(cid);
        return tradeData.GetHoldStock().toJSONString();
    }

    /**
     * 获取自选股信息
     *
     * @param cid 登录CID
     */
    @Override
    @JavascriptInterface
    public String getSelfStock(int cid) {
        String jsonString = PbLocalDataAccess.getInstance().getSelfStock(cid);
        return jsonString;
    }

    @Override
    @JavascriptInterface
    public int hqQueryHistory(int marketID, String contractID, int period, String currDate) {
        // The market ID is cast to short, so a value above 32767 wraps: 70000 becomes 4464. The
        // int from HQQueryHistory is passed back to the caller as is.
        return PbHQController.getInstance().HQQueryHistory(mOwner, mReceiver, (short) marketID, contractID, period, currDate);
    }

    public void setOnDataReceivedListener(OnDataRespond listener) {
        // A second call replaces the first listener, and passing null turns off forwarding of
        // every callback below.
        this.onDataReceivedListener = listener;
    }

    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> arr, int handle) {
        // Each callback in this group follows the same pattern: return when no listener is set,
        // otherwise pass every argument through unchanged.
        if (null == onDataReceivedListener) {
            return;
        }
        onDataReceivedListener.onHQTrendDataResult(arr, handle);
        return;
    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> arr, int handle) {
        if (null == onDataReceivedListener) {
            return;
        }
        onDataReceivedListener.onHQKLineDataResult(arr, handle);
        return;
    }

    @Override
    public void onHQDetailDataResult(ArrayList<PbCodeInfo> arr, int handle) {
        if (null == onDataReceivedListener) {
            return;
        }
        onDataReceivedListener.onHQDetailDataResult(arr, handle);
        return;
    }

    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> arr, int requestNO, int sTime, int total, JSONObject jData) {
        if (null == onDataReceivedListener) {
            return;
        }
        onDataReceivedListener.onHQQuotationPushResult(arr, requestNO, sTime, total, jData);
        return;
    }

    @Override
    public void onHQDataAllReturn(int requestNO, int functionNO, int moduleId, int reservId, int nTime, int number, long allDataLength, int currentIndex,
                                  int currnetLength, JSONObject jData) {
        if (null == onDataReceivedListener) {
            return;
        }
        onDataReceivedListener.onHQDataAllReturn(requestNO, functionNO, moduleId, reservId, nTime, number, allDataLength, currentIndex, currnetLength, jData);
        return;
    }

    @Override
    public void onHQDataPush(int moduleId, int functionNO, int reservId, int nTime, JSONObject jData) {
        if (null == onDataReceivedListener) {
            return;
        }
        onDataReceivedListener.onHQDataPush(moduleId, functionNO, reservId, nTime, jData);
        return;
    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> arr, int handle) {
        if (null == onDataReceivedListener) {
            return;
        }
        onDataReceivedListener.onHQReChaoDataResult(arr, handle);
        return;
    }

    public PbContractBasicInfo getContractHqBean(short marketID, String contractID) {
        // Returns null when the market and contract are not in the name table, before any record
        // is built.
        PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(marketID, contractID);
        if (nameTableItem == null) return null;

        PbContractBasicInfo contractBasicInfo = new PbContractBasicInfo();

        PbStockRecord contractStockRecord = new PbStockRecord();
        PbStockRecord biaodiStockRecord = new PbStockRecord();
        // 标的记录，期权无标的信息时为null
        PbStockRecord biaodiRecord = null;

        PbStockBaseInfoRecord stockBaseInfo = new PbStockBaseInfoRecord();
        // A contract counts as an option if any one of the three PbDataTools checks matches on its
        // market and GroupFlag.
        boolean bOption = PbDataTools.isStockQiQuan(nameTableItem.MarketID)
                || PbDataTools.isStockQHQiQuan(nameTableItem.MarketID, nameTableItem.GroupFlag)
                || PbDataTools.isStockGZQiQuan(nameTableItem.MarketID, nameTableItem.GroupFlag);
        if (bOption) {
            PbHQDataManager.getInstance().getHQData(contractStockRecord, nameTableItem.MarketID, nameTableItem.ContractID, nameTableItem.GroupFlag);
            if (contractStockRecord.OptionRecord != null) {
                // The second record is filled from the option's own StockMarket and StockCode.
                // When the option has no OptionRecord, biaodiRecord stays null.
                PbHQDataManager.getInstance().getHQData(biaodiStockRecord, contractStockRecord.OptionRecord.StockMarket, contractStockRecord.OptionRecord.StockCode, 0);
                biaodiRecord = biaodiStockRecord;
            }
        } else {
            PbHQDataManager.getInstance().getHQData(contractStockRecord, nameTableItem.MarketID, nameTableItem.ContractID, nameTableItem.GroupFlag);
            // Only this branch fills stockBaseInfo. Here biaodiRecord refers to the freshly
            // created record, which nothing fills, so the field getters below receive a non-null
            // but empty record.
            PbHQDataManager.getInstance().getStockBaseInfo(stockBaseInfo, nameTableItem.MarketID, nameTableItem.ContractID);
            biaodiRecord = biaodiStockRecord;
        }
        contractBasicInfo.contractInfo = contractStockRecord;
        contractBasicInfo.biaodiInfo = biaodiRecord;

        String sName = null;
        String sCode = null;
        if (bOption) {
            //期权 代码和名称
            sName = nameTableItem.ContractName;
            sCode = PbViewTools.getStringByFieldID(contractStockRecord, 10);

            ArrayList<String> outParam = new ArrayList<String>();
            // When separateStringByGouGuorCP splits the option name, its first two outputs replace
            // the name and the code. Otherwise the name-table name and the value from field 10 are
            // kept.
            if (PbDataTools.separateStringByGouGuorCP(sName, outParam)) {//分割成功 则获取期权行权价
                sName = outParam.get(0);
                sCode = outParam.get(1);
            }
        }else{
            sName = nameTableItem.ContractName;
            sCode = PbViewTools.getStringByFieldID(contractStockRecord, 10);
        }
        contractBasicInfo.contractId = sCode;
        contractBasicInfo.contractName = sName;
        contractBasicInfo.GroupFlag = nameTableItem.GroupFlag;
        // Splits at the first dash, and the dash stays on the second line: "ABC-123" gives index
        // 3, line one "ABC", line two "-123".
        if (!TextUtils.isEmpty(sName) && sName.contains("-")) {// 名称含"-"时拆成两行显示
            int index = sName.indexOf("-");
            int length = sName.length();
            String str_0 = sName.substring(0, index);
            String str_1 = sName.substring(index, length);
            sName = str_0;
            sCode = str_1;
        }

        contractBasicInfo.marketId = nameTableItem.MarketID;
        // Replaces the code set above, so contractId always ends up as the name table's
        // ContractID. The derived sCode only reaches contractNameLine02.
        contractBasicInfo.contractId = nameTableItem.ContractID;
        contractBasicInfo.contractNameLine01 = sName;
        contractBasicInfo.contractNameLine02 = sCode;
        // Each display value is read by field ID through the same helper, with the contract
        // record, the second record and the base info all passed in.
        contractBasicInfo.incrementNum = PbViewTools.getStringByFieldIDAllMarket(contractStockRecord, 32, biaodiRecord, stockBaseInfo);
        contractBasicInfo.incrementPercentage = PbViewTools.getStringByFieldIDAllMarket(contractStockRecord, 24, biaodiRecord, stockBaseInfo);
        contractBasicInfo.currentPrice = PbViewTools.getStringByFieldIDAllMarket(contractStockRecord, 5, biaodiRecord, stockBaseInfo);
        // With no HQRecord the last price counts as 0, so the difference is the negative of
        // getCustomZDPrice, and the colour is chosen from that value.
        int diff = (contractStockRecord.HQRecord != null ? contractStockRecord.HQRecord.nLastPrice : 0)
                - PbViewTools.getCustomZDPrice(contractStockRecord);
        contractBasicInfo.currentPriceColor = PbViewTools.getColor(diff);
        return contractBasicInfo;
    }


    /**
     * 获取标准Market和Code
     *
     * @param tradeMarket 交易市场
     * @param tradeCode   交易代码
     * @return 找到行情时的Market和Code，否则为null
     */
    public PbMiniHqCode getPBMarketAndCode(String tradeMarket, String tradeCode) {
        // An empty trade code always returns null. Otherwise the first branch runs when a market
        // is given and the second when it is empty.
        if (TextUtils.isEmpty(tradeCode)) return null;
        if (!TextUtils.isEmpty(tradeMarket) && !TextUtils.isEmpty(tradeCode)) {
            StringBuffer pbMarketBuffer = new StringBuffer();
            StringBuffer pbCodeBuffer = new StringBuffer();

            int resultMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tradeMarket, tradeCode, pbMarketBuffer, pbCodeBuffer);
            String pbMarket = pbMarketBuffer.toString();
            PbStockRecord mStockRecord = new PbStockRecord();
            // A hit is reported only when getHQData finds a record for the converted market.
            boolean result = PbHQDataManager.getInstance().getHQData(mStockRecord, (short) resultMarket, pbMarket, 0);
            if (result) {
                PbMiniHqCode hqCode = new PbMiniHqCode();
                hqCode.pbMarket = PbSTD.IntToString(resultMarket);
                hqCode.pbCode = pbMarket;
                return hqCode;
            }
        } else if (TextUtils.isEmpty(tradeMarket)) {
            // With no market given, each configured trade market is tried in list order, skipping
            // empty entries. The first market whose converted lookup succeeds wins. A null or
            // empty list, or no hit, falls through to null.
            ArrayList<String> arrayList = PbTradeConfigJson.getInstance().getAllTradeMarekt();
            if (arrayList != null && arrayList.size() > 0) {
                for (int i = 0; i < arrayList.size(); i++) {
                    String market = arrayList.get(i);
                    if (!TextUtils.isEmpty(market)) {
                        StringBuffer pbMarketBuffer = new StringBuffer();
                        StringBuffer pbCodeBuffer = new StringBuffer();

                        int resultMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(market, tradeCode, pbMarketBuffer,
                                pbCodeBuffer);
                        String pbMarket = pbMarketBuffer.toString();

                        PbStockRecord mStockRecord = new PbStockRecord();
                        boolean result = PbHQDataManager.getInstance().getHQData(mStockRecord, (short) resultMarket, pbMarket, 0);
                        if (result) {
                            PbMiniHqCode hqCode = new PbMiniHqCode();
                            hqCode.pbMarket = PbSTD.IntToString(resultMarket);
                            hqCode.pbCode = pbMarket;
                            return hqCode;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Cuts off trailing zero bytes by scanning from the end to the last non-zero byte: {65, 66, 0,
     * 0} gives a length of 2 and "AB". The bytes are decoded with the platform default charset.
     */
    private static String getValidStr(byte[] buf) {
        if (buf == null || buf.length == 0) {
            return "";
        }
        // 全为0时保留首字节
        int validlen = 1;
        for (int i = buf.length - 1; i >= 0; i--) {
            if (buf[i] != 0) {
                validlen = i + 1;
                break;
            }
        }
        String ret = new String(buf, 0, validlen);
        if (TextUtils.isEmpty(ret)) {
            return "";
        }
        return ret;
    }

    private static Object queryModule(String moduleName) {
        // PbKitMain fills the holder object, and its mModuleObj is returned. It is null if the
        // module was not filled in.
        PbModuleObject module = new PbModuleObject();
        PbKitMain.getInstance().queryModule(moduleName, 0, module);
        return module.mModuleObj;
    }

    @Override
    public String getUUID() {
        // The result is whatever PbGlobalData returns for getIMEI(true).
        return PbGlobalData.getInstance().getIMEI(true);
    }

    @Override
    public boolean storePublicData(String key, String value) {
        // A null or empty value, or one longer than 1024 characters, is refused without touching
        // storage: 1024 characters are stored, 1025 return false. The key is passed on unchecked.
        if (TextUtils.isEmpty(value) || value.length() > 1024) {
            return false;
        }
        return PbLocalDataAccess.getInstance().put(key, value);
    }

    @Override
    public String getPublicData(String key) {
        return PbLocalDataAccess.getInstance().get(key);
    }

    /**
     * Being static, the handler holds no hidden reference to the outer class. Its only link back
     * is the OnDataRespond passed to the constructor.
     */
    private static class DataHandler extends Handler {
        private OnDataRespond onHQDataRespond;

        public DataHandler(OnDataRespond onDataRespond) {
            this.onHQDataRespond = onDataRespond;
        }

        @Override
        public void handleMessage(Message msg) {
            // Bundle.getInt returns 0 for missing keys, so an absent requestNO, moduleId,
            // reservId, functionNO or size reads as 0 rather than failing.
            Bundle data = msg.getData();
            if (data == null)
                return;

            int requestNO = data.getInt("requestNO");
            int moduleId = data.getInt("moduleId");
            int reservId = data.getInt("reservId");
            int functionNO = data.getInt("functionNO");
            int size = data.getInt("size");
            // A message whose bundle has no "jData" entry is ignored before any module filtering.
            JSONObject jData = (JSONObject) data.getSerializable("jData");
            if (jData == null) {
                return;
            }

            int i = PbSTD.StringToInt(jData.getAsString("1"));
            // 交易推送只处理当前连接
            if (moduleId == 90002) {
                // Only messages from that one module are compared with the current CID. Messages
                // from any other module pass this check whatever their reservId.
                if (reservId != PbJYDataManager.getInstance().getCurrentCid()) {
                    return;
                }
            }

            int what = msg.what;
        }
    }
}
