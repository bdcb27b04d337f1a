/*
 * Keeps a single shared instance that requests the account's funds and option positions, enriches
 * each held position with quote-derived display fields, totals floating gain and market value, and
 * subscribes to quote pushes for held contracts. Callers configure the shared state first with
 * setOwnerAndReceiver and setHandler; because the instance is shared, the last values set apply to
 * every caller. refreshPositionData reads the trade data's hold-stock list and writes derived keys
 * into each entry. Its entries are then passed to calFloatingGain for totals and to
 * requestPositionHQPushData, which reads the "1001"/"10011" pair written there. The heavy methods
 * carry a main-thread check and are meant to run on a worker thread.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.datamanagers;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.hqunit.PbHQService;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbPublicExecutorServices;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class OptionDataManager {

    /**
     * Owner and receiver ids passed through to every trade request and to the quote subscription.
     */
    private int mOwner;
    private int mReceiver;
    /**
     * Return values of the two requests made in requestMoneyAndStock. They are assigned on a
     * worker thread, so they hold the previous values until that task has run.
     */
    public int requestMoney;
    public int requestPosition;

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile OptionDataManager instance;
    private ExecutorService workerPool;
    private final PbHQService mHQModule;
    private Handler handler;

    private OptionDataManager() {
        workerPool = PbPublicExecutorServices.getPubService();
        // Looked up by module name and may be null; requestPositionHQPushData returns -9 in that
        // case instead of subscribing.
        mHQModule = (PbHQService) PbH5Utils.queryModule("PbModuleHQ");
    }

    /**
     * Returns this so it can be chained after getInstance.
     */
    public OptionDataManager setOwnerAndReceiver(int owner, int receiver) {
        this.mOwner = owner;
        this.mReceiver = receiver;
        return this;
    }

    public OptionDataManager setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public static OptionDataManager getInstance() {
        if (instance == null) {
            synchronized (OptionDataManager.class) {
                if (instance == null) {
                    instance = new OptionDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fire-and-forget: it returns at once, and both requests run one after the other on the shared
     * executor.
     */
    public void requestMoneyAndStock() {
        workerPool.execute(() -> {
            requestMoney = PbJYDataManager.getInstance().Request_Money(-1, mOwner, mReceiver);
            requestPosition = PbJYDataManager.getInstance().Request_HoldStock(-1, mOwner, mReceiver, "", "");
        });
    }

    /**
     * Sums field "141" of every entry as the first result, and field "518" as the second only when
     * recalculateMarketval is true; otherwise the second is "0". Example: entries with 141 = "1.5"
     * and "-0.25" give "1.25". Every entry must carry a numeric 141 (and 518 when recalculating),
     * or the BigDecimal constructor throws.
     */
    public synchronized String[] calFloatingGain(JSONArray holdStockList,
                                                 boolean recalculateMarketval) {
        OptionStockUtils.checkIfMainThread("calFloatingGain invoked in main thread");

        if (OptionStockUtils.isEmpty(holdStockList)) {
            // Empty or null input yields placeholders rather than zeros.
            return new String[]{"--", "--"};
        }

        BigDecimal shizhi = BigDecimal.ZERO;
        BigDecimal yingkui = BigDecimal.ZERO;
        for (JSONObject objectHolding : (Iterable<JSONObject>) (Iterable) holdStockList) {
            String curri = objectHolding.getAsString("141");
            yingkui = yingkui.add(new BigDecimal(curri));
            if (recalculateMarketval) {
                String ss = objectHolding.getAsString("518");
                shizhi = shizhi.add(new BigDecimal(ss));
            }
        }
        // toPlainString keeps large or tiny sums out of exponent notation.
        String[] float_profit = {yingkui.toPlainString(), shizhi.toPlainString()};
        return float_profit;
    }

    /**
     * Maps a detail type to the display string for one position. Each quote-based case reads its
     * field from the option record against the underlying record, and that needs both records. It
     * scales the value by the held quantity in "135" through getBigDeValue and yields "--" when
     * either record is missing. An unrecognised type returns the empty string.
     */
    private String getPositionDetailInfo(JSONObject obj, String type, PbStockRecord optionRecord, PbStockRecord stockRecord) {
        String data = "";
        switch (type) {
            case "position_delta":
                data = "--";
                if (null != optionRecord && stockRecord != null) {
                    String deltah = PbViewTools.getStringByFieldID(optionRecord, 314, stockRecord);
                    String currntNum = obj.getAsString("135");
                    data = getBigDeValue(deltah, currntNum, obj);
                }
                break;
            case "position_gamma":
                data = "--";
                if (null != optionRecord && stockRecord != null) {
                    String gammah = PbViewTools.getStringByFieldID(optionRecord, 315, stockRecord);
                    String currntNum = obj.getAsString("135");
                    data = getBigDeValue(gammah, currntNum, obj);
                }
                break;
            case "position_vega":
                data = "--";
                if (null != optionRecord && stockRecord != null) {
                    String vegah = PbViewTools.getStringByFieldID(optionRecord, 318, stockRecord);
                    String currntNum = obj.getAsString("135");
                    data = getBigDeValue(vegah, currntNum, obj);
                }
                break;
            case "position_theta":
                data = "--";
                if (null != optionRecord && stockRecord != null) {
                    String thetah = PbViewTools.getStringByFieldID(optionRecord, 316, stockRecord);
                    String currntNum = obj.getAsString("135");
                    data = getBigDeValue(thetah, currntNum, obj);
                }
                break;
            case "position_rho":
                data = "--";
                if (null != optionRecord && stockRecord != null) {
                    String rhoh = PbViewTools.getStringByFieldID(optionRecord, 317, stockRecord);
                    String currntNum = obj.getAsString("135");
                    data = getBigDeValue(rhoh, currntNum, obj);
                }
                break;
            case "position_time_value":
                data = "--";
                if (null != optionRecord && stockRecord != null) {
                    String time_valueh = PbViewTools.getStringByFieldID(optionRecord, 303, stockRecord);
                    String currntNum = obj.getAsString("135");
                    data = getBigDeValue(time_valueh, currntNum, obj);
                }
                break;
            case "position_mark":
                data = "--";
                // Market name is looked up from the trade market id in "54".
                if (!TextUtils.isEmpty(obj.getAsString("54"))) {
                    data = PbDataTools.getMarkName(obj.getAsString("54"));
                }
                break;
            case "position_ljyk":
                data = "--";
                if (!TextUtils.isEmpty(obj.getAsString("143"))) {
                    // Rounded half-up to two places, e.g. "12.345" becomes "12.35"; toPlainString
                    // avoids exponent output.
                    data = BigDecimal.ZERO.add(new BigDecimal(obj.getAsString("143")).setScale(2, BigDecimal.ROUND_HALF_UP)).toPlainString();
                }
                break;
            case "position_float_yk":
                data = "--";
                if (!TextUtils.isEmpty(obj.getAsString("141"))) {
                    data = BigDecimal.ZERO.add(new BigDecimal(obj.getAsString("141")).setScale(2, BigDecimal.ROUND_HALF_UP)).toPlainString();
                }
                break;
            case "position_sz":
                data = "--";
                if (!TextUtils.isEmpty(obj.getAsString("518"))) {
                    // Market value is passed through without rounding and may be any numeric
                    // string.
                    data = BigDecimal.ZERO.add(new BigDecimal(obj.getAsString("518"))).toPlainString();
                }
                break;
        }
        return data;
    }

    /**
     * Multiplies the per-contract value by the held quantity and negates the product when field
     * "112" parses to non-zero. Example: value "0.5", quantity "10" gives "5.0", or "-5.0" when
     * 112 is non-zero. Returns "--" for an empty quantity, a "--" value or a missing 112.
     */
    private String getBigDeValue(String deltah, String currntNum, JSONObject obj) {
        if (TextUtils.isEmpty(currntNum) || TextUtils.equals("--", deltah)) {
            return "--";
        }
        String bdbz = obj.getAsString("112");
        if (TextUtils.isEmpty(bdbz)) {
            return "--";
        }
        float ft = PbSTD.StringToValue(bdbz);
        boolean isQuanli = ft == 0 ? false : true;
        BigDecimal dh = new BigDecimal(deltah);
        BigDecimal currntNumB = new BigDecimal(currntNum);
        if (isQuanli) {
            return dh.multiply(currntNumB).negate().toString();
        } else {
            return dh.multiply(currntNumB).toString();
        }

    }

    /**
     * Returns the hold-stock data array with each entry enriched for display, or null when no
     * hold-stock data is present. Zero-quantity rows are dropped only when both the stored filter
     * setting (default true) and isHideZeroPosition are on. Sorting happens last so the comparator
     * can use the derived keys.
     */
    public synchronized JSONArray refreshPositionData(Comparator comparator, boolean isHideZeroPosition) {
        OptionStockUtils.checkIfMainThread("refreshPositionData invoked in main thread");

        JSONObject trade = PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock();
        if (trade == null) {
            return null;
        }

        boolean isQQHide = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "QQ_Contract_Filter", true);

        JSONArray dataArray = (JSONArray) trade.get("data");
        // Iterates from the end so that removing index i does not shift entries still to be
        // visited.
        for (int i = dataArray.size() - 1; -1 < i; i--) {
            JSONObject obj = (JSONObject) dataArray.get(i);

            String currentNum = obj.getAsString("135");
            if (isQQHide && isHideZeroPosition) {
                if (TextUtils.equals(currentNum, "0")) {
                    dataArray.remove(i);
                    continue;
                }
            }

            String marketID = obj.getAsString("54");
            String contractID = obj.getAsString("63");
            StringBuffer outMarket = new StringBuffer();
            // The returned market and the code in outMarket are kept for the quote lookup of the
            // option chain further down.
            short market = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketID
                    , contractID, outMarket, null);

            // Normalises quantity to an integer string, e.g. "10.0" becomes "10".
            obj.put("currentNum", PbSTD.IntToString((int) PbSTD.StringToValue(currentNum)));
            float bdbz_vale = PbSTD.StringToValue(obj.getAsString("125"));
            // "125" equal to 1 selects the first icon; the same flag later picks the first
            // position drawable and blanks "152".
            boolean isBei = bdbz_vale == 1;
            obj.put("bdbz", isBei ? PbContractDetailUtil.getBeiIconResId() : PbContractDetailUtil.getBaoIconResId());
            float wm_value = PbSTD.StringToValue(obj.getAsString("112"));
            // isQuanli here is true when "112" parses to 0, and it drives the drawable choice, the
            // gain, market value and percentage calculations, and the days text.
            boolean isQuanli = wm_value == 0 ? true : false;
            obj.put("mmbz", isBei ? R.drawable.pb_position_beidui : isQuanli ? R.drawable.pb_position_quanli : R.drawable.pb_position_yiwu);

            PbStockRecord stockRecord = new PbStockRecord();
            StringBuffer gfmark = new StringBuffer();
            StringBuffer gfcontract = new StringBuffer();
            int retMarketId = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketID, contractID, gfmark, gfcontract);
            String retMarket = gfmark.toString();
            String retContract = gfcontract.toString();
            // The "1001"/"10011" pair is what requestPositionHQPushData reads as contract code and
            // market; when conversion fails the raw trade code and market are stored instead.
            if (retMarketId != 0 && !retMarket.isEmpty()) {
                obj.put("1001", retMarket);
                obj.put("10011", retMarketId);
            } else {
                obj.put("1001", contractID);
                obj.put("10011", marketID);
            }

            if (TextUtils.isEmpty(retContract)) {
                retContract = obj.getAsString("64");
            }
            // Falls back from the converted code to "64", then to "63", so the display name is
            // never built from an empty code when either is present.
            if (TextUtils.isEmpty(retContract)) {
                retContract = obj.getAsString("63");
            }
            ArrayList<String> list = new ArrayList<>();
            boolean isContains = PbDataTools.separateStringByGouGuorCP(retContract, list);
            // When the split reports a match, the first two parts are joined with a newline for a
            // two-line display name.
            if (isContains) {
                StringBuffer name = new StringBuffer();
                name.append(list.get(0)).append("\n").append(list.get(1));
                retContract = name.toString();
            }
            obj.put("64", retContract.toString().trim());

            // Fills stockRecord from cached quote data; its PriceDecimal and Multiplier are used
            // by every calculation below.
            PbHQDataManager.getInstance().getHQData(stockRecord, (short) retMarketId, retMarket, 0);
            obj.put("reservedDecimal", stockRecord.PriceDecimal);

            float fvaluedPrice = PbViewTools.getPriceByFieldNo(5, stockRecord);
            // Formats the price to the contract's decimals, e.g. PriceDecimal 2 and 1.2345 give
            // "1.23".
            obj.put("138", String.format("%." + stockRecord.PriceDecimal + "f", fvaluedPrice));

            String value = String.valueOf(fvaluedPrice);

            if (!PbTradeDetailUtils.isNumeric(value)) {
                value = String.valueOf(PbViewTools.getPriceByFieldNo(5, stockRecord));
            }
            //计算浮动盈亏
            obj.put("141", PbTradeDetailUtils.calFloatingGain(isQuanli, value, obj.getAsString("136"),
                    stockRecord.Multiplier, currentNum));

            //市值计算所用价格
            String szPrice = "--";
            // Price for market value is chosen by fallback: quote field 31, then the price from
            // field 5 above, then field 72 or 163 depending on isJHJJTime, then field 1. The first
            // numeric one wins.
            if (!PbViewTools.isNumeric(szPrice)) {
                szPrice = PbViewTools.getStringByFieldID(stockRecord, 31, null);
            }
            if (!PbViewTools.isNumeric(szPrice)) {
                szPrice = value;
            }
            if (!PbViewTools.isNumeric(szPrice)) {
                boolean isJHJJTime = PbViewTools.isJHJJTime(stockRecord);
                if (isJHJJTime) {
                    szPrice = PbViewTools.getStringByFieldID(stockRecord, 72, null);
                } else {
                    szPrice = PbViewTools.getStringByFieldID(stockRecord, 163, null);
                }
            }
            if (!PbViewTools.isNumeric(szPrice)) {
                szPrice = PbViewTools.getStringByFieldID(stockRecord, 1, null);
            }
            // If no candidate is numeric, "518" is set to "--" rather than the zero computed here.
            Double shizhi =
                    PbViewTools.isNumeric(szPrice) ? PbTradeDetailUtils.calShiZhi(isQuanli, szPrice, stockRecord.Multiplier, currentNum) : new Double(0);
            //计算市值
            obj.put("518", PbViewTools.isNumeric(szPrice) ? shizhi : "--");
            //计算盈亏比
            String openPrice = obj.getAsString("136");
            String yklv = "--";
            // Percentage is only computed when isQuanli is true and the opening price in "136" is
            // non-zero; otherwise "1010" stays "--".
            if (isQuanli && PbSTD.StringToValue(openPrice) != 0) {
                yklv = PbTradeDetailUtils.calFloatingGainPercent(isQuanli, value, openPrice);
            }
            obj.put("1010", yklv);
            obj.put("optionType", PbContractDetailUtil.getQiIconResId());//永远是期权

            // Without option data the due date falls back to an all-zero date string.
            obj.put("dueDate", stockRecord.OptionRecord != null ?
                    PbViewTools.getStringByFieldID(stockRecord, 308)
                    : "0000-00-00");

            String djsl = obj.getAsString("137");
            // This sentinel in "137" means the amount must be derived: quantity in "135" minus the
            // two amounts fetched from trade data, clamped at zero. Example: 10 - 3 - 2 = 5; 10 -
            // 8 - 4 clamps to 0. "125" must be an integer string here or Integer.valueOf throws.
            if (djsl.equalsIgnoreCase("-99999999")) {
                int BDBZ = Integer.valueOf(obj.getAsString("125"));
                int djslValue = PbJYDataManager.getInstance().getCurrentTradeData().GetDJSL(contractID, marketID, isQuanli, BDBZ);
                int xqDjsl = PbJYDataManager.getInstance().getCurrentTradeData().GetXQ_DJSL(contractID, marketID);
                djslValue = (int) PbSTD.StringToValue(obj.getAsString("135")) - djslValue - xqDjsl;
                if (djslValue < 0) {
                    djslValue = 0;
                }
                djsl = PbSTD.IntToString(djslValue);
            }
            obj.put("137", djsl);

            String dkdw = obj.getAsString("152");
            // -1 stands for no option data and produces an empty days text; 0 days shows a
            // different message depending on isQuanli.
            int days = stockRecord.OptionRecord != null ? PbViewTools.getDaysDruationFromToday(stockRecord.OptionRecord.StrikeDate) : -1;
            obj.put("daysLeft", days);
            if (days > 0) {
                obj.put("daysExpression", String.format("剩余%d天", days));
            } else if (days == 0) {
                obj.put("daysExpression", isQuanli ? "剩余0天" : "等待权利方行权");
            } else {
                obj.put("daysExpression", "");
            }

            if (PbViewTools.isNumeric(dkdw)) {
                // Numeric values are rounded half-up to two places, e.g. "3.456" becomes "3.46";
                // non-numeric values are kept as they are.
                dkdw = new BigDecimal(dkdw).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            }
            if (isBei) {
                dkdw = "";
            }

            obj.put("152", dkdw);

            String hqCode = outMarket.toString();
            PbStockRecord opStockRecord = new PbStockRecord();
            PbStockRecord optionHQRecord;
            PbStockRecord stockHQRecord;
            // Resolves the option chain in three steps: the record for the converted code, then
            // the option record re-fetched by that record's own market and contract id, then the
            // underlying from the option's StockMarket and StockCode. A failed step nulls the
            // records after it, and the quote-based detail fields then become "--".
            if (PbHQDataManager.getInstance().getHQData(opStockRecord, market, hqCode, 0)) {
                PbCodeInfo sqrinfo = new PbCodeInfo();
                sqrinfo.ContractID = opStockRecord.ContractID;
                sqrinfo.MarketID = opStockRecord.MarketID;
                sqrinfo.GroupFlag = opStockRecord.GroupFlag;
                sqrinfo.ContractName = opStockRecord.ContractName;

                optionHQRecord = new PbStockRecord();
                if (PbHQDataManager.getInstance().getHQData(optionHQRecord, sqrinfo.MarketID, sqrinfo.ContractID, 0)) {
                    stockHQRecord = new PbStockRecord();
                    if (optionHQRecord.OptionRecord == null || !PbHQDataManager.getInstance().getHQData(stockHQRecord,
                            optionHQRecord.OptionRecord.StockMarket, optionHQRecord.OptionRecord.StockCode, 0)) {
                        stockHQRecord = null;
                    }
                } else {
                    optionHQRecord = null;
                    stockHQRecord = null;
                }
            } else {
                optionHQRecord = null;
                stockHQRecord = null;
            }

            // Keys 40001 to 40012 hold the per-position detail strings; 40010 and 40011 keep
            // copies of the raw trade code and market.
            obj.put("40001", getPositionDetailInfo(obj, "position_delta", optionHQRecord, stockHQRecord));
            obj.put("40002", getPositionDetailInfo(obj, "position_gamma", optionHQRecord, stockHQRecord));
            obj.put("40003", getPositionDetailInfo(obj, "position_vega", optionHQRecord, stockHQRecord));
            obj.put("40004", getPositionDetailInfo(obj, "position_theta", optionHQRecord, stockHQRecord));
            obj.put("40005", getPositionDetailInfo(obj, "position_rho", optionHQRecord, stockHQRecord));
            obj.put("40006", getPositionDetailInfo(obj, "position_time_value", optionHQRecord, stockHQRecord));
            obj.put("40007", getPositionDetailInfo(obj, "position_sz", optionHQRecord, stockHQRecord));
            obj.put("40009", getPositionDetailInfo(obj, "position_mark", optionHQRecord, stockHQRecord));
            obj.put("40012", getPositionDetailInfo(obj, "position_ljyk", optionHQRecord, stockHQRecord));

            if (stockHQRecord == null) {
                obj.put("40008", "--");
            } else {
                obj.put("40008", stockHQRecord.ContractID);
            }
            obj.put("40010", obj.getAsString("63"));
            obj.put("40011", obj.getAsString("54"));
        }

        if (comparator != null) {
            // Collections.sort works here because JSONArray is a List; the raw Comparator is
            // applied without type checks.
            Collections.sort(dataArray, comparator);
        }
        return dataArray;
    }

    /**
     * Does nothing when no handler is set; obtainMessage takes a pooled Message bound to the
     * handler, and sendToTarget queues it on that handler's thread.
     */
    private void sendMsgToHandler(int what, Object obj) {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        message.sendToTarget();
    }

    /**
     * Builds a list of market and code pairs without duplicates from the held positions and, when
     * isNeedRequestDrwt is set, from the current cancellable orders. It subscribes to them in one
     * call. Returns -9 without a quote module, otherwise the subscription result.
     */
    public int requestPositionHQPushData(boolean isNeedRequestDrwt, JSONArray holdStockList) {
        OptionStockUtils.checkIfMainThread("requestPositionHQPushData can not be called from main thread");

        if (mHQModule == null) {
            return -9;
        }

        int retval = 0;
        ArrayList<PbCodeInfo> codeList = new ArrayList<>();
        if (holdStockList != null) {
            for (int i = 0; i < holdStockList.size(); i++) {
                JSONObject tradeCodeObject = (JSONObject) holdStockList.get(i);

                String market = tradeCodeObject.getAsString("1001");
                Number marketNumber = tradeCodeObject.getAsNumber("10011");
                short shortMarket = marketNumber.shortValue();
                boolean isHave = false;
                for (int j = 0; j < codeList.size(); j++) {
                    // Duplicates are detected by equal market and a case-insensitive code match,
                    // so "abc" and "ABC" in one market subscribe once.
                    if (market != null && marketNumber != null && shortMarket == codeList.get(j).MarketID &&
                            market.equalsIgnoreCase(codeList.get(j).ContractID)) {
                        isHave = true;
                        break;
                    }
                }

                if (!isHave) {
                    codeList.add(new PbCodeInfo(shortMarket, market));
                }
            }
        }

        //是否需要订阅可能成交的行情
        if (isNeedRequestDrwt) {
            //如果可能成交通知，则需要判断，当前已订阅的行情是否包含，对未订阅的再订阅
            PbTradeData userData = PbJYDataManager.getInstance().getCurrentTradeData();
            if (userData != null) {
                // Orders carry trade market and code, so each is converted to quote market and
                // code before the duplicate check.
                JSONArray drwtList = userData.GetDRWT_CD();
                //根据行情判断可能成交
                if (drwtList != null && drwtList.size() > 0) {
                    PbLog.d("根据行情判断可能成交==>持仓页订阅" + drwtList.size() + "条可撤委托的合约的行情..");
                    for (int i = 0; i < drwtList.size(); i++) {
                        JSONObject mHQOrderCode = (JSONObject) drwtList.get(i);
                        //获取交易市场和代码
                        String code = mHQOrderCode.getAsString("54");
                        String cp = mHQOrderCode.getAsString("63");
                        StringBuffer hqCode = new StringBuffer();
                        //交易市场、代码转换成行情市场、代码
                        int market = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(code, cp, hqCode, null);

                        boolean isHave = false;
                        for (int k = 0; k < codeList.size(); k++) {
                            if (market == codeList.get(k).MarketID &&
                                    hqCode.toString().equalsIgnoreCase(codeList.get(k).ContractID)) {
                                isHave = true;
                                break;
                            }
                        }

                        if (!isHave) {
                            codeList.add(new PbCodeInfo((short) market, hqCode.toString()));
                        }
                    }
                }
            }
        }

        //开始订阅
        PbJSONArray stcodes = new PbJSONArray();
        for (int i = 0; i < codeList.size(); i++) {
            PbCodeInfo code = codeList.get(i);
            PbJSONObject stockcode = new PbJSONObject();
            // Each entry becomes an object with market under "2" and code under "3"; the list is
            // then wrapped under key "1" as the subscription payload.
            stockcode.put("2", PbSTD.IntToString(code.MarketID), false);
            stockcode.put("3", code.ContractID, false);
            stcodes.add(stockcode.getString());
        }

        Object[] stock_params = {stcodes.getString()};
        PbJSONObject subobject = new PbJSONObject();
        subobject.put("1", stock_params[0].toString(), true);
        String jsonStr = subobject.toJSONString();
        retval = mHQModule.HQSubscribe(mOwner, mReceiver, 0, jsonStr);

        return retval;
    }

}
