/*
 * Helpers for the option quick-trade screen, built on the current trade data from PbJYDataManager
 * and on quote records from PbHQDataManager, with holdings and orders read from JSON rows keyed by
 * numeric strings. One path fires on a quote push: predictWtStatusChangedWithHQPush schedules
 * predictWtStatusChanged. That compares today's orders against quotes through maybeCloseWT and,
 * when one may have filled, schedules a single order refresh. Another path is quantity requests:
 * requestKMMSL posts a task that converts the price mode with getSJType, then requestKMSL prices
 * buy and sell through getPriceEditContent and issues two quantity requests. Other helpers read
 * per-unit margin, sum closeable quantities, dismiss a keyboard popup on taps above a y limit, and
 * attach lifecycle callbacks.
 */
package com.galrero.pbmobile.stockdetail.option.quicktrade;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.home.PbFirstMainActivity;
import com.galrero.pbmobile.stockdetail.PbMarketDetailActivity;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionRequestUtils;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.pbmobile.utils.PbInterfaceActivityLifeChanged;
import com.galrero.pbmobile.utils.PbLifecycleFragment;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUIManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbOptionQuickTradeUtils {

    /**
     * Besides these three, getPriceEditContent also handles modes 3 and 4, -1 for a custom price,
     * and any other value as a market price.
     */
    public static final int PRICE_MODE_DSJ = 0;//对手价
    public static final int PRICE_MODE_ZXJ = 1;//最新价
    public static final int PRICE_MODE_GDJ = 2;//挂单价

    /**
     * Returned by getPriceEditContent when a quote field is empty. A field already equal to this
     * text is treated the same way.
     */
    public static final String DEFAULT_PRICE_STR = "--";//无有效价格时显示的内容

    // 获取持仓数据，并为每条持仓请求行情
    public synchronized static JSONArray getMoenyData() {
        // Synchronized on the class, so concurrent callers run one at a time.
        OptionStockUtils.checkIfMainThread("refreshPositionData invoked in main thread");
        JSONObject hold_stock_original = PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock();
        if (hold_stock_original == null) {
            return null;
        }
        JSONArray holdstockArray = (JSONArray) hold_stock_original.get("data");
        if (holdstockArray == null || holdstockArray.size() == 0) {
            return null;
        }
        int totalFields = holdstockArray.size();
        // Walks rows from last to first, requesting a quote for each holding into a throwaway
        // record. The returned array is the holdings array itself, not a filtered copy built here.
        for (int i = totalFields - 1; -1 < i; i--) {
            JSONObject holdstockObj = (JSONObject) holdstockArray.get(i);
            float zxjValue = PbSTD.StringToValue(holdstockObj
                    .getAsString("112"));

            PbStockRecord storeRecord = new PbStockRecord();

            String detailTradeCode = holdstockObj
                    .getAsString("63");
            String detailTradeMarket = holdstockObj
                    .getAsString("54");
            StringBuffer PBAssert_StockCode = new StringBuffer();

            StringBuffer PBAssert_MarketFlq = new StringBuffer();
            // Converts the trade market and code into an HQ market id and writes the HQ code into
            // PBAssert_StockCode. That code is then used for the quote request.
            int detailMarket = PbTradeData
                    .GetHQMarketAndCodeFromTradeMarketAndCode(
                            detailTradeMarket, detailTradeCode,
                            PBAssert_StockCode, PBAssert_MarketFlq);
            String PBAsset_Field = PBAssert_StockCode.toString();

            PbHQDataManager.getInstance().getHQData(storeRecord,
                    (short) detailMarket, PBAsset_Field, 0);
        }
        return holdstockArray;
    }

    /**
     * 行情推送后，延时检查当日委托是否可能已成交
     */
    public static void predictWtStatusChangedWithHQPush() {
        PbUser currentUser = PbJYDataManager.getInstance().getCurrentUser();
        // With no user, or incremental flag "0", nothing is scheduled. The refresh in
        // predictWtStatusChanged acts only on flags "1" and "2".
        if (currentUser == null || "0".equals(currentUser.getIncreQueryFlag())){
            return;
        }
        // The check is deferred by handing it to PbFrequencyControlUtils as task id 12 with an
        // interval of 1000.
        PbFrequencyControlUtils.getInstance().addTaskAtIntervals(
                new PbFrequencyControlUtils.MyTask(12, ()->{predictWtStatusChanged();}, 1000, false)
        );
    }
    /**
     * Only orders whose quote is found are examined. The first order with a positive delay
     * schedules one refresh and the loop breaks, so each call schedules at most one refresh.
     */
    private static void predictWtStatusChanged() {
        JSONArray todayWtArray = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
        if (todayWtArray == null) {
            return;
        }
        // A single record is reused; each getHQData call overwrites it for the next order.
        PbStockRecord storeRecord = new PbStockRecord();
        for (int i=0;i<todayWtArray.size();i++) {
            JSONObject today_item = (JSONObject) todayWtArray.get(i);
            String tmpMarket = today_item.getAsString("54");
            String tmpStr = today_item.getAsString("63");
            int hqmarket = PbTradeData.GetHQMarketFromTradeMarket(tmpMarket, tmpStr);
            boolean findRecord = PbHQDataManager.getInstance().getHQData(storeRecord,
                    (short) hqmarket, tmpStr, 0);
            if (findRecord) {
                long tempTime = maybeCloseWT(today_item, storeRecord);
                if (tempTime > 0) {
                    // 延时刷新委托，间隔不少于200毫秒
                    tempTime = tempTime < 200 ? 200 :tempTime;
                    PbFrequencyControlUtils.getInstance().addTaskAtIntervals(
                            new PbFrequencyControlUtils.MyTask(11, ()->{
                                PbUser currentUser = PbJYDataManager.getInstance().getCurrentUser();
                                if (currentUser != null){
                                    // Flag "1" sends an incremental query with field 3 set to
                                    // 6016, and flag "2" calls wtSynFlash. Any other flag only
                                    // logs.
                                    if ("1".equals(currentUser.getIncreQueryFlag())) {
                                        PbJYDataManager.getInstance().tradeIncreaseQuery(new JSONObject() {{
                                            put("3", 6016);
                                        }}.toJSONString());
                                    } else if ("2".equals(currentUser.getIncreQueryFlag())) {
                                        PbJYDataManager.getInstance().wtSynFlash();
                                    }
                                }
                                PbLog.d("根据行情判断可能成交==");
                            }, (int)tempTime));
                    break;
                }
            }
        }
    }

    /**
     * Returns a delay in ms before refreshing orders, or 0 to skip. A non-'0' first character of
     * status field 127 returns 2000 at once. Otherwise the order price is compared with the latest
     * price (field 5) and the average fill price, using a tolerance of 0.00009.
     */
    private static long maybeCloseWT(JSONObject wt_object, PbStockRecord uRecord) {
        String status = wt_object.getAsString("127");
        char check = status != null && status.length()> 0? status.charAt(0):'0';
        // The second test also skips a NUL character, so only real status codes take the 2000
        // path.
        if ('0' != check && check != 0){
            return 2000L;
        }
        float wtss = PbSTD.StringToValue(wt_object
                .getAsString("117"));
        // 委托方向，用于判断是买入还是卖出
        boolean isBuy =  wtss == 0;
        // 委托价格
        float wtjg = PbSTD.StringToValue(wt_object
                .getAsString("129"));
        // 最新价
        float zxj = PbViewTools.getPriceByFieldNo(5, uRecord);
        // 成交均价
        float avaPrice = (float) uRecord.HQRecord.currentCJAveragePrice;

        if (isBuy) {
            // No fill prediction when the first sell level is below 1, for example an empty book.
            if (uRecord.HQRecord.sellPrice[0] < 1){
                return 0L;
            }
            // Since && binds tighter than ||, avaPrice != 0 guards only the average-price test.
            // Buy example: wtjg 0.1250 and zxj 0.1240 give sub 0.0010, which returns 1000. If the
            // prices are equal within tolerance, currentCJ must also be positive.
            float sub = wtjg - zxj;
            float cj_sub = wtjg - avaPrice;
            if (sub > 0.00009f || cj_sub > 0.00009f
                    && avaPrice != 0) {
                return 1000L;
            }else if ((sub <=0.00009f
                    && sub > -0.00009f)
                    || (cj_sub <= 0.00009f
                    && cj_sub > -0.00009f
                    && avaPrice != 0)){
                if (uRecord.HQRecord.currentCJ > 0) {
                    return 1000L;
                }
            }
        }else {//卖出
            if (uRecord.HQRecord.buyPrice[0] < 1){
                return 0L;
            }
            // Mirror of the buy side: a sell order counts when the latest or average price is at
            // or above the order price.
            float sub = zxj - wtjg;
            float cj_sub = avaPrice - wtjg;
            if (sub > 0.00009f || cj_sub > 0.00009f && avaPrice != 0){
                return 1000L;
            }else if ((sub <=0.00009f
                    && sub > -0.00009f)
                    || (cj_sub <= 0.00009f
                    && cj_sub > -0.00009f
                    && avaPrice != 0)){
                if (uRecord.HQRecord.currentCJ > 0) {
                    return 1000L;
                }
            }
        }
        return 0L;
    }



    /**
     * 根据价格模式请求可委托数量
     *
     * @param dataRecord         合约数据
     * @param priceMode          价格模式
     * @param bUseQueueNum       用于确定市价类型
     * @param bPrompt            是否按调整档位修正价格
     * @param sls                结果数组，[6]存放买入请求号，[8]存放卖出请求号
     * @param mCustomPriceString 自定义价格，价格模式为-1时使用
     * @param mPriceStep         最小价格变动
     */
    public static void requestKMMSL(final PbStockRecord dataRecord, final int priceMode, final boolean bUseQueueNum, final boolean bPrompt, final int[] sls, final String mCustomPriceString, final float mPriceStep) {
        // Returns silently for a null record or an empty ContractID. sls[6] and sls[8] are written
        // when the posted task runs, not by this call, and getSJType is also evaluated inside the
        // task.
        if (dataRecord == null || dataRecord.ContractID.isEmpty()) {
            return;
        }
        PbOptionRequestUtils.postTaskReplaceLastOne(241, () -> {
            requestKMSL(dataRecord, getSJType(priceMode, bUseQueueNum), bPrompt, priceMode, sls, mCustomPriceString, mPriceStep);
        }, 200, false

        );
    }

    /**
     * Requires a logged-in trade session. The same account, seat and market-order type are used
     * for both sides, but buy ('0') and sell ('1') each get their own price. sls must hold at
     * least 9 entries, since indexes 6 and 8 receive the request ids.
     */
    private static void requestKMSL(PbStockRecord record, char sj, boolean bPrompt, int priceMode, int[] sls, String mCustomPriceString, float mPriceStep) {
        PbTradeData curTrade = PbJYDataManager.getInstance().getCurrentTradeData();
        if (curTrade == null || !curTrade.mTradeLoginFlag) {
            return;
        }
        String dataCode = record.ContractID;
        String market_code = PbTradeData.GetTradeMarketFromHQMarket(record.MarketID, record.GroupFlag);
        String mrAccount = curTrade.GetGDZHFromMarket(market_code, "");
        String mrSeat = curTrade.GetXWHFromMarket(market_code);
        String mCustomPriceString_Buy_DJZH;
        String mCustomPriceString_Sell_DJZH;
        // 分别计算买入和卖出的委托价格
        mCustomPriceString_Buy_DJZH = getPriceEditContent('0', record, bPrompt, priceMode,
                mPriceStep, mCustomPriceString);
        mCustomPriceString_Sell_DJZH = getPriceEditContent('1', record, bPrompt, priceMode,
                mPriceStep, mCustomPriceString);
        int topPageId = PbUIManager.getInstance().getTopPageId();
        sls[6] = PbJYDataManager.getInstance().Request_KMSL(-1, topPageId, topPageId, market_code, dataCode,
                '0', '0', mCustomPriceString_Buy_DJZH, mrAccount, mrSeat, 0
                , sj);
        sls[8] = PbJYDataManager.getInstance().Request_KMSL(-1, topPageId, topPageId, market_code, dataCode,
                '1', '0', mCustomPriceString_Sell_DJZH, mrAccount, mrSeat, 0
                , sj);
    }


    /**
     * 根据买卖方向和价格模式获取委托价格
     */
    public static String getPriceEditContent(char dlbs,
                                             PbStockRecord pbStockRecord, boolean bPrompt,
                                             int pricemode, float mPriceStep, CharSequence mCustomPriceString) {
        // A null record yields an empty string, not DEFAULT_PRICE_STR.
        if (pbStockRecord == null){
            return "";
        }
        String str = "";
        // Mode -1 returns the custom text through String.valueOf, so a null argument becomes the
        // text "null".
        if (pricemode != -1) {// 按价格模式取价
            // QQ_ADJUST_PRICE holds a tick count, default "0". The adjustment is mPriceStep times
            // that count; for example step 0.0001 with setting "2" gives 0.0002. getPriceByStep
            // gets false on the sell side ('1') and true on the buy side.
            String sAddPrice = PbPreferenceEngine.getInstance().getString(
                    "MySettingConfig", "QQ_ADJUST_PRICE",
                    "0");
            switch (pricemode) {
                // Uses field 5 for both sides; only the step direction differs.
                case PbOptionQuickTradeUtils.PRICE_MODE_ZXJ:
                    str = PbViewTools.getStringByFieldID(pbStockRecord, 5);
                    if (str == null || str.isEmpty()|| str.equalsIgnoreCase(DEFAULT_PRICE_STR)) {
                        return DEFAULT_PRICE_STR;
                    }
                    if (dlbs == '1') {
                        if (bPrompt && PbViewTools.isNumeric(str)) {
                            str = PbViewTools.getPriceByStep(str, mPriceStep
                                    * PbSTD.StringToInt(sAddPrice), false, getPriceDecimal(pbStockRecord));
                            str = PbViewTools.getProPriceResult(str, "" + mPriceStep, getPriceDecimal(pbStockRecord));
                        }
                    } else {
                        if (bPrompt && PbViewTools.isNumeric(str)) {
                            str = PbViewTools.getPriceByStep(str, mPriceStep
                                    * PbSTD.StringToInt(sAddPrice), true, getPriceDecimal(pbStockRecord));
                            str = PbViewTools.getProPriceResult(str, "" + mPriceStep, getPriceDecimal(pbStockRecord));
                        }
                    }
                    break;
                // Sell reads field 72 and buy reads field 73. PRICE_MODE_GDJ below swaps these two
                // fields.
                case PbOptionQuickTradeUtils.PRICE_MODE_DSJ:
                    if (dlbs == '1') {
                        str = PbViewTools.getStringByFieldID(pbStockRecord, 72);
                        if (str == null || str.isEmpty()|| str.equalsIgnoreCase(DEFAULT_PRICE_STR)) {
                            return DEFAULT_PRICE_STR;
                        }
                        if (bPrompt && PbViewTools.isNumeric(str)) {
                            str = PbViewTools.getPriceByStep(str, mPriceStep
                                    * PbSTD.StringToInt(sAddPrice), false, getPriceDecimal(pbStockRecord));
                            str = PbViewTools.getProPriceResult(str, "" + mPriceStep, getPriceDecimal(pbStockRecord));
                        }
                    } else {
                        str = PbViewTools.getStringByFieldID(pbStockRecord, 73);
                        if (str == null || str.isEmpty()|| str.equalsIgnoreCase(DEFAULT_PRICE_STR)) {
                            return DEFAULT_PRICE_STR;
                        }
                        if (bPrompt && PbViewTools.isNumeric(str)) {
                            str = PbViewTools.getPriceByStep(str, mPriceStep
                                    * PbSTD.StringToInt(sAddPrice), true, getPriceDecimal(pbStockRecord));
                            str = PbViewTools.getProPriceResult(str, "" + mPriceStep, getPriceDecimal(pbStockRecord));
                        }
                    }
                    break;
                case PbOptionQuickTradeUtils.PRICE_MODE_GDJ:
                    if (dlbs == '1') {
                        str = PbViewTools.getStringByFieldID(pbStockRecord, 73);
                        if (str == null || str.isEmpty()|| str.equalsIgnoreCase(DEFAULT_PRICE_STR)) {
                            return DEFAULT_PRICE_STR;
                        }
                        if (bPrompt && PbViewTools.isNumeric(str)) {
                            str = PbViewTools.getPriceByStep(str, mPriceStep
                                    * PbSTD.StringToInt(sAddPrice), false, getPriceDecimal(pbStockRecord));
                            str = PbViewTools.getProPriceResult(str, "" + mPriceStep, getPriceDecimal(pbStockRecord));
                        }
                    } else {
                        str = PbViewTools.getStringByFieldID(pbStockRecord, 72);
                        if (str == null || str.isEmpty()|| str.equalsIgnoreCase(DEFAULT_PRICE_STR)) {
                            return DEFAULT_PRICE_STR;
                        }
                        if (bPrompt && PbViewTools.isNumeric(str)) {
                            str = PbViewTools.getPriceByStep(str, mPriceStep
                                    * PbSTD.StringToInt(sAddPrice),  true, getPriceDecimal(pbStockRecord));
                            str = PbViewTools.getProPriceResult(str, "" + mPriceStep, getPriceDecimal(pbStockRecord));
                        }
                    }
                    break;
                // Modes 3 and 4 match table positions 3 and 4 in the select view. They read fields
                // 70 and 71 as-is, with no DEFAULT_PRICE_STR check and no step adjustment.
                case 3:
                    str = PbViewTools.getStringByFieldID(pbStockRecord, 70);
                    break;
                case 4:
                    str = PbViewTools.getStringByFieldID(pbStockRecord, 71);
                    break;
                // Every other mode, such as the market-order codes 5-7 and 15-19, yields the
                // literal 市价.
                default:
                    str = "市价";
                    break;
            }
        } else {// 自定义价格
            str = String.valueOf(mCustomPriceString);
        }
        return str;
    }

    /**
     * Returns {field 280, field 245} from the first matching row of the step-option dealt list.
     * Without trade data, list data, HQRecord or a match, it returns {0, 0.0001}. A row matches
     * when its market (54) equals the record's trade market and either field 1001 equals
     * HQRecord.ContractID or field 63 equals ExchContractID, ignoring case.
     */
    public static float[] refreshDWBZJ(PbStockRecord option_record) {
        if (option_record == null) {
            return null;
        }
        float[] ret_data = new float[]{0, 0.0001f};

        String market_code_sq = PbTradeData.GetTradeMarketFromHQMarket(
                option_record.MarketID, option_record.GroupFlag);

        if (PbJYDataManager.getInstance().getCurrentTradeData() != null
                && PbJYDataManager.getInstance().getCurrentTradeData().GetStepOptionDealedList() != null) {
            JSONObject hpTotalObj = PbJYDataManager.getInstance().getCurrentTradeData()
                    .GetStepOptionDealedList();
            JSONArray optionsPosiData = (JSONArray) hpTotalObj.get("data");
            if (optionsPosiData == null || option_record.HQRecord == null) {
                return ret_data;
            }
            int list_size = optionsPosiData.size();
            for (int i = 0; i < list_size; i++) {
                JSONObject optionsPosiDataItem = (JSONObject) optionsPosiData
                        .get(i);
                String option_market_code = optionsPosiDataItem
                        .getAsString("54");
                String option_contract_code = optionsPosiDataItem
                        .getAsString("63");
                if ((equals(optionsPosiDataItem
                        .getAsString("1001"),
                        option_record.HQRecord.ContractID) || option_contract_code
                        .equalsIgnoreCase(option_record.ExchContractID))
                        && option_market_code.equalsIgnoreCase(market_code_sq)) {
                    ret_data[0] = PbSTD.StringToValue(optionsPosiDataItem
                            .getAsString("280"));
                    ret_data[1] = PbSTD.StringToValue(optionsPosiDataItem
                            .getAsString("245"));
                    return ret_data;
                }
            }
        }
        return ret_data;
    }


    /**
     * Empty or null on either side never matches, so blank IDs cannot pair up.
     */
    private static boolean equals(String value, String search) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(search)) {
            return false;
        }
        return value.equalsIgnoreCase(search);
    }

    /**
     * Falls back to 4 decimals for a null record.
     */
    private static short getPriceDecimal(PbStockRecord pbStockRecord) {
        if (pbStockRecord == null){
            return 4;
        }
        return pbStockRecord.PriceDecimal;
    }

    /**
     * Sums closeable quantities of holdings that match the record's HQ market and code into three
     * buckets. sls[0] gets non-option rows (field 125 not 1) whose field 112 is 0, and sls[1] gets
     * non-option rows whose field 112 is nonzero. sls[2] gets option rows with nonzero field 112;
     * option rows with field 112 equal to 0 are counted nowhere. Example: rows {125:0, 112:0,
     * closeable 10} and {125:0, 112:1, closeable 5} give {10, 5, 0}.
     */
    public static int[] getKePingNum(PbStockRecord pbStockRecord) {
        if (pbStockRecord == null){
            return null;
        }
        // With no trade data getCCData returns an empty object, so "data" is null and this returns
        // null.
        JSONArray array = (JSONArray) getCCData().get("data");
        if(array == null){
            return null;
        }
        int[] sls = new int[]{0,0,0};
        for (int i=0;i<array.size();i++){
            JSONObject jsonObject = (JSONObject) array.get(i);
            String tmpMarket = jsonObject.getAsString("54");
            String tmpStr = jsonObject.getAsString("63");
            StringBuffer buffer = new StringBuffer();
            short hqmarket = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tmpMarket,tmpStr,buffer,null);
            String marketCode = buffer.toString();
            String kyNum = "0";
            if (pbStockRecord.HQRecord != null
                    && pbStockRecord.HQRecord.MarketID == hqmarket
                    && pbStockRecord.HQRecord.ContractID.equalsIgnoreCase(marketCode)){
                float zdj = PbSTD.StringToValue(jsonObject.getAsString("112"));
                float pmdm = PbSTD.StringToValue(jsonObject.getAsString("125"));
                boolean isZeroZDJ = false;
                boolean isOption = false;
                isOption = pmdm == 1;
                isZeroZDJ = zdj == 0 ;
                kyNum = getChicangKeyongNum(jsonObject);
                if (isOption && !isZeroZDJ) {
                    sls[2] = sls[2] + PbSTD.StringToInt(kyNum);
                } else if (!isOption) {
                    if (isZeroZDJ) {
                        sls[0] = sls[0] + PbSTD.StringToInt(kyNum);
                    } else {
                        sls[1] = sls[1] + PbSTD.StringToInt(kyNum);
                    }
                }
            }
        }
        return sls;
    }


    /**
     * 可平数量为-99999999时，用持仓数量减去平仓冻结和行权冻结数量重新计算
     *
     * @param jsonObject 持仓数据
     * @return 可平数
     */
    public static String getChicangKeyongNum(JSONObject jsonObject) {
        // Field 137 is returned unchanged unless it equals -99999999. In that case the value is
        // recomputed as the integer part of field 135 minus the close-frozen and exercise-frozen
        // amounts, floored at 0. Example: 10 - 3 - 2 = 5; 10 - 8 - 5 becomes 0.
        if (jsonObject == null) {
            return "0";
        }
        String holdStock_kpsl = jsonObject
                .getAsString("137");
        if (holdStock_kpsl.equalsIgnoreCase("-99999999")) {
            String marketStr = jsonObject.getAsString(
                    "54");
            String wthStr = jsonObject
                    .getAsString("63");
            float position_dir = PbSTD
                    .StringToValue(jsonObject
                            .getAsString("112"));
            boolean is_buy;
            // Field 112 equal to 0 selects the buy-side close-frozen amount.
            is_buy = position_dir == 0;
            int pingDjsl = PbJYDataManager.getInstance()
                    .getCurrentTradeData()
                    .GetPingDJSL(wthStr, marketStr, is_buy);
            int zqDjsl = PbJYDataManager.getInstance()
                    .getCurrentTradeData()
                    .GetXQ_DJSL(wthStr, marketStr);

            float countF = PbSTD.StringToValue(jsonObject
                    .getAsString("135"));
            int temp = (int) countF;
            temp = temp - pingDjsl - zqDjsl;
            if (temp < 0) {
                temp = 0;
            }
            holdStock_kpsl = PbSTD.IntToString(temp);
        }
        return holdStock_kpsl;
    }

    /**
     * 获取原始持仓数据，没有当前交易数据时返回空对象
     */
    public static JSONObject getCCData() {
        // Returns a new empty object, never null, when there is no trade data.
        PbTradeData currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (currentTradeData != null) {
            return currentTradeData.getHoldStock_Original();
        } else {
            return new JSONObject();
        }
    }

    /**
     * Does nothing unless the popup is already showing. The installed listener dismisses the popup
     * on ACTION_UP when the event's y is less than topY, and returns false for every event.
     * Example: with topY 800, a release at y 300 dismisses it and one at y 900 leaves it open.
     */
    public static void setKeyboardTouchEvent(PbMarketDetailActivity activity, PopupWindow popupWindow, int topY) {
        if (activity == null){
            return;
        }
        if (popupWindow == null || !popupWindow.isShowing()){
            return;
        }
        float permitMaxY = topY;
        activity.setTouchListener(motionEvent -> {
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP){
                float y = motionEvent.getY();
                if (permitMaxY > y){
                    PopupWindow keyBoard = popupWindow;
                    if (keyBoard !=null && keyBoard.isShowing()) {
                        keyBoard.dismiss();
                    }
                }
            }
            return false;
        });

    }

    /**
     * Same behaviour as the PbMarketDetailActivity overload, for the home activity.
     */
    public static void setKeyboardTouchEvent(PbFirstMainActivity activity, PopupWindow popupWindow, int topY) {
        if (activity == null){
            return;
        }
        if (popupWindow == null || !popupWindow.isShowing()){
            return;
        }
        float permitMaxY = topY;
        activity.setTouchListener(motionEvent -> {
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP){
                float y = motionEvent.getY();
                if (permitMaxY > y){
                    PopupWindow keyBoard = popupWindow;
                    if (keyBoard !=null && keyBoard.isShowing()) {
                        keyBoard.dismiss();
                    }
                }
            }
            return false;
        });
    }

    /**
     * Adds a view-less PbLifecycleFragment tagged "empty". Framework commit() only schedules the
     * add, so the listener is set before the fragment attaches.
     */
    public static void setActivityLifeCallback(Activity activity, PbInterfaceActivityLifeChanged activityLifeChanged) {
        PbLifecycleFragment fragment = new PbLifecycleFragment();
        activity.getFragmentManager().beginTransaction().add(fragment,"empty").commit();
        fragment.setActivityLifeChangedListener(activityLifeChanged);
    }

    /**
     * Defaults to 'q' when isQueueNum is set, otherwise '0'. Codes 5-7 and 15-19 from the select
     * view's mode tables override that default. Examples: getSJType(17, false) gives 'u';
     * getSJType(2, true) keeps 'q'.
     */
    public static char getSJType(int sj ,boolean isQueueNum){
        char sj_type =isQueueNum? 'q' : '0';
        if (sj == 5) {// 市价剩余转限价
            sj_type = 'o';
        } else if (sj == 6) { // 市价剩余撤销
            sj_type = 'p';
        } else if (sj == 7) { // 全额成交或撤销
            sj_type = 'r';
        } else if (sj == 15) { // 对手方最优
            sj_type = 's';
        }else if(sj == 16){// 本方最优
            sj_type = 't';
        }else if(sj == 17){// 即时成交剩余撤销
            sj_type = 'u';
        }else if(sj == 18){// 最优五档即时成交剩余撤销
            sj_type = 'v';
        }else if(sj == 19){// 全额成交或撤销
            sj_type = 'w';
        }
        return sj_type;
    }
}
