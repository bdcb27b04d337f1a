/*
 * Builds, evaluates and describes conditional trade orders. It supplies the option lists for order
 * screens and creates a default PbConditionTradeModel from a quote and a numeric type code. It
 * checks whether an order's condition already holds against a live quote, resolves the next
 * trading date, and composes the colored text shown on list, detail and confirm pages. The type
 * code CustomFlag drives most branches: 100-103 count as opening types, 200-204 and 902-904 as
 * closing types, and 300 as advanced. The text builders pick their wording from these same codes.
 * All text builders share the public space/split separators and color-key fields. The two date
 * helpers share a static step counter that getNextTradeDate resets at the start of each search.
 */
package com.galrero.pbmobile.trade.conditionalorder.model;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.settings.PbPresetZSZYSettingActivity;
import com.galrero.pbmobile.stockdetail.util.PbTradeUtils;
import com.galrero.pbmobile.trade.conditionalorder.PbConOrderConstant;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.data.cloudtrade.model.PbConditionTradeModel;
import com.galrero.uimanager.data.cloudtrade.model.PbOffsetFlagType;
import com.galrero.uimanager.data.cloudtrade.model.PbPositionStop;
import com.galrero.uimanager.data.cloudtrade.model.Retrace;
import com.galrero.uimanager.data.tools.PbKDateTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static-only helper class; its only mutable state is the public separator and color-key fields
 * plus the private nextDateNum counter.
 */
public class PbConditionOrderUtils {
    private static final String TAG = "PbConditionOrderUtils";
    /**
     * Color keys handed to PbViewTools.addColorSpan by the text builders below; they are public
     * and non-final, so reassigning one changes the coloring of every builder that is called
     * afterwards.
     */
    public static String black = "c_21_1";
    public static String blue = "c_21_6";
    public static String green = "c_21_5";
    public static String grey = "c_21_2";
    public static String red = "c_21_4";
    /**
     * Caps how many days getNextTradeDate may step forward. The start date plus up to 30 following
     * dates are checked, 31 in all, before it gives up and returns "".
     */
    private static final int NextDateMaxLimit = 30;

    /**
     * Buy adds the lock spread and sell subtracts it, e.g. buy with cmpPrice 100 and lockSpread 5
     * gives 105. getTriggerStr uses this for type 204 to show the base price.
     */
    public static float getSpreadBasePrice(boolean isBuy,float cmpPrice,float lockSpread){
        return isBuy ? cmpPrice+lockSpread : cmpPrice-lockSpread;
    }

    /**
     * Buy adds the spread to the cross price and sell subtracts it, e.g. sell with crossPrice 100
     * and spread 3 gives 97; the sign is the mirror of getStoProfitPrice.
     */
    public static float getStopLossPrice(boolean isBuy,float crossPrice, float stopLossSpread){
        return isBuy ? crossPrice+stopLossSpread : crossPrice-stopLossSpread;
    }

    /**
     * Mirror of getStopLossPrice: buy subtracts and sell adds, e.g. buy with crossPrice 100 and
     * spread 3 gives 97.
     */
    public static float getStoProfitPrice(boolean isBuy,float crossPrice, float stopProfitSpread){
        return isBuy ? crossPrice-stopProfitSpread : crossPrice+stopProfitSpread;
    }

    /**
     * Inverse of getSpreadBasePrice for the same side: buy subtracts and sell adds, e.g. buy with
     * basePrice 105 and crossSpread 5 gives back 100.
     */
    public static float getCrossPriceOfSpread(boolean isBuy,float basePrice, float crossSpread){
        return isBuy ? basePrice-crossSpread : basePrice+crossSpread;
    }

    /**
     * 最小输入数值
     */
    public static float getMinInputValue(){
        // Symmetric with getMaxInputValue, so input checks accept the same magnitude on either
        // sign.
        return -1000000000000f;
    }

    /**
     * 最大输入数值
     */
    public static float getMaxInputValue(){
        return 1000000000000f;
    }

    /**
     * createEmptyConditionModel passes this label to setLimitPriceTypeWithOffset. It equals the
     * label of the first entry of getDefaultPriceMenuItems, so a new order starts on that menu's
     * first choice.
     */
    public static String getDefaultWTPriceType(){
        return "对手价";
    }

    /**
     * When a previous spread exists it is listed first with value 2 and a prefixed label;
     * otherwise only the two fixed options appear. Each item keeps its value whatever its position
     * (0 latest price, 1 average open price), so callers should match on the value, not the list
     * index.
     */
    public static ArrayList<PbValueMenuItem> getSpreadPriceMenuItems(String lastSpreadValue) {
        ArrayList<PbValueMenuItem> menus = new ArrayList<PbValueMenuItem>();
        if (TextUtils.isEmpty(lastSpreadValue)) {
            menus.add(new PbValueMenuItem("最新价", 0));
            menus.add(new PbValueMenuItem("开仓均价", 1));
            return menus;
        }
        menus.add(new PbValueMenuItem("上次设置:" + lastSpreadValue, 2));
        menus.add(new PbValueMenuItem("最新价", 0));
        menus.add(new PbValueMenuItem("开仓均价", 1));
        return menus;
    }

    /**
     * Each call returns a fresh list, so callers may reorder or edit it. Across the four price
     * lists the first and last integers stay paired the same way (0 with 1, 1 with 0, 8 with 2, 30
     * with 3); only the order and the extra entries differ.
     */
    public static ArrayList<PbPriceMenuItem> getDefaultPriceMenuItems() {
        ArrayList<PbPriceMenuItem> priceMenuItems = new ArrayList<PbPriceMenuItem>();

        priceMenuItems.add(new PbPriceMenuItem(0, "对手价", "对手价", 1));
        priceMenuItems.add(new PbPriceMenuItem(1, "最新价", "最新价", 0));
        priceMenuItems.add(new PbPriceMenuItem(8, "对手价超一", "对手价超一", 2));
        priceMenuItems.add(new PbPriceMenuItem(30, "停板价", "停板价", 3));

        return priceMenuItems;
    }

    /**
     * Adds a custom-price entry whose key "CustomPrice" is what getEntrustStr looks for when it
     * shows the user-entered limitPrice instead of a price-type label.
     */
    public static ArrayList<PbPriceMenuItem> getEntrustPriceMenuItems() {
        ArrayList<PbPriceMenuItem> priceMenuItems = new ArrayList<PbPriceMenuItem>();

        priceMenuItems.add(new PbPriceMenuItem(1, "最新价", "最新价", 0));
        priceMenuItems.add(new PbPriceMenuItem(0, "对手价", "对手价", 1));
        priceMenuItems.add(new PbPriceMenuItem(8, "对手价超一", "对手价超一", 2));
        priceMenuItems.add(new PbPriceMenuItem(30, "停板价", "停板价", 3));
        priceMenuItems.add(new PbPriceMenuItem(11, "自定义", "CustomPrice", -1, "自行设置价格委托"));

        return priceMenuItems;
    }

    /**
     * Same four entries and order as getEntrustPriceMenuItems, but without the custom-price
     * option.
     */
    public static ArrayList<PbPriceMenuItem> getReorderPriceMenuItems() {
        ArrayList<PbPriceMenuItem> priceMenuItems = new ArrayList<PbPriceMenuItem>();

        priceMenuItems.add(new PbPriceMenuItem(1, "最新价", "最新价", 0));
        priceMenuItems.add(new PbPriceMenuItem(0, "对手价", "对手价", 1));
        priceMenuItems.add(new PbPriceMenuItem(8, "对手价超一", "对手价超一", 2));
        priceMenuItems.add(new PbPriceMenuItem(30, "停板价", "停板价", 3));

        return priceMenuItems;
    }

