/*
 * Keeps a process-wide list of position items built from the current account's holding rows, and
 * recomputes each item's current price and floating profit from market quotes. initStockList runs
 * from the constructor and can be called again; it turns holding rows into PbFutureOption items
 * and records each kept item's row position in holdingIndexList. updateStockList uses those
 * positions to reread the per-hand quantity that queryQuantityPerHand writes into the rows, then
 * refreshes prices and FDYK. calculateSumGainLosses adds the items' FDYK values to one money field
 * and stores the total for getTotalFloating. Incoming handler messages of two kinds go to
 * runnables on a shared executor, and the build, refresh and sum methods lock the same instance
 * monitor so they never interleave.
 */
package com.galrero.pbmobile.trade.tradedetailpages.datamanager;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbOptionRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.runnables.PushedDataProcessorRunnable;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.runnables.StockInfoUpdateRunnable;
import com.galrero.pbmobile.trade.tradedetailpages.interfaces.OnDataPushProcessedListener;
import com.galrero.pbmobile.trade.tradedetailpages.interfaces.OnHandlerMsgListener;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.trade.tradedetailpages.utils.TradeDetailHandler;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbLocalDataAccess;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeDataItem;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbPublicExecutorServices;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Registered with a TradeDetailHandler as a message listener; only onDataPush and onDataAllReturn
 * act, the other callbacks are empty and onPreProcessMsg always returns true.
 */
public class StockDataManager implements OnHandlerMsgListener {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private volatile static StockDataManager instance;
    private TradeDetailHandler handler;
    /**
     * Pushed and returned data are processed on this pool, so the callbacks below return without
     * waiting for that work.
     */
    private final ExecutorService executorService = PbPublicExecutorServices.getPubService();

    /**
     * One entry per holding row that initStockList kept, in row order; getAllStockList hands out
     * this same object, so callers see later clear and add calls.
     */
    private List<PbFutureOption> futureAndOptionList;
    // Position in the hold-stock data array of each entry in futureAndOptionList.
    private final List<Integer> holdingIndexList = new ArrayList<Integer>();
    private boolean isStockListUpdated;
    /**
     * Text from String.valueOf(double), so it is not rounded to two places like the per-item FDYK
     * strings.
     */
    private String totalFloating;

    private OnDataPushProcessedListener onDataPushProcessedListener;

    /**
     * Building the list here means the first getInstance call needs current trade data whose
     * hold-stock object has a "data" array, since initStockList reads them without null checks.
     */
    private StockDataManager() {
        initStockList();
    }