    /**
     * Replaces the latest-price entry with a drawn-line trigger-price entry (first int 10) at the
     * head of the list; the other three entries match the default list.
     */
    public static ArrayList<PbPriceMenuItem> getLineWTPriceMenuItems() {
        ArrayList<PbPriceMenuItem> priceMenuItems = new ArrayList<PbPriceMenuItem>();

        priceMenuItems.add(new PbPriceMenuItem(10, "画线价(触发价)", "触发价", 0));
        priceMenuItems.add(new PbPriceMenuItem(0, "对手价", "对手价", 1));
        priceMenuItems.add(new PbPriceMenuItem(8, "对手价超一", "对手价超一", 2));
        priceMenuItems.add(new PbPriceMenuItem(30, "停板价", "停板价", 3));

        return priceMenuItems;
    }

    /**
     * Value 1 is what createEmptyConditionModel stores as the default timeCondition; closing types
     * overwrite it with 2.
     */
    public static ArrayList<PbValueMenuItem> getValidTimeMenuItems() {
        ArrayList<PbValueMenuItem> validTimeMenuItem = new ArrayList<PbValueMenuItem>();
        validTimeMenuItem.add(new PbValueMenuItem("当日有效", 1));
        validTimeMenuItem.add(new PbValueMenuItem("永久有效", 2));
        return validTimeMenuItem;
    }

    /**
     * The values are menu ids only; the model itself stores the operator as ">=" or "<=", see
     * getOperatorFromShowString.
     */
    public static ArrayList<PbValueMenuItem> getPriceOperatorMenuItems() {
        ArrayList<PbValueMenuItem> priceOperatorMenuItem = new ArrayList<PbValueMenuItem>();
        priceOperatorMenuItem.add(new PbValueMenuItem("大于等于", 1));
        priceOperatorMenuItem.add(new PbValueMenuItem("小于等于", 2));
        return priceOperatorMenuItem;
    }

    public static ArrayList<PbValueMenuItem> getConditionChoiceMenuItems() {
        ArrayList<PbValueMenuItem> conditionChoiceMenuItems = new ArrayList<PbValueMenuItem>();
        conditionChoiceMenuItems.add(new PbValueMenuItem("自定义", 2));
        conditionChoiceMenuItems.add(new PbValueMenuItem("开盘", 3));
        return conditionChoiceMenuItems;
    }

    /**
     * The values match stopLossPriceStrategy as read by getStopLossSettingForConfirmPage (0
     * spread, 1 fixed price, 2 retrace/rebound); this non-preset list leaves out strategy 0.
     */
    public static ArrayList<PbValueMenuItem> getStopLossPriceMenus() {
        ArrayList<PbValueMenuItem> stopLossPriceMenuItems = new ArrayList<PbValueMenuItem>();
        stopLossPriceMenuItems.add(new PbValueMenuItem("定价止损", 1));
        stopLossPriceMenuItems.add(new PbValueMenuItem("回撤/反弹平仓", 2));
        return stopLossPriceMenuItems;
    }

    /**
     * The preset variant also offers the spread strategy 0, so a preset may be relative to the
     * base price chosen in presetBasePriceType.
     */
    public static ArrayList<PbValueMenuItem> getPresetStopLossPriceMenus() {
        ArrayList<PbValueMenuItem> stopLossPriceMenuItems = new ArrayList<PbValueMenuItem>();
        stopLossPriceMenuItems.add(new PbValueMenuItem("价差止损", 0));
        stopLossPriceMenuItems.add(new PbValueMenuItem("定价止损", 1));
        stopLossPriceMenuItems.add(new PbValueMenuItem("回撤/反弹平仓", 2));
        return stopLossPriceMenuItems;
    }

    /**
     * Only the fixed-price take-profit strategy (1) is offered here; the preset and addition lists
     * also offer spread (0), matching takeProfitPriceStrategy in
     * getStopProfitSettingForConfirmPage.
     */
    public static ArrayList<PbValueMenuItem> getStopProfitPriceMenus() {
        ArrayList<PbValueMenuItem> stopProfitPriceMenuItems = new ArrayList<PbValueMenuItem>();
        stopProfitPriceMenuItems.add(new PbValueMenuItem("定价止盈", 1));
        return stopProfitPriceMenuItems;
    }

    public static ArrayList<PbValueMenuItem> getPresetStopProfitPriceMenus() {
        ArrayList<PbValueMenuItem> stopProfitPriceMenuItems = new ArrayList<PbValueMenuItem>();
        stopProfitPriceMenuItems.add(new PbValueMenuItem("价差止盈", 0));
        stopProfitPriceMenuItems.add(new PbValueMenuItem("定价止盈", 1));
        return stopProfitPriceMenuItems;
    }

    /**
     * Same entries as getPresetStopLossPriceMenus, built as a separate fresh list.
     */
    public static ArrayList<PbValueMenuItem> getAdditionStopLossPriceMenus() {
        ArrayList<PbValueMenuItem> stopLossPriceMenuItems = new ArrayList<PbValueMenuItem>();
        stopLossPriceMenuItems.add(new PbValueMenuItem("价差止损", 0));
        stopLossPriceMenuItems.add(new PbValueMenuItem("定价止损", 1));
        stopLossPriceMenuItems.add(new PbValueMenuItem("回撤/反弹平仓", 2));
        return stopLossPriceMenuItems;
    }

    public static ArrayList<PbValueMenuItem> getAdditionTakeProfitMenus() {
        ArrayList<PbValueMenuItem> takeProfitPriceMenuItems = new ArrayList<PbValueMenuItem>();
        takeProfitPriceMenuItems.add(new PbValueMenuItem("价差止盈", 0));
        takeProfitPriceMenuItems.add(new PbValueMenuItem("定价止盈", 1));
        return takeProfitPriceMenuItems;
    }

    /**
     * Both type menus delegate to the default list, so stop-loss and take-profit orders offer the
     * same four price types in the same order.
     */
    public static ArrayList<PbPriceMenuItem> getStopLossPriceTypeMenuItems() {
        return getDefaultPriceMenuItems();
    }

    public static ArrayList<PbPriceMenuItem> getTakeProfitPriceTypeMenuItems() {
        return getDefaultPriceMenuItems();
    }

    public static String getDefaultVersion() {
        return PbGlobalData.getInstance().getDefaultConditionVersion();
    }


    /**
     * A null codeInfo yields "" so callers can append the result directly; otherwise the field is
     * returned as is.
     */
    public static String getContractName(PbCodeInfo codeInfo) {
        if (null == codeInfo) {
            return "";
        } else {
            return codeInfo.ContractName;
        }
    }

    // 止损价差提示，基准价名称高亮显示
    public static SpannableString getZSBasePriceTip(int type) {
        // Only type 1 switches both the sentence and the highlighted keyword to first fill price;
        // 0 and every other value use the average-open-price wording.
        String tip1;
        String basePriceName = "开仓均价";
        SpannableString sp;
        if (type == 0) {
            tip1 = "设置止损价差，以开仓均价为基准计算止损监控价";
            sp = new SpannableString(tip1);
        } else if (type == 1) {
            tip1 = "设置止损价差，以第一笔成交价为基准计算止损监控价";
            sp = new SpannableString(tip1);
            basePriceName = "第一笔成交价";
        }  else {
            tip1 = "设置止损价差，以开仓均价为基准计算止损监控价";
            sp = new SpannableString(tip1);
        }

        String keyword = basePriceName;
        // The keyword is colored with key c_21_6, the same key held in the blue field.
        PbViewTools.addColorSpan(sp, keyword, "c_21_6");

        return sp;
    }

    /**
     * Converts the stored ASCII operator to its display symbol; anything else becomes "", and a
     * null operator throws NullPointerException because equals is called on it.
     */
    public static String getShowStringFromOperator(String operator) {
        if (operator.equals(">=")) {
            return "≥";
        } else if (operator.equals("<=")) {
            return "≤";
        } else {
            return "";
        }
    }

    /**
     * Accepts both the display symbol and the ASCII form, so a value can round-trip through
     * getShowStringFromOperator; unknown text maps to "".
     */
    public static String getOperatorFromShowString(String showStr) {
        if (showStr.equals("≥") || showStr.equals(">=")) {
            return ">=";
        } else if (showStr.equals("≤") || showStr.equals("<=")) {
            return "<=";
        } else {
            return "";
        }
    }

    /**
     * Fills a new model in fixed order: defaults and preference values, then quote fields, then
     * the condition kind chosen by customFlag, then direction and offset flag, then stop settings
     * from preferences. The quote block must run before the closing branch, which reads
     * exchangeCode. For example, flag 203 gets conditionChoiced 1, a change-rate trigger, a
     * benchmark, a closing offset flag and timeCondition 2.
     */
    public static PbConditionTradeModel createEmptyConditionModel(PbStockRecord stockRecord, int customFlag) {
        PbConditionTradeModel conditionTradeModel = new PbConditionTradeModel();
        conditionTradeModel.bindId = PbBindAccountManager.getInstance().getCurrentBindId();
        conditionTradeModel.tjdType = "1";
        conditionTradeModel.CustomFlag = customFlag;
        conditionTradeModel.timeCondition = PbConditionOrderUtils.getDefaultTimeCondition();
        conditionTradeModel.volume = PbConditionOrderUtils.getDefaultVolume();
        conditionTradeModel.value = PbConditionOrderUtils.getDefaultValue();
        conditionTradeModel.operator = getInitOperator();
        conditionTradeModel.miniPriceTick = PbTradeUtils.getMinPriceStep(stockRecord);

        // The latest-price trigger is the default; only 103/203 switch it below. isTriggerRightNow
        // compares triggerType with these exact strings.
        conditionTradeModel.triggerType = "最新价";
        conditionTradeModel.setLimitPriceTypeWithOffset(getDefaultWTPriceType());

        conditionTradeModel.limitPrice = ""; //自定义委托价
        conditionTradeModel.presetBasePriceType = PbPresetZSZYSettingActivity.getBasePriceTypeFormPref();

        // Quote fields are copied only when the record carries a contract ID; otherwise name,
        // codes and exchangeCode keep their default values.
        if (null != stockRecord && !TextUtils.isEmpty(stockRecord.ContractID)) {
            conditionTradeModel.contractName = stockRecord.ContractName;
            // The display name joins the contract name with the type name that PbConTypeManager
            // returns for this customFlag.
            conditionTradeModel.name = conditionTradeModel.contractName + PbConTypeManager.getInstance().getPbConTypeNameByTypeId(customFlag);
            conditionTradeModel.exchangeCode = PbTradeUtils.getTradeMarketCode(stockRecord);
            conditionTradeModel.contractCode = PbTradeUtils.getTradeStockCode(stockRecord);
            conditionTradeModel.hqMarket = stockRecord.MarketID;
            conditionTradeModel.hqCode = stockRecord.ContractID;
            conditionTradeModel.groupFlag = String.valueOf(stockRecord.GroupFlag);
        }

        // Maps the type code to conditionChoiced: 100/200 to 1, 101/201 to 2, 102/202/204 to 6,
        // and 103/203 to 1 with a change-rate trigger. Flags not listed here (e.g. 902-904, 300)
        // keep the model's default. getDelayConfirm reads retrace.checkCounter whenever
        // conditionChoiced is 6, which is why each of those branches allocates a Retrace.
        if (customFlag == 100 || customFlag == 200) {
            conditionTradeModel.conditionChoiced = 1;
        } else if (customFlag == 101 || customFlag == 201) {
            conditionTradeModel.conditionChoiced = 2;
        } else if (customFlag == 102 || customFlag == 202) {
            conditionTradeModel.conditionChoiced = 6;
            conditionTradeModel.retrace = new Retrace();
        } else if (customFlag == 204) {
            conditionTradeModel.conditionChoiced = 6;
            conditionTradeModel.retrace = new Retrace();
        } else if (customFlag == 103 || customFlag == 203) {
            conditionTradeModel.conditionChoiced = 1;
            conditionTradeModel.triggerType = "涨跌幅";
            // The benchmark label comes from the global "QH" setting rather than from stockRecord;
            // getTriggerStr shows it in the 103/203 trigger text.
            conditionTradeModel.benchmark = getQHBenchmarkString();
        }

        //开仓与平仓的买卖方向及开平标志
        if (isKaiCang(customFlag)) {
            // Opening types are always created as buy orders; closing types leave the direction
            // untouched for the caller to set.
            conditionTradeModel.setBuy();
            conditionTradeModel.OffsetFlag = PbOffsetFlagType.OPEN;
        } else if (isPingCang(customFlag)) {
            String exchangeID = conditionTradeModel.exchangeCode;
            // If the exchange supports the close-today distinction, closing defaults to
            // CLOSE_PRIOR_TODAY, otherwise to CLOSE_AUTO.
            if (PbTradeData.IsTradeMarketSupportPingJin(exchangeID)) {
                conditionTradeModel.OffsetFlag = PbOffsetFlagType.CLOSE_PRIOR_TODAY;
            } else {
                conditionTradeModel.OffsetFlag = PbOffsetFlagType.CLOSE_AUTO;
            }
            // Closing types use validity value 2, the second entry of getValidTimeMenuItems, in
            // place of the default 1.
            conditionTradeModel.timeCondition = 2;
        }

        // Every new model gets stop settings. The same preferred price-type string is applied to
        // both the stop-loss and take-profit sides.
        PbPositionStop positionStop = new PbPositionStop();
        positionStop.stopLossPriceStrategy = PbPresetZSZYSettingActivity.getZSStrategyFormPref();
        String wtPriceStr = PbPresetZSZYSettingActivity.getWTPriceFormPref();
        positionStop.setStopLossPriceTypeWithOffset(wtPriceStr);
        positionStop.setStopProfitPriceTypeWithOffset(wtPriceStr);
        conditionTradeModel.positionStop = positionStop;
        return conditionTradeModel;
    }

    private static String getDefaultValue(){
        return "";
    }

    private static int getDefaultTimeCondition(){
        return 1;
    }

    private static int getDefaultVolume(){
        return 0;
    }

    public static int getDefaultCounter() {
        return 1;
    }

    public static String getInitOperator(){
        return ">=";
    }

    /**
     * Returns true when the order's chosen time counts as already past. Both times become HHmm
     * integers by dropping colons and dividing by 100, e.g. "14:30:00" becomes 1430, so 1900 means
     * 19:00. If the current date equals the trade date, a time after 19:00 is past and an earlier
     * time is past unless it is later than now. On other dates, only a time after 19:00 that is
     * not later than now is past. A time of exactly 1900 matches no branch and falls through to
     * true. For example, with trade date equal to today, now 14:30 and a set time of 15:00, the
     * result is false.
     */
    public static boolean isTimeSelectionFallBehind(PbConditionTradeModel orderMode){
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (null != orderMode && null != tradeData)
        {
            // The substrings assume "yyyy-MM-dd HH:mm:ss": the first 10 characters are the date,
            // and everything after index 11 is the time.
            String currentTime         = PbViewTools.getCurrentDateTime();
            String current_date        = currentTime.substring(0, 10);
            String current_time        = currentTime.substring(11);
            current_time               = current_time.replace(":", "");
            int current_time_int       = PbSTD.StringToInt(current_time)/100;
            String trade_date          = tradeData.trade_date;//交易日期
            String entrust_set_date    = trade_date;
            String entrust_set_time    = orderMode.time;
            String entrust_set_time2   = entrust_set_time.replace(":", "");
            int entrust_set_time_int   = PbSTD.StringToInt(entrust_set_time2)/100;

            // The comparison is plain text, so trade_date must use the same "yyyy-MM-dd" layout to
            // ever match.
            if(current_date.equalsIgnoreCase(entrust_set_date))
            {
                if(entrust_set_time_int > 1900)
                {
                    return true;
                }
                else if((entrust_set_time_int < 1900)
                        && (entrust_set_time_int > current_time_int))
                {
                    return false;
                }
            }
            else
            {
                if(entrust_set_time_int > 1900 && entrust_set_time_int > current_time_int)
                {
                    return false;
                }
                else if(entrust_set_time_int < 1900)
                {
                    return false;
                }
            }
        }
        // Also reached when the model or the current trade data is null, so missing data counts as
        // past.
        return true;
    }