    /**
     * The unlocked first test skips the lock once the instance exists; the second test inside the
     * lock stops two threads that both saw null from each creating one.
     */
    public static StockDataManager getInstance() {
        if (instance == null) {
            synchronized (StockDataManager.class) {
                if (instance == null) {
                    instance = new StockDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null handler is stored and nothing else happens; a non-null one gets this listener only if
     * it does not already contain it, so repeated calls add no duplicates.
     */
    public void setHandler(TradeDetailHandler handler) {
        this.handler = handler;

        if (this.handler == null)
            return;

        if (this.handler.contains(this)) {
            return;
        }

        this.handler.addOnMsgListeners(this, 0);
    }

    public TradeDetailHandler getHandler() {
        return handler;
    }

    @Override
    public boolean onPreProcessMsg(JSONObject pbJsonParams, int type, int dataId, int hashCode, int flag, int node, int index) {
        return true;
    }

    @Override
    public void onDataPush(JSONObject pbJsonParams, int type, int dataId, int hashCode, int flag, int node, int index) {
        // Only a push with type 90000 and hashCode 10 is acted on; its parameters and the current
        // handler go to a PushedDataProcessorRunnable on the shared executor.
        if (type == 90000 && hashCode == 10) {
            executorService.submit(new PushedDataProcessorRunnable(handler, pbJsonParams));
        }
    }

    @Override
    public void onDataAllReturn(JSONObject pbJsonParams, int type, int dataId, int hashCode, int flag, int node, int index) {
        // A completed reply is acted on when hashCode is 56014, whatever its type, and is handed
        // to a StockInfoUpdateRunnable on the same executor.
        if (hashCode == 56014) {
            executorService.submit(new StockInfoUpdateRunnable(handler, pbJsonParams));
        }
    }

    @Override
    public void onModuleCurrentStatus(Bundle bundle, JSONObject pbJsonParams, int type, int dataId, int hashCode, int flag, int node, int index) {

    }

    @Override
    public void onOtherMsgReceived(Message msg, JSONObject pbJsonParams, int type, int dataId, int hashCode, int flag, int node, int index) {

    }

    @Override
    public void onDataTimeOut(JSONObject pbJsonParams, int type, int dataId, int hashCode, int flag, int node, int index) {

    }

    @Override
    public void onDataRepReturn(JSONObject pbJsonParams, int type, int dataId, int hashCode, int flag, int node, int index) {

    }

    /*更新显示的浮动盈亏的数值 + 保证金 均在其中*/
    public synchronized void calculateSumGainLosses() {
        // Holds the instance monitor, like initStockList and updateStockList, so the sum is never
        // taken while the list is being rebuilt. For example FDYK values "12.50", "--" and "-3.00"
        // with field "102" at "100" give 9.5 + 100, stored as "109.5", provided isNumeric rejects
        // "--".
        List<PbFutureOption> list = getAllStockList();
        double dSum = 0.0;
        for (int i = 0; i < list.size(); i++) {
            // getFDYK is read without a null check; initStockList sets an FDYK on every item it
            // adds.
            String value = list.get(i).getFDYK().toString();
            if (PbTradeDetailUtils.isNumeric(value)) {
                dSum += PbSTD.StringToDouble(value);
            }
        }

        JSONObject JMoney = getMoney();
        JSONArray data = (JSONArray) JMoney.get("data");
        // With no money rows the method returns before assigning totalFloating, so the previous
        // total stays visible.
        if (PbTradeDetailUtils.isListEmpty(data)) {
            return;
        }

        JSONObject jGuDongXX = (JSONObject) data.get(0);
        if (jGuDongXX == null) {
            return;
        }

        String Value_BZJ = jGuDongXX.getAsString("102");
        // An empty field that isNumeric rejects is replaced by "0"; any non-empty text goes to
        // StringToDouble as it is.
        if (TextUtils.isEmpty(Value_BZJ) && !PbTradeDetailUtils.isNumeric(Value_BZJ)) {
            Value_BZJ = "0";
        }
        double freeMargin = PbSTD.StringToDouble(Value_BZJ);

        dSum += freeMargin;
        totalFloating = String.valueOf(dSum);
    }

    /*JYDataInfo*/
    private PbTradeData getCurrentTradeData() {
        // Looked up on every call rather than cached, so the getters below always read the account
        // PbJYDataManager currently holds.
        return PbJYDataManager.getInstance().getCurrentTradeData();
    }

    /*当前权益*/
    public String getCurrentEquity(int digits) {
        // getDataKey returns the first money row; its field is then shaped by formatWithDigits to
        // the requested digit count.
        JSONObject jMoneyChiCang = getDataKey(getMoney());
        String value_dqqy = jMoneyChiCang.getAsString("97");// 证券委托资金API: 当前权益97
        return PbTradeDetailUtils.formatWithDigits(value_dqqy, digits);
    }

    /*占用保证金*/
    public String getUsedMargin(int digits) {
        // Same path as getCurrentEquity, reading field "152" of the first money row.
        JSONObject jMoneyChiCang = getDataKey(getMoney());
        String value_crcbj = jMoneyChiCang.getAsString("152");
        return PbTradeDetailUtils.formatWithDigits(value_crcbj, digits);
    }

    /*空余保证金*/
    public String getFreeMargin(int digits) {
        // Same path again, reading field "111".
        JSONObject jMoneyChiCang = getDataKey(getMoney());
        String value_kysz = jMoneyChiCang.getAsString("111");
        return PbTradeDetailUtils.formatWithDigits(value_kysz, digits);
    }

    public JSONObject getMoney() {
        return getCurrentTradeData().GetMoney();
    }

    /**
     * 设置订阅最新的股票信息
     * @param stockList
     * @param nHQNode
     * @param nRequestID
     * @return 列表为空时返回-1，否则返回订阅请求的结果
     */
    public int subscribeLatestMarketInfo(List<PbFutureOption> stockList, int nHQNode, int nRequestID) {
        // A null or empty list returns -1 without contacting the quote controller; otherwise the
        // result is whatever HQSubscribe returns.
        if (PbTradeDetailUtils.isListEmpty(stockList)) {
            return -1;
        }

        PbJSONArray jaStockList = new PbJSONArray();
        // Null entries are skipped; every other entry becomes an object with its HQ market number
        // under "2" and HQ code under "3", so a list holding only nulls still sends a request with
        // an empty array.
        for (int i = 0; i < stockList.size(); i++) {
            PbFutureOption stock = stockList.get(i);
            if (stock == null) {
                continue;
            }
            PbJSONObject jStockItem = new PbJSONObject();
            jStockItem.put("2", PbSTD.IntToString(stock.getHqMarket()), false);
            jStockItem.put("3", stock.getHqCode(), false);

            jaStockList.add(jStockItem.getString());
        }
        PbJSONObject jSubHQ = new PbJSONObject();
        // The serialized array goes under key "1" of the outer object, whose JSON text is sent
        // with the caller's node and request ID and 0 as the third argument.
        jSubHQ.put("1", jaStockList.getString(), true);
        String strDataContent = jSubHQ.toJSONString();

        int ret = PbHQController.getInstance().HQSubscribe(nHQNode, nRequestID, 0, strDataContent);
        return ret;
    }

    public String getMarketNameFromTradeInfo(String TradeCode, String TradeMarket) {
        // The local HQ info text for this market and code is parsed and cast to a JSON object, so
        // that text must parse as an object for "HQName" to be read.
        JSONObject jCodeInfo = (JSONObject) JSONValue.parse(PbLocalDataAccess.getInstance().getHQInfo(TradeMarket, TradeCode));
        String marketInfo = jCodeInfo.getAsString("HQName");
        return marketInfo;
    }

    /**获取一手的数量*/
    private int getQuantityPerHand(String tradeCode, String tradeMarket) {
        int quantityHand = PbLocalDataAccess.getInstance().getTradeMSSL(tradeCode, tradeMarket);
        return quantityHand;
    }

    /*成本价*/
    public String getAverageBidPrice(JSONObject jGuDongXX) {
        // A null row gives null; otherwise field "136" is parsed and shown with two decimals, so
        // "3.456" becomes "3.46".
        if (jGuDongXX == null) {
            return null;
        }
        return String.format("%.2f", PbSTD.StringToDouble(jGuDongXX.getAsString("136")));
    }

    private JSONObject getDataKey(JSONObject JData) {
        // Precondition for the three money getters: a "data" JSONArray with at least one element,
        // the first being a JSON object.
        return (JSONObject) ((JSONArray) JData.get("data")).get(0);
    }

    /*获取品种的几个信息*/
    public List<PbFutureOption> getAllStockList() {
        // Returns the live list without taking the lock, so a caller iterating it while
        // initStockList runs on another thread may see it partly rebuilt.
        return futureAndOptionList;
    }

    /*更新持仓列表的交易数据*/
    public void updateStockList(JSONObject jResponse) {
        // Same monitor as initStockList and calculateSumGainLosses, so the refresh never
        // interleaves with a rebuild or a sum.
        synchronized (this) {
            float nowPrice;
            float originalAveragePrice, fCCNum;// 成交均价、持仓数量
            PbStockRecord stockRecord;

            List<PbFutureOption> stockList = getAllStockList();
            JSONArray data = null;
            PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
            if (tradeData != null) {
                JSONObject jChiCangData = tradeData.GetHoldStock();
                if (jChiCangData != null) {
                    // queryQuantityPerHand writes field 244 into the rows of the array returned by
                    // GetHoldStock, not into its clone. Those rows are then read back below at
                    // each item's holding index.
                    data = queryQuantityPerHand();
                }
            }
            // The check comes after queryQuantityPerHand, so field 244 of the holding rows is
            // rewritten even when there are no items to refresh.
            if (PbTradeDetailUtils.isListEmpty(stockList)) {
                return;
            }

            for (int i = 0; i < stockList.size(); i++) {
                PbFutureOption stockItem = stockList.get(i);
                short stockMarketId = stockItem.getHqMarket();
                String stockCode = stockItem.getHqCode();
                stockRecord = new PbStockRecord();

                // Cost is the raw field 136 text and quantity the integer-truncated field 135,
                // both stored by initStockList.
                originalAveragePrice = PbSTD.StringToValue(stockItem.getOriginalAveragePrice().toString());
                fCCNum = PbSTD.StringToValue(stockItem.getCcNum().toString());
                // MSSL defaults to 1 and is replaced by field 244 of the item's own row; the
                // bounds checks skip this when row data is missing or the lists are out of step.
                // An item at list position 0 built from row 3 reads row 3.
                int MSSL = 1;
                if (data != null && i < holdingIndexList.size() && holdingIndexList.get(i) < data.size()) {
                    JSONObject jGuDongXX = (JSONObject) data.get(holdingIndexList.get(i));
                    if (jGuDongXX != null) {
                        MSSL = (int) PbSTD.StringToValue(jGuDongXX.getAsString("244"));
                    }
                }
                stockItem.setMSSL(MSSL);

                // Option items with a quote but no OptionRecord get FDYK "0.00", and option items
                // never trigger the listener.
                if (stockItem.isQHQQ() || stockItem.isGZQQ()) {
                    if (PbHQDataManager.getInstance().getHQData(stockRecord, stockMarketId,
                            stockCode, 0)) {
                        // Price field 5 of the quote serves both as the shown price and as the
                        // price in the profit formula.
                        nowPrice = PbViewTools.getPriceByFieldNo(5, stockRecord);
                        stockItem.setNowPrice(Float.toString(nowPrice));
                        double mmyk = 0;
                        if (stockRecord.OptionRecord != null) {
                            // With MM_BZ true profit is (now − cost) × MSSL × quantity, otherwise
                            // (cost − now) × MSSL × quantity; cost 100, now 105, MSSL 10 and
                            // quantity 2 give "100.00" or "-100.00".
                            if (stockItem.getMMBZ() == true) {
                                mmyk = (double) (nowPrice - originalAveragePrice) * MSSL
                                        * fCCNum;
                            } else {
                                mmyk = (double) (originalAveragePrice - nowPrice) * MSSL
                                        * fCCNum;
                            }
                        }
                        stockItem.setFDYK(String.format("%.2f", mmyk));
                    }
                } else {
                    // When the quote lookup fails the item keeps its previous price and FDYK; only
                    // MSSL has been rewritten.
                    if (PbHQDataManager.getInstance().getHQData(stockRecord, stockMarketId,
                            stockCode, 0)) {
                        nowPrice = PbViewTools.getPriceByFieldNo(5, stockRecord);
                        stockItem.setNowPrice(Float.toString(nowPrice));
                        double mmyk = 0;
                        if (stockItem.getMMBZ() == true) {
                            mmyk = (double) (nowPrice - originalAveragePrice) * MSSL
                                    * fCCNum;
                        } else {
                            mmyk = (double) (originalAveragePrice - nowPrice) * MSSL
                                    * fCCNum;
                        }
                        stockItem.setFDYK(String.format("%.2f", mmyk));

                        // Called with the list index, not the holding row index, and only while a
                        // handler is also set.
                        if (onDataPushProcessedListener != null && handler != null) {
                            onDataPushProcessedListener.onDataPushProcessed(i);
                        }
                    }
                }
            }
        }
    }

    /*初始化持仓列表 futureAndOptionList*/
    public void initStockList() {
        synchronized (this) {
            // Current trade data, its hold stock and the "data" array are used without null
            // checks, so holdings must be loaded before this runs.
            JSONObject JGuDongXX = PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock();

            JSONArray JGuDongXXData = (JSONArray) JGuDongXX.get("data");
            boolean MM_BZ;
            float originalAveragePrice;
            PbStockRecord stockRecord;
            int stockMarketId; // 单个证券市场ID

            // The same list object is cleared and refilled, so references from getAllStockList
            // stay valid; holdingIndexList is cleared with it to keep the two lists the same
            // length.
            if (futureAndOptionList == null) {
                futureAndOptionList = new ArrayList<PbFutureOption>();
            }else{
                futureAndOptionList.clear();
            }
            holdingIndexList.clear();

            // Non-option rows are always kept, option rows only when a quote is found. With row 0
            // an option lacking a quote and row 1 of another kind, the list holds row 1's item at
            // position 0 and holdingIndexList is [1].
            for (int i = 0; i < JGuDongXXData.size(); i++) {
                PbFutureOption stockItem = new PbFutureOption();
                JSONObject jGuDongXX = (JSONObject) JGuDongXXData.get(i);
                String TradeCode = jGuDongXX.getAsString("63");
                String TradeMarket = jGuDongXX.getAsString("54");

                stockItem.setTradeCode(TradeCode);
                stockItem.setTradeMarket(TradeMarket);

                StringBuffer sbMarket = new StringBuffer();
                StringBuffer sbCode = new StringBuffer();
                // Returns the HQ market ID and fills two buffers; the first buffer's text is used
                // as the HQ code and the second's as the starting contract name.
                int stockID = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(
                        TradeMarket, TradeCode, sbMarket, sbCode);
                String stockCode = sbMarket.toString();
                String stockName = sbCode.toString();
                stockMarketId = stockID;
                stockItem.setHqMarket((short) stockMarketId);
                stockItem.setHqCode(stockCode);

                // Without a name-table entry groupFlag stays 0 and the item's flag is not set, but
                // 0 still feeds the option tests below.
                PbNameTableItem contractInfo = PbHQDataManager.getInstance().getNameTableItem((short) stockID, stockCode);
                short groupFlag = 0;
                if (contractInfo != null) {
                    groupFlag = contractInfo.GroupFlag;
                    stockItem.setGroupFlag(groupFlag);
                }

                // Read straight from field 244 here; updateStockList rereads it after
                // queryQuantityPerHand may have rewritten that field.
                int MSSL = (int) PbSTD.StringToValue(jGuDongXX.getAsString("244")); //每手数量
                stockItem.setMSSL(MSSL);

                //期货期权或股指期权
                boolean isQiHuo = PbDataTools.isStockQHQiQuan(stockID, groupFlag);
                boolean isZhengQuan = PbDataTools.isStockGZQiQuan(stockID, groupFlag);
                stockItem.setQHQQ(isQiHuo);
                stockItem.setGZQQ(isZhengQuan);

                String TBBZ = jGuDongXX.getAsString("119");
                // 投保标志
                if (TBBZ != null && !TBBZ.isEmpty()) {
                    stockItem.setTBBZ(TBBZ);
                }

                //合约名称
                if (stockName.isEmpty()) {
                    stockName = "";
                }


                // An empty name is replaced by field 64, and if that is missing or empty by the
                // trade code in field 63.
                if (stockName.isEmpty()) {
                    stockName = jGuDongXX.getAsString("64");
                }

                if (stockName == null || stockName.isEmpty())
                    stockName = jGuDongXX.getAsString("63");

                // For the two option kinds, when separateStringByGouGuorCP splits the name, its
                // first two parts joined become the shown name; otherwise the name is kept.
                if (isQiHuo || isZhengQuan) {
                    StringBuilder sb = new StringBuilder();
                    ArrayList<String> gouguInfo = new ArrayList<>();
                    if (PbDataTools.separateStringByGouGuorCP(stockName, gouguInfo)) {
                        sb.append(gouguInfo.get(0));
                        sb.append(gouguInfo.get(1));
                        stockName = sb.toString();
                    }
                }
                stockItem.setHyName(stockName);

                // MM_BZ is true exactly when field 112 parses to 0; every later sign and icon
                // choice here and in updateStockList follows it.
                originalAveragePrice = PbSTD.StringToValue(jGuDongXX.getAsString("112"));

                //做多或做空
                if (originalAveragePrice == 0) {
                    MM_BZ = true;
                } else {
                    MM_BZ = false;
                }
                stockItem.setMMBZ(MM_BZ);
                if (!isQiHuo && !isZhengQuan) {
                    stockRecord = new PbStockRecord();

                    boolean hasData = PbHQDataManager.getInstance().getHQData(stockRecord, (short) stockID,
                            stockCode, 0);

                    // 支持平今的市场区分昨仓(1)和今仓(2)，其他情况为0
                    int pingJinFlag = 0;
                    // Only markets supporting PingJin read field 742; a missing value counts as 1,
                    // and values other than 1 or 2 leave the flag at 0.
                    if (PbTradeData.IsTradeMarketSupportPingJin(TradeMarket)) {
                        String strPingJin = jGuDongXX.getAsString("742");
                        int nPingJin = 1;
                        if (strPingJin != null) {
                            nPingJin = PbSTD.StringToInt(strPingJin);
                        }
                        if (nPingJin == 1) {
                            pingJinFlag = 1;
                        } else if (nPingJin == 2) {
                            pingJinFlag = 2;
                        }
                    }

                    int imgResId;
                    // Six icons chosen by MM_BZ and the flag; MM_BZ true with flag 2 gives
                    // pb_duojin_qh, MM_BZ false with flag 0 gives pb_kongcang_qh.
                    if (MM_BZ == true) {
                        if (pingJinFlag == 1) {
                            imgResId = R.drawable.pb_duozuo_qh;
                        } else if (pingJinFlag == 2) {
                            imgResId = R.drawable.pb_duojin_qh;
                        } else {
                            imgResId = R.drawable.pb_duocang_qh;
                        }
                    } else {
                        if (pingJinFlag == 1) {
                            imgResId = R.drawable.pb_kongzuo_qh;
                        } else if (pingJinFlag == 2) {
                            imgResId = R.drawable.pb_kongjin_qh;
                        } else {
                            imgResId = R.drawable.pb_kongcang_qh;
                        }
                    }
                    stockItem.setImage_one(imgResId);

                    //持仓数量
                    String ccNum = jGuDongXX.getAsString("135");
                    // Quantity strings are parsed as numbers and truncated to int before being
                    // stored.
                    stockItem.setCcNum(PbSTD.IntToString((int) PbSTD.StringToValue(ccNum)));
                    //可平仓数量

                    String kyNum = jGuDongXX.getAsString("137");
                    stockItem.setKyNum(PbSTD.IntToString((int) PbSTD.StringToValue(kyNum)));

                    float nowPrice;
                    short price_decimal = 0;
                    if (hasData) {
                        price_decimal = stockRecord.PriceDecimal;
                    }

                    // The shown cost uses one decimal more than the quote's PriceDecimal, or 1
                    // without a quote: "%%.%df" formatted with 3 becomes "%.3f", so PriceDecimal 2
                    // and cost 3.5 yield "3.500". If formatting throws, the empty string is kept.
                    int nDecimal = price_decimal + 1;
                    String strAveragePrice = "";
                    try {
                        float Price = PbSTD
                                .StringToValue(jGuDongXX.getAsString("136"));
                        String pattern = "%%.%df";
                        pattern = String.format(pattern, nDecimal);
                        String priceValue = String.format(pattern, Price);
                        strAveragePrice = priceValue;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stockItem.setAveragePrice(strAveragePrice);
                    // The raw field 136 text is kept apart from the formatted one because
                    // updateStockList parses it back as the cost.
                    stockItem.setOriginalAveragePrice(jGuDongXX.getAsString("136"));
                    //成交均价
                    float cjjj;
                    // Stays "--" when there is no quote, which keeps the item in the list without
                    // a number.
                    String mmyk = "--";
                    if (hasData == true) {
                        if (pingJinFlag == 1) {
                            cjjj = PbSTD.StringToValue(jGuDongXX.getAsString("136"));
                        } else {
                            cjjj = PbSTD.StringToValue(jGuDongXX.getAsString("136"));
                        }
                        String ccgs = jGuDongXX.getAsString("135");
                        int ccgsCode = PbSTD.StringToInt(ccgs);
                        nowPrice = PbViewTools.getPriceByFieldNo(5, stockRecord);

                        if (MM_BZ == true) {
                            mmyk = String.format("%.2f", (nowPrice - cjjj) * MSSL * ccgsCode);
                        } else {
                            mmyk = String.format("%.2f", (cjjj - nowPrice) * MSSL * ccgsCode);
                        }
                    }

                    stockItem.setFDYK(mmyk);

                    // The row index is appended at the same position as the item, keeping
                    // holdingIndexList parallel to the list.
                    futureAndOptionList.add(stockItem);
                    holdingIndexList.add(i);
                } else {
                    int imgResId;
                    // Option icons depend only on MM_BZ; when it is false the item also gets
                    // getBaoIconResId as its third image.
                    if (MM_BZ == true) {
                        imgResId = R.drawable.pb_position_quanli;
                    } else {
                        imgResId = R.drawable.pb_position_yiwu;
                        stockItem.setImage_three(PbContractDetailUtil.getBaoIconResId());
                    }
                    stockItem.setImage_one(imgResId);

                    //持仓数量
                    String ccNum = jGuDongXX.getAsString("135");
                    stockItem.setCcNum(PbSTD.IntToString((int) PbSTD.StringToValue(ccNum)));

                    //成本价
                    float fFDYK = 0;
                    float nowPrice;
                    stockRecord = new PbStockRecord();

                    // A row without a quote produces no item and no holdingIndexList entry, so
                    // list positions and row positions can differ from here on.
                    if (PbHQDataManager.getInstance().getHQData(stockRecord, (short) stockID,
                            stockCode, 0)) {
                        short price_decimal = stockRecord.PriceDecimal;

                        String strAveragePrice = "";
                        try {
                            fFDYK = PbSTD.StringToValue(jGuDongXX.
                                    getAsString("136"));
                            String pattern = "%%.%df";
                            pattern = String.format(pattern, price_decimal + 1);
                            String priceValue = String.format(pattern, fFDYK);
                            strAveragePrice = priceValue;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        stockItem.setAveragePrice(strAveragePrice);
                        stockItem.setOriginalAveragePrice(jGuDongXX.getAsString("136"));

                        //浮动盈亏
                        nowPrice = PbViewTools.getPriceByFieldNo(5, stockRecord);
                        float gdz = PbSTD.StringToValue(ccNum);
                        PbOptionRecord optionRecord = stockRecord.OptionRecord;

                        double mmyk = 0;
                        if (optionRecord != null) {
                            if (MM_BZ == true) {
                                // Same sign rule as the other branch, using the float parse of raw
                                // field 135 as quantity, and left at 0 when the quote has no
                                // OptionRecord.
                                mmyk = (double) (nowPrice - fFDYK) * MSSL * gdz;
                            } else {
                                mmyk = (double) (fFDYK - nowPrice) * MSSL * gdz;
                            }
                        }

                        stockItem.setFDYK(String.format("%.2f", mmyk));
                        stockItem.setImage_two(PbContractDetailUtil.getQiIconResId());

                        //到期日
                        String dueDate = "";
                        if (stockRecord.OptionRecord != null) {
                            // Without an OptionRecord the due date is the empty string.
                            dueDate = PbViewTools.getStringByFieldID(stockRecord, 308);
                        }
                        stockItem.setDueDate(dueDate);

                        //可平仓数量，无效时以持仓数量减去冻结数量计算
                        String kyNum = jGuDongXX.getAsString("137");
                        // The sentinel is matched as text; field 125 gives the type passed to
                        // GetDJSL. For example 10 held and 3 frozen give "7", and 10 held with 12
                        // frozen give "0" because of the floor.
                        if (kyNum.equalsIgnoreCase("-99999999")) {
                            int nType = PbSTD.StringToInt(jGuDongXX.getAsString("125"));
                            int djsl = PbJYDataManager.getInstance().getCurrentTradeData()
                                    .GetDJSL(TradeCode, TradeMarket, MM_BZ, nType);
                            int kysl = PbSTD.StringToInt(jGuDongXX.getAsString("135")) - djsl;
                            if (kysl < 0) {
                                kysl = 0;
                            }
                            kyNum = PbSTD.IntToString(kysl);
                        }
                        stockItem.setKyNum(PbSTD.IntToString((int) PbSTD.StringToValue(kyNum)));

                        //剩余天数
                        int days = 0;
                        // Counted from the market's trade date to the StrikeDate, and left at 0
                        // when there is no OptionRecord.
                        if (stockRecord.OptionRecord != null) {
                            days = PbViewTools.getDaysDruationFromToday(PbHQDataManager.getInstance()
                                    .getMarketTradeDate(stockRecord.MarketID), stockRecord.OptionRecord.StrikeDate);
                        }
                        stockItem.setDays(days);
                        // A positive count shows the days left; zero with a StrikeDate above 0
                        // shows "剩余0天" when MM_BZ is true and "等待权利方行权" otherwise; zero without a
                        // strike date shows "剩余--天"; a negative count shows nothing.
                        if (days > 0) {
                            stockItem.setDueDays(String.format("剩余%d天", days));
                        } else if (days == 0) {
                            if (stockRecord.OptionRecord != null && stockRecord.OptionRecord.StrikeDate > 0) {
                                if (MM_BZ == true) {
                                    stockItem.setDueDays("剩余0天");
                                } else {
                                    stockItem.setDueDays("等待权利方行权");
                                }
                            } else {
                                stockItem.setDueDays("剩余--天");
                            }
                        } else {
                            stockItem.setDueDays("");
                        }

                        //保证金
                        stockItem.setBaoZJ(String.format("%.2f",
                                PbSTD.StringToValue(jGuDongXX.getAsString("152"))));

                        // Added only inside the quote check, after every field above is set, with
                        // its row index recorded at the matching position.
                        futureAndOptionList.add(stockItem);
                        holdingIndexList.add(i);
                    }
                }
            }
        }
    }


    /*查询持仓证券每手数量*/
    public JSONArray queryQuantityPerHand() {
        // Returns null when the hold stock, its data array, the trade data or its tradable option
        // list is missing, or the clone's data is empty. Otherwise each row's field 244 gets the
        // getHYCS count, but only while the tradable list is non-empty; an empty list returns the
        // rows with their own 244.
        JSONObject JGuDongXX = getCurrentTradeData().GetHoldStock();
        if (JGuDongXX == null)
            return null;
        JSONObject jTmpChiCangData = (JSONObject) JGuDongXX.clone();
        JSONArray JGuDongXXData = (JSONArray) JGuDongXX.get("data");
        if (JGuDongXXData == null)
            return null;
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null)
            return null;

        ArrayList<PbTradeDataItem> canTradeList = tradeData.getCanTradeOptionList();
        if (canTradeList == null) {
            return null;
        }

        // The clone is read only for this emptiness test.
        JSONArray JChiCangData = (JSONArray) jTmpChiCangData.get("data");
        if (JChiCangData == null || JChiCangData.size() <= 0)
            return null;

        for (int i = 0; i < JGuDongXXData.size(); i++) {

            JSONObject jChiCangInfo = (JSONObject) JGuDongXXData.get(i);
            String strOID = jChiCangInfo.getAsString("63");
            String strMID = jChiCangInfo.getAsString("54");

            if (canTradeList.size() > 0) {
                int optionCount = tradeData.getHYCS(strMID, strOID);
                // getHYCS takes market then code; the count is stored as a string because both
                // list methods parse field 244 with StringToValue.
                jChiCangInfo.put("244", String.valueOf(optionCount));
            }
        }
        return JGuDongXXData;
    }

    public boolean isStockListUpdated() {
        return isStockListUpdated;
    }

    /**
     * Null until calculateSumGainLosses finishes a pass with money rows; read without the lock.
     */
    public String getTotalFloating() {
        return totalFloating;
    }

    /**
     * The listener fires only from updateStockList and only while a handler is set, so setting it
     * alone gives no callbacks.
     */
    public void setOnDataPushProcessedListener(OnDataPushProcessedListener onDataPushProcessedListener) {
        this.onDataPushProcessedListener = onDataPushProcessedListener;
    }
}