    /**
     * Opening types are exactly 100-103; createEmptyConditionModel and getKaiPingCangType rely on
     * this set not overlapping isPingCang.
     */
    public static boolean isKaiCang(int customFlag){
        if(customFlag == 100
                || customFlag == 101
                || customFlag == 102
                || customFlag == 103){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Closing types also include 902-904, which the text builders treat as stop-loss/take-profit
     * and profit-spread orders.
     */
    public static boolean isPingCang(int customFlag){
        if(customFlag == 200
                || customFlag == 201
                || customFlag == 202
                || customFlag == 203
                || customFlag == 204
                || customFlag == 902
                || customFlag == 903
                || customFlag == 904){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Advanced options apply to these flags only; 101 and 201 are excluded, so getAdvanceStr
     * returns "" for them.
     */
    public static boolean hasAdvanceSetting(int customFlag){
        switch (customFlag){
            case 100 :
            case 102 :
            case 103 :
            case 200 :
            case 202 :
            case 203 :
            case 204 :
                return true;
            default:break;
        }
        return false;
    }

    /**
     * Two independent paths. Price-condition orders compare a quote field with the numeric value
     * using the stored operator; an operator other than ">=" or "<=" never triggers. Plain stop
     * orders compare the price field (ID 5) with the stop prices. The quote is read only on the
     * branch that applies, and false is returned when no branch matches.
     */
    public static boolean isTriggerRightNow(PbStockRecord quote, PbConditionTradeModel orderModel) {
        boolean isTrigger = false;
         if(orderModel.isTJD() && orderModel.isPriceConditionType())
        {
            if(orderModel.triggerType.equals("最新价"))//最新价触发
            {
                float fNewPrice = PbSTD.StringToValue(PbViewTools.getStringByFieldID(quote, 5));
                float fcurValue = PbSTD.StringToValue(orderModel.value);
                if( orderModel.operator.equals(">=") )
                {
                    if( fNewPrice >= fcurValue )
                    {
                        isTrigger = true;
                    }
                }
                else if( orderModel.operator.equals("<=") )
                {
                    if( fNewPrice <= fcurValue )
                    {
                        isTrigger = true;
                    }
                }
            }

            // Change-rate trigger: the text from field ID 23 is cut at its first "%", e.g. "2.35%"
            // becomes "2.35". With operator ">=" and value "2", 2.35 >= 2 gives true.
            if(orderModel.triggerType.equals("涨跌幅"))
            {
                float fcurValue = PbSTD.StringToValue(orderModel.value);
                String tempVale = PbViewTools.getStringByFieldID(quote, 23);
                // 去掉 "%" 后取值
                float ftempValue = 0;
                if (tempVale.contains("%"))
                {
                    ftempValue = PbSTD.StringToValue(tempVale.substring(0, tempVale.indexOf("%")));
                }
                else
                {
                    ftempValue = PbSTD.StringToValue(tempVale);
                }

                if( orderModel.operator.equals(">=") )
                {
                    if( ftempValue >= fcurValue )
                    {
                        isTrigger = true;
                    }
                }
                else if( orderModel.operator.equals("<=") )
                {
                    if( ftempValue <= fcurValue )
                    {
                        isTrigger = true;
                    }
                }
            }
        }
        else if(orderModel.isNormalZSZY())
        {
            float fNewPrice = PbSTD.StringToValue(PbViewTools.getStringByFieldID(quote, 5));
            // A long position triggers when price falls to or below the stop loss or rises to or
            // above the take profit; a short position is the reverse. A threshold of zero or below
            // counts as unset and is skipped. For example, a long with stop 95, profit 110 and
            // price 94 triggers.
            if(orderModel.islongPosition())
            {
                if (orderModel.positionStop.StopLossPrice > 0){
                    if(fNewPrice <= orderModel.positionStop.StopLossPrice)
                    {
                        isTrigger = true;
                    }
                }

                if (orderModel.positionStop.StopProfitPrice > 0){
                    if(fNewPrice >= orderModel.positionStop.StopProfitPrice)
                    {
                        isTrigger = true;
                    }
                }
            }
            else
            {
                if (orderModel.positionStop.StopLossPrice > 0){
                    if(fNewPrice >= orderModel.positionStop.StopLossPrice)
                    {
                        isTrigger = true;
                    }
                }

                if (orderModel.positionStop.StopProfitPrice > 0){
                    if(fNewPrice <= orderModel.positionStop.StopProfitPrice)
                    {
                        isTrigger = true;
                    }
                }
            }
        }
        return isTrigger;
    }

    public static boolean isInTradeTime(PbConditionTradeModel qhConOrder, PbStockRecord qhCodeInfo) {
        return PbKDateTools.isInTradeTime(qhConOrder.time, qhCodeInfo);
    }

    /**
     * The type argument is passed on as the market ID. Type 0 returns false at once. Otherwise the
     * creation time is turned into a date that moves forward one day from 19:00 on. The first
     * trading day on or after that date is then found, and the result is true only when it equals
     * the current trade_date once dashes are removed. For example, an order created Friday at
     * 20:00 gives Saturday; if weekends are not trading days the search lands on Monday, and the
     * result is true only during Monday's session.
     */
    public static boolean isTodayTrade(long creatTime, int type) throws ParseException {
        boolean result = false;

        if (type == 0) {
            return false;
        }

        String sDate  = getDateSubStrFromTime(creatTime);
        String startTime = getNextTradeDate(sDate, type,true);
        String endTime = null;
        PbTradeData currentData = PbJYDataManager.getInstance().getCurrentTradeData();
        if(null != currentData){
            endTime = currentData.trade_date;
        }
        if (!TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(startTime) && PbSTD.StringToInt(startTime.replace("-","")) == PbSTD.StringToInt(endTime.replace("-",""))) {
            result = true;
        }
        return result;
    }

    /**
     * Formatting and re-parsing drops milliseconds before the hour is read in the default time
     * zone. From hour 19 on, the date moves forward one day; Calendar.add carries across month and
     * year ends.
     */
    private static String getDateSubStrFromTime(long _time) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String currentTime = sdf.format(_time);
        java.util.Date datetime = sdf.parse(currentTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(datetime);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        String sDate;
        if (currentHour >= 19){
            calendar.add(Calendar.DAY_OF_MONTH, +1);
            Date nextDate = calendar.getTime();
            sDate = sdf.format(nextDate).substring(0, 10);
        }else {
            sDate = currentTime.substring(0, 10);
        }
        return sDate;
    }

    /**
     * Shared across calls and reset only when isFirstTime is true, so each top-level search starts
     * at zero while its recursive steps accumulate.
     */
    private static int nextDateNum = 0;      //已经计算次数

    /**
     * 从给定日期起逐日查找交易日，最多查找 NextDateMaxLimit 次
     */
    private static String getNextTradeDate(String date,int marketID,boolean isFirstTime) throws ParseException {
        if (marketID == 0){
            return "";
        }

        if (isFirstTime){
            nextDateNum = 0;
        }
        int nextDate = PbHQController.getInstance().isTradingDay(marketID, PbSTD.StringToInt(date.replace("-","")));
        if (nextDate == 1){
            return date;
        }
        if (nextDateNum >= PbConditionOrderUtils.NextDateMaxLimit){
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        java.util.Date datetime = sdf.parse(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(datetime);
        calendar.add(Calendar.DAY_OF_MONTH, +1);
        Date nextDates = calendar.getTime();
        nextDateNum ++;
        return getNextTradeDate(sdf.format(nextDates),marketID,false);
    }

    /**
     * Opening takes precedence; a model that is neither opening nor closing yields "".
     */
    public static String getOffsetFlagStr(PbConditionTradeModel conditionTradeModel){
        if(conditionTradeModel.isOpen())
            return "开仓";
        else if(conditionTradeModel.isOffset())
            return "平仓";
        else
            return "";
    }

    /**
     * Buy is checked first; a model with neither direction yields "", which getEntrustDirection
     * then colors red.
     */
    public static String getDirectStr(PbConditionTradeModel tjdModel) {
        if (tjdModel.isBuy()) {
            return "买入";
        } else if (tjdModel.isSell()) {
            return "卖出";
        }
        return "";
    }


    /**
     * Without a record the raw float text is returned (e.g. 3.5f gives "3.5"); with one,
     * PriceDecimal fixes the number of decimals.
     */
    protected static String priceFormatter(float price,PbStockRecord record){
        if (null == record){
            return String.valueOf(price);
        }
        return PbViewTools.getStringByFloatPrice(price, record.PriceDecimal);
    }

    /**
     * Without a record the input text is returned unchanged; otherwise it is parsed and rewritten
     * with the record's PriceDecimal.
     */
    protected static String priceFormatter(String value,PbStockRecord record){
        if (null != record) {
            float price = PbSTD.StringToValue(value);
            return PbViewTools.getStringByFloatPrice(price, record.PriceDecimal);
        }
        return value;
    }

    /**
     * 创建合约列表，有跟踪品种时取跟踪品种，否则取自身合约
     */
    public static void createContracts(PbConditionTradeModel orderModel){
        if (null != orderModel){
            if (null == orderModel.contracts){
                orderModel.contracts = new ArrayList<>();
            }
            orderModel.contracts.clear();
            if (null != orderModel.targets && orderModel.targets.size() > 0) {
                for (PbCodeInfo codeInfo : orderModel.targets) {
                    if (!TextUtils.isEmpty(codeInfo.ContractID) && 0 != codeInfo.MarketID) {
                        PbCodeInfo contract = new PbCodeInfo(codeInfo.MarketID,codeInfo.ContractID);
                        orderModel.contracts.add(contract);
                    }
                }
            }else {
                PbCodeInfo codeInfo = orderModel.getSelfCodeInfo();
                if (null != codeInfo){
                    orderModel.contracts.add(codeInfo);
                }
            }
        }
    }

    /**
     * 列表中Item的触发条件内容显示
     */
    public static SpannableStringBuilder getTriggerStr(PbConditionTradeModel orderModel,PbStockRecord quote){
        // Flags not matched below return an empty builder. The value spans are colored with the
        // blue key through PbViewTools.addColorSpan, and quote is dereferenced whenever the order
        // tracks a target.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if ((orderModel.CustomFlag == 100 || orderModel.CustomFlag == 200 || orderModel.CustomFlag == 901)) {
            if (orderModel.hasTargetStock()) {
                builder.append("跟踪品种").append(space).append(quote.ContractName).append(space);
            }
            if (">=".equals(orderModel.operator)) {
                builder.append("价格上穿").append("（")
                        .append(PbConditionOrderUtils.getShowStringFromOperator(orderModel.operator)).append("）");
            }else if("<=".equals(orderModel.operator)){
                builder.append("价格下穿").append("（")
                        .append(PbConditionOrderUtils.getShowStringFromOperator(orderModel.operator)).append("）");
            }

            // The trigger value is reformatted with the quote's decimals, e.g. "3500" with
            // PriceDecimal 0 gives "价格上穿（≥） 3500 时" for operator ">=".
            String price = priceFormatter(orderModel.value,quote);
            builder.append(space).append(price).append(space).append("时");
            PbViewTools.addColorSpan(builder,price,blue);

        } else if (orderModel.CustomFlag == 101 || orderModel.CustomFlag == 201) {
            // Time types start from the open or the set time; an empty value means a time-only
            // condition, so the price clause is left out and the text ends with just "时".
            if(orderModel.isKaiPan()){
                builder.append("开盘");
            }else{
                builder.append("时间到达").append(space).append(orderModel.time).append(space);
            }
            if (!TextUtils.isEmpty(orderModel.value)) {
                builder.append("且行情");
                if (">=".equals(orderModel.operator)) {
                    builder.append("价格上穿").append("（").append(PbConditionOrderUtils.getShowStringFromOperator(orderModel.operator)).append("）");
                } else if ("<=".equals(orderModel.operator)) {
                    builder.append("价格下穿").append("（").append(PbConditionOrderUtils.getShowStringFromOperator(orderModel.operator)).append("）");
                }
                String price = priceFormatter(orderModel.value,quote);

                builder.append(space).append(price).append(space);
                PbViewTools.addColorSpan(builder,price,blue);
            }
            builder.append("时");
        } else if (orderModel.CustomFlag == 102 || orderModel.CustomFlag == 202) {
            // Retrace types: a sell order is shown crossing up and any other order crossing down.
            // crossPrice and fallback are written with String.valueOf rather than priceFormatter,
            // so the quote's decimals are not applied.
            Retrace retrace = orderModel.retrace;
            if (retrace != null) {
                if(orderModel.CustomFlag == 102 || orderModel.CustomFlag == 202){
                    if(orderModel.isSell()){
                        builder.append("价格上穿").append("（").append(PbConditionOrderUtils.getShowStringFromOperator(">=")).append("）");
                    }else{
                        builder.append("价格下穿").append("（").append(PbConditionOrderUtils.getShowStringFromOperator("<=")).append("）");
                    }
                    String basePrice = String.valueOf(retrace.crossPrice);
                    builder.append(space).append(basePrice).append(space).append(split);
                    PbViewTools.addColorSpan(builder,basePrice,blue);
                }
                if(orderModel.isSell()){
                    builder.append("累计回撤价差").append(space);
                }else if(orderModel.isBuy()){
                    builder.append("累计反弹价差").append(space);
                }
                String deviation = String.valueOf(retrace.fallback);
                builder.append(deviation).append(space);
                PbViewTools.addColorSpan(builder,deviation,blue);
                builder.append("时");
            }
        } else if (orderModel.CustomFlag == 204) {
            // The shown base price is derived, e.g. buy with crossPrice 100 and lockSpread 5 shows
            // "105.0". The lock spread is shown as stored.
            Retrace retrace = orderModel.retrace;
            if (retrace != null) {
                builder.append("基准价").append(space);
                String basePrice = String.valueOf(getSpreadBasePrice(orderModel.isBuy(), retrace.crossPrice, retrace.lockSpread));
                builder.append(basePrice).append(space);
                PbViewTools.addColorSpan(builder,basePrice,blue);
                builder.append(split).append("锁定价差").append(space)
                        .append(String.valueOf(retrace.lockSpread)).append(space).append("时");
                PbViewTools.addColorSpan(builder,String.valueOf(retrace.lockSpread),blue);
            }
        } else if (orderModel.CustomFlag == 103 || orderModel.CustomFlag == 203) {
            if(orderModel.hasTargetStock()){
                builder.append("跟踪品种").append(space).append(quote.ContractName).append(space);
            }
            if (">=".equals(orderModel.operator)) {
                builder.append("日涨幅达到").append(space);
            }else if("<=".equals(orderModel.operator)){
                builder.append("日跌幅达到").append(space);
            }
            // The rate, its "%" and the benchmark note are colored separately; the benchmark note
            // is grey, so it reads as secondary text.
            String triggerZDFString = orderModel.getTriggerZDFString();
            builder.append(triggerZDFString).append("%").append(space);
            PbViewTools.addColorSpan(builder,triggerZDFString,blue);
            PbViewTools.addColorSpan(builder,"%",blue);
            builder.append("时");
            String debugString = "(根据"+orderModel.benchmark+"计算)";
            builder.append(debugString);
            PbViewTools.addColorSpan(builder,debugString,grey);
        } else if (orderModel.CustomFlag == 903 || orderModel.CustomFlag == 904) {
            //止损止盈
            PbPositionStop positionStop = orderModel.positionStop;
            // Old-style stop text reads the order's own stock rather than the quote argument; the
            // separator is added only when both the stop-loss and take-profit parts are non-empty.
            PbStockRecord stockRecord = orderModel.getSelfStock();
            if (null != positionStop) {
                SpannableStringBuilder zs = getStopLossSettingForOld(orderModel,stockRecord);
                SpannableStringBuilder zy = getStopProfitSettingForOld(orderModel,stockRecord);
                builder.append(zs);
                if(!TextUtils.isEmpty(builder) && !TextUtils.isEmpty(zy)){
                    builder.append(split);
                }
                builder.append(zy);
            }
        } else if (orderModel.CustomFlag == 902) {
            // Profit spread: a sell order shows StopProfitPrice minus OpenPrice and a buy order
            // the reverse, e.g. sell with open 100 and profit price 110 shows "10.0". When
            // positionStop or attachObject is missing, only the label is shown.
            builder.append("盈利价差").append(space);
            if (null != orderModel.positionStop && null != orderModel.attachObject) {
                String spread = "";
                if (orderModel.isSell()) {
                    spread = String.valueOf(orderModel.positionStop.StopProfitPrice - orderModel.attachObject.OpenPrice);
                }else if (orderModel.isBuy()) {
                    spread = String.valueOf(orderModel.attachObject.OpenPrice - orderModel.positionStop.StopProfitPrice);
                }
                builder.append(spread);
                PbViewTools.addColorSpan(builder,spread,blue);
            }
        }
        return builder;
    }

    /**
     * 列表中Item的止损设置
     */
    public static SpannableStringBuilder getStopLossSettingForListPage(PbConditionTradeModel orderModel, PbStockRecord quote){
        // Returns empty unless an absolute stop loss is set. Otherwise the text is the label, the
        // strategy hint for the position side, the formatted price or spread, and the price-type
        // name, all uncolored.
        PbPositionStop positionStop = orderModel.positionStop;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if(null != positionStop && positionStop.AbsoluteStopLoss){
            builder.append("附加止损");
            builder.append(split).append(positionStop.getStopLossCheckPriceHintFromStrategy(orderModel.islongPosition()));

            String zPrice = priceFormatter(positionStop.getStopLossPriceOrSpreadFromStrategy(),quote);
            builder.append(zPrice);

            builder.append(split).append(positionStop.getStopLossPriceTypeShowName());
        }
        return builder;
    }

    /**
     * 列表中Item的止盈设置
     */
    public static SpannableStringBuilder getStopProfitSettingForListPage(PbConditionTradeModel orderModel, PbStockRecord quote){
        // Take-profit counterpart of the stop-loss list text; its hint takes no position-side
        // argument.
        PbPositionStop positionStop = orderModel.positionStop;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if(null != positionStop && positionStop.AbsoluteStopProfit){
            builder.append("附加止盈");
            builder.append(split).append(positionStop.getTakeProfitCheckPriceHintFromStrategy());

            String zPrice = priceFormatter(positionStop.getStopProfitPriceOrSpreadFromStrategy(),quote);
            builder.append(zPrice);

            builder.append(split).append(positionStop.getStopProfitPriceTypeShowName());
        }
        return builder;
    }

    /**
     * 显示旧版的止损设置
     */
    public static SpannableStringBuilder getStopLossSettingForOld(PbConditionTradeModel orderModel, PbStockRecord quote){
        // Older layout: the strategy hint, then "为" and the formatted value padded with spaces,
        // with the value colored blue.
        PbPositionStop positionStop = orderModel.positionStop;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if(null != positionStop && positionStop.AbsoluteStopLoss) {
            builder.append("止损").append(positionStop.getStopLossCheckPriceHintFromStrategy(orderModel.islongPosition()));

            String zPrice = priceFormatter(positionStop.getStopLossPriceOrSpreadFromStrategy(),quote);

            builder.append("为").append(space).append(zPrice).append(space);
            PbViewTools.addColorSpan(builder,zPrice,blue);
        }
        return builder;
    }

    /**
     * 显示旧版的止盈设置
     */
    public static SpannableStringBuilder getStopProfitSettingForOld(PbConditionTradeModel orderModel,PbStockRecord quote){
        // Take-profit version of the older layout; empty unless an absolute take profit is set.
        PbPositionStop positionStop = orderModel.positionStop;
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if(null != positionStop && positionStop.AbsoluteStopProfit){
            builder.append("止盈").append(positionStop.getTakeProfitCheckPriceHintFromStrategy());

            String zPrice = priceFormatter(positionStop.getStopProfitPriceOrSpreadFromStrategy(),quote);

            builder.append("为").append(space).append(zPrice).append(space);
            PbViewTools.addColorSpan(builder,zPrice,blue);
        }
        return builder;
    }

    /**
     * 买/卖方向及开/平仓
     */
    public static SpannableStringBuilder getEntrustDirection(PbConditionTradeModel orderModel){
        // Colors the whole direction-and-offset text: green for a sell, red for everything else,
        // including an empty direction.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        String direct = getDirectStr(orderModel);
        builder.append(direct);
        builder.append(getOffsetFlagStr(orderModel));
        if ("卖出".equals(direct)) {
            PbViewTools.addColorSpan(builder,builder.toString(),green);
        }else{
            PbViewTools.addColorSpan(builder,builder.toString(),red);
        }
        return builder;
    }

    /**
     * 列表中Item的委托内容显示
     */
    public static SpannableStringBuilder getEntrustStr(PbConditionTradeModel orderModel) {
        // Built in order: direction, price part chosen by flag, volume in 手, validity, then for
        // opening types (and 901) the attached stop settings on new lines. For 903/904 the
        // stop-loss price type is always appended, but the take-profit type only when non-empty.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        PbStockRecord quote = orderModel.getSelfStock();
        builder.append(getEntrustDirection(orderModel));
        if(orderModel.CustomFlag == 903
                || orderModel.CustomFlag == 904
                ){
            PbPositionStop positionStop = orderModel.positionStop;
            if (null != positionStop && positionStop.AbsoluteStopLoss){
                builder.append(split).append("止损委托价为").append(positionStop.getStopLossPriceTypeShowName());
            }

            if (null != positionStop && positionStop.AbsoluteStopProfit){
                String priceQuotationOrder = positionStop.getStopProfitPriceTypeShowName();
                if (!TextUtils.isEmpty(priceQuotationOrder)){
                    builder.append(split).append("止盈委托价为").append(priceQuotationOrder);
                }
            }
        }else if (orderModel.CustomFlag == 902) {
            PbPositionStop positionStop = orderModel.positionStop;
            if (null != positionStop) {
                builder.append(split).append(positionStop.getStopProfitPriceTypeWithOffset());
            }
        }else {
            String wtPrice = orderModel.getLimitPriceTypeWithOffset();
            // "CustomPrice" is the key of the custom entry in getEntrustPriceMenuItems; in that
            // case the user-entered limitPrice is shown in place of a type label.
            if ("CustomPrice".equals(wtPrice)){
                builder.append(split).append("自定义价格").append(orderModel.limitPrice);
            }else {
                builder.append(split).append(wtPrice);
            }
        }
        // Volume is always shown, even 0, e.g. volume 2 appends "，2手".
        builder.append(split).append(String.valueOf(orderModel.volume)).append("手");
        builder.append(split).append(orderModel.getValidTimeShowStr());

        //开仓类条件单显示附加止损/止盈设置
        if (orderModel.CustomFlag == 100
                || orderModel.CustomFlag == 101
                ||orderModel.CustomFlag == 102
                ||orderModel.CustomFlag == 103
                ||orderModel.CustomFlag == 901) {
            if(null != orderModel.positionStop){
                // A newline is inserted only between two non-empty parts, so a missing stop loss
                // or take profit leaves no blank line.
                SpannableStringBuilder zs = getStopLossSettingForListPage(orderModel, quote);
                if (!TextUtils.isEmpty(builder) && !TextUtils.isEmpty(zs)){
                    builder.append("\n");
                }
                builder.append(zs);

                SpannableStringBuilder zy = getStopProfitSettingForListPage(orderModel,quote);
                if (!TextUtils.isEmpty(builder) && !TextUtils.isEmpty(zy)){
                    builder.append("\n");
                }
                builder.append(zy);
            }
        }
        return builder;
    }

    /**
     * Returns "" unless limitRange is positive; otherwise the resource prefix, the range with "%",
     * a separator and the resource suffix.
     */
    public static String getLimitRange(PbConditionTradeModel conditionTradeModel){
        StringBuilder result = new StringBuilder();
        if(conditionTradeModel.limitRange>0){
            String prefix = PbGlobalData.getInstance().getContext().getString(R.string.IDS_con_adv_bioa_pre);
            String suffix = PbGlobalData.getInstance().getContext().getString(R.string.IDS_con_adv_bioa_after);
            result.append(prefix).append(conditionTradeModel.limitRange).append("%").append(split).append(suffix);
        }
        return result.toString();
    }

    /**
     * Needs both the enabled flag and a cancelOrder object; the wait in seconds comes from
     * cancelOrder.getSecond().
     */
    public static String getCancelOrder(PbConditionTradeModel conditionTradeModel){
        StringBuilder result = new StringBuilder();
        if(conditionTradeModel.cancelOrderEnable && null != conditionTradeModel.cancelOrder){
            result.append("若触发委托后");
            result.append(conditionTradeModel.cancelOrder.getSecond());
            result.append("秒内未成交，系统将自动帮您撤回。");
        }
        return result.toString();
    }

    /**
     * Needs both the enabled flag and a reorder object; the limit of three re-orders is fixed
     * text.
     */
    public static String getReorder(PbConditionTradeModel conditionTradeModel){
        StringBuilder result = new StringBuilder();
        if(conditionTradeModel.reorderEnable && null != conditionTradeModel.reorder){
            result.append("自动撤单后以");
            result.append(conditionTradeModel.reorder.getPriceTypeShowName());
            result.append("重新挂单，最多重挂3次");
        }
        return result.toString();
    }

    /**
     * Only flags accepted by hasAdvanceSetting produce text. Parts are joined with split, with a
     * separator added only when earlier text exists, in this order: range, repeated confirmation,
     * cancel timeout, reorder.
     */
    public static String getAdvanceStr(PbConditionTradeModel conditionTradeModel) {
        boolean hasAdvance = PbConditionOrderUtils.hasAdvanceSetting(conditionTradeModel.CustomFlag);
        StringBuilder builder = new StringBuilder();
        if(hasAdvance){
            if (conditionTradeModel.limitRange>0){
                builder.append(String.format(Locale.CHINA,"偏差控制在±%s", String.valueOf(conditionTradeModel.limitRange))).append("%");
            }
            String delayActivation = getDelayConfirm(conditionTradeModel);
            if(!TextUtils.isEmpty(delayActivation)){
                if(builder.length()>0)builder.append(split);
                builder.append(delayActivation);
            }
            if(conditionTradeModel.cancelOrderEnable){
                if(builder.length()>0)builder.append(split);
                if(null != conditionTradeModel.cancelOrder){
                    builder.append(String.valueOf(conditionTradeModel.cancelOrder.getSecond()));
                    builder.append("秒未成交自动撤单");
                }
            }
            if(conditionTradeModel.reorderEnable){
                if(builder.length()>0)builder.append(split);
                if(null != conditionTradeModel.reorder){
                    String second = String.valueOf(conditionTradeModel.reorder.getSecond());
                    builder.append("自动追单撤单后以");
                    builder.append(conditionTradeModel.reorder.getPriceTypeShowName());
                    builder.append("重新挂单且最多重挂3次");
                }
            }
        }
        if(!TextUtils.isEmpty(builder)){
            return  builder.substring(0,builder.length());
        }else{
            return builder.toString();
        }
    }

    /**
     * Retrace-type orders (conditionChoiced 6) read retrace.checkCounter, which therefore must be
     * non-null; others read counter. A count of 1 or less gives "".
     */
    public static String getDelayConfirm(PbConditionTradeModel conditionTradeModel) {
        StringBuilder builder = new StringBuilder();
        if(conditionTradeModel.conditionChoiced == 6){
            if (conditionTradeModel.retrace.checkCounter>1)
                builder.append(String.format("连续确认%s次",conditionTradeModel.retrace.checkCounter));
        }else{
            if (conditionTradeModel.counter>1)
                builder.append(String.format("连续确认%s次", conditionTradeModel.counter));
        }
        return builder.toString();
    }

    /**
     * Empty when there is no record. Change-rate types show field ID 23, colored by its leading
     * sign ("-" green, "+" red, otherwise black). Other types show field ID 5 in black, labeled as
     * the tracked price when there is a target.
     */
    public static SpannableStringBuilder getPriceOrZDF(PbConditionTradeModel conditionOrder, PbStockRecord stockRecord){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (null != stockRecord){
            if(conditionOrder.CustomFlag == 103 || conditionOrder.CustomFlag == 203){
                //计算涨跌幅
                if(conditionOrder.hasTargetStock()){
                    builder.append("跟踪目标");
                }
                builder.append("涨跌幅：");
                String zdf = PbViewTools.getStringByFieldID(stockRecord,23);
                builder.append(zdf);
                if(zdf.startsWith("-")){
                    PbViewTools.addColorSpan(builder,zdf,green);
                }else if(zdf.startsWith("+")){
                    PbViewTools.addColorSpan(builder,zdf,red);
                }else{
                    PbViewTools.addColorSpan(builder,zdf,black);
                }
            }else{
                if(conditionOrder.hasTargetStock()){
                    builder.append("当前跟踪价：");
                    String price = PbViewTools.getStringByFieldID(stockRecord,5);
                    builder.append(price);
                    PbViewTools.addColorSpan(builder,price,black);
                }else{
                    builder.append("当前价：");
                    String price = PbViewTools.getStringByFieldID(stockRecord,5);
                    builder.append(price);
                    PbViewTools.addColorSpan(builder,price,black);
                }
            }
        }
        return builder;
    }

    /**
     * Maps the quote's compare type: 0 gives previous close, 2 gives open price, and 1 or any
     * other value falls back to the previous settlement label.
     */
    public static String getBenchmarkString(PbStockRecord quote) {
        int pricetype = PbViewTools.getCustomZDComparePriceType(quote);
        String benchmarkStr = "昨结价";
        if (pricetype == 1) {
            benchmarkStr = "昨结价";
        } else if (pricetype == 0) {
            benchmarkStr = "昨收价";
        } else if (pricetype == 2) {
            benchmarkStr = "开盘价";
        }
        return benchmarkStr;
    }

    /**
     * Same mapping as getBenchmarkString, but driven by the global "QH" setting instead of a
     * quote.
     */
    public static String getQHBenchmarkString() {
        int pricetype = PbGlobalData.getInstance().getZDPriceType("QH");
        String benchmarkStr = "昨结价";
        if (pricetype == 1) {
            benchmarkStr = "昨结价";
        } else if (pricetype == 0) {
            benchmarkStr = "昨收价";
        } else if (pricetype == 2) {
            benchmarkStr = "开盘价";
        }
        return benchmarkStr;
    }

    /**
     * 将平昨/平今标志转换为对应的平仓标志
     */
    public static String changeOffsetFlag(String offsetFlag) {
        // Only these two flags are rewritten; any other flag is returned unchanged, and a null
        // argument throws because equals is called on it.
        if (offsetFlag.equals(PbOffsetFlagType.CLOSE_NOT_TODAY)) {
            //平昨 -> 平仓
            offsetFlag = PbOffsetFlagType.CLOSE_AUTO;

        } else if (offsetFlag.equals(PbOffsetFlagType.CLOSE_TODAY)) {
            //平今 -> 优先平今
            offsetFlag = PbOffsetFlagType.CLOSE_PRIOR_TODAY;
        }
        return offsetFlag;
    }

    /**
     * The entry id serves as the type code. Opening, closing and advanced ranges are checked in
     * that order, and a null entity or an unmatched id returns 0.
     */
    public static int getKaiPingCangType(PbConEntryEntity entity) {
        if (null != entity) {
            int id = entity.getId();
            int customFlag = id;
            if (isKaiCang(customFlag)) {
                return PbConOrderConstant.TYPE_KAICANG;
            } else if (isPingCang(customFlag)) {
                return PbConOrderConstant.TYPE_PINGCANG;
            }else if (isAdvanced(customFlag)) {
                return  PbConOrderConstant.TYPE_ADV;
            }
        }
        return 0;
    }

    /**
     * 高级策略
     */
    public static boolean isAdvanced(int customFlag) {
        // Only code 300 counts as advanced.
        if (customFlag == 300){
            return true;
        }
        return false;
    }

    /**
     * Shared separators for all text builders; split is a full-width comma.
     */
    public static String space = " ";
    public static String split = "，";

    /**
     * 确认页【附加止损】止损设置
     */
    public static SpannableStringBuilder getStopLossSettingForConfirmPage(PbConditionTradeModel orderModel,PbStockRecord quote) {
        // Strategy 0 labels a spread. Strategy 1 says "below" for a long position and "above" for
        // a short one. Strategy 2 says retrace for a long and rebound for a short. Any other
        // strategy gets no label, only the value. For example, a long with strategy 1 and price 95
        // reads "价格低于 95 时触发" followed by the price-type name and "委托".
        PbPositionStop positionStop = orderModel.positionStop;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (null == positionStop || !positionStop.AbsoluteStopLoss) return builder;
        if (positionStop.stopLossPriceStrategy == 0) {
            //价差
            builder.append("价差");
        } else if (positionStop.stopLossPriceStrategy == 1) {
            //止损 定价
            if (orderModel.islongPosition()) {
                builder.append("价格低于");
            } else {
                builder.append("价格高于");
            }
        } else if (positionStop.stopLossPriceStrategy == 2) {
            //回撤/反弹
            if (orderModel.islongPosition()) {
                builder.append("累计回撤价差");
            } else {
                builder.append("累计反弹价差");
            }
        }
        String zPrice = priceFormatter(positionStop.getStopLossPriceOrSpreadFromStrategy(),quote);
        builder.append(space).append(zPrice).append(space);
        builder.append("时触发").append(positionStop.getStopLossPriceTypeShowName()).append("委托");
        return builder;
    }

    /**
     * 确认页【附加止盈】盈利设置
     */
    public static SpannableStringBuilder getStopProfitSettingForConfirmPage(PbConditionTradeModel orderModel,PbStockRecord quote) {
        // Only strategies 0 (spread) and 1 (fixed price) get a label. A fixed take profit says
        // "above" for a long and "below" for a short, the reverse of the stop-loss wording.
        PbPositionStop positionStop = orderModel.positionStop;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (null == positionStop || !positionStop.AbsoluteStopProfit) return builder;
        if (positionStop.takeProfitPriceStrategy == 0) {
            //价差
            builder.append("价差");
        } else if (positionStop.takeProfitPriceStrategy == 1) {
            //止盈 定价
            if (orderModel.islongPosition()) {
                builder.append("价格高于");
            } else {
                builder.append("价格低于");
            }
        }
        String zPrice = priceFormatter(positionStop.getStopProfitPriceOrSpreadFromStrategy(),quote);
        builder.append(space).append(zPrice).append(space);
        builder.append("时触发").append(positionStop.getStopProfitPriceTypeShowName()).append("委托");
        return builder;
    }

    /**
     * Preset takes precedence over attached stop/profit; a model that is neither gives "".
     */
    public static String getTagStr(PbConditionTradeModel orderModel) {
        StringBuilder builder = new StringBuilder();
        if (orderModel.isYSD()){
            builder.append("预设单");
        }else if (orderModel.isFJYS()){
            builder.append("附加损盈");
        }
        return builder.toString();
    }

    /**
     * Returns one freshly filled record per target, in the same order, each loaded through
     * PbHQDataManager using the target's market, contract and group flag.
     */
    public static ArrayList<PbStockRecord> getStockRecordFromCodeInfo(ArrayList<PbCodeInfo> targets) {
        ArrayList<PbStockRecord> stockRecords = new ArrayList<>();
        for (int i = 0; i < targets.size(); i++) {
            PbCodeInfo codeInfo = targets.get(i);
            PbStockRecord stockRecord = new PbStockRecord();
            PbHQDataManager.getInstance().getHQData(stockRecord, codeInfo.MarketID, codeInfo.ContractID, codeInfo.GroupFlag);
            stockRecords.add(stockRecord);
        };
        return stockRecords;
    }

    /**
     * Treats ykAmout as the price and deltaPrice as the benchmark. The shown amount is |price -
     * benchmark| × qty × multiplier, and the percentage is |price - benchmark| × 100 / benchmark,
     * both with two decimals and grouping. For example, a buy with price "105", benchmark "100",
     * qty 2 and multiplier 10 shows 盈利100.00 元 and 5.00%, colored c_21_4. A zero benchmark makes
     * the double division give Infinity or NaN rather than throw.
     */
    public static CharSequence getYKPriceTip(String prefix, String ykAmout, String deltaPrice, boolean isSell, int qty, int multiplier){
        StringBuilder sb = new StringBuilder(prefix);

        String profitStr = PbTradeDetailUtils.calFloatingGain(!isSell,ykAmout,deltaPrice,
                String.valueOf(multiplier),String.valueOf(qty));
        PbSTD.StringToDouble(profitStr);
        double deltaPriceDouble = PbSTD.StringToDouble(ykAmout);
        double benchmarkDouble = PbSTD.StringToDouble(deltaPrice);
        double deltaDouble = deltaPriceDouble - benchmarkDouble;
        double deltaPercentage = Math.abs(deltaDouble)*100/benchmarkDouble;

        // A buy profits only above the benchmark and a sell only below it; every other case counts
        // as a loss, and isFlat then overrides the equal-price case.
        boolean isLossing = false;
        if (!isSell && deltaPriceDouble > benchmarkDouble){
            isLossing = false;
        }else if(isSell && deltaPriceDouble < benchmarkDouble){
            isLossing = false;
        }else{
            isLossing = true;
        }
        boolean isFlat = deltaPriceDouble == benchmarkDouble;

        String profitStatus = "";
        if (isFlat){
            profitStatus = "盈亏";
        }else {
            profitStatus = isLossing ?  "亏损" : "盈利";
        }

        // 盈亏金额 = 价差绝对值 * 数量 * 乘数
        double profitP = Math.abs(deltaDouble) * qty * multiplier;
        double deltaPP = deltaPercentage;
        String profitString1 = String.format("%1$,.2f",profitP);
        sb.append(profitStatus).append(profitString1).append(" 元 ").append("百分比 ");
        String deltaPercentageString1 = String.format("%1$,.2f",deltaPP)+"%";
        sb.append(deltaPercentageString1);
        // Loss uses c_21_5 and profit c_21_4, the same keys as the green and red fields; an equal
        // price switches to c_21_1, the black key.
        String colorName = isLossing ? "c_21_5" : "c_21_4";
        if (isFlat){
            colorName = "c_21_1";
        }
        SpannableString sp = new SpannableString( sb );
        PbViewTools.addColorSpan(sp,profitString1,colorName);
        PbViewTools.addColorSpan(sp,deltaPercentageString1,colorName);

        PbLog.d(TAG,"getYKPriceTip tip:"+sp.toString());
        PbLog.d(TAG,"getYKPriceTip. profitString1:"+profitString1+" profitString2:"+profitStr);
        return sp;
    }
}
