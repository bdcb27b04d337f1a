/*
 * Turns the option-strategy JSON held by PbGlobalData into PbStrategyBean lists, loads each leg's
 * option chain from PbHQDataManager, and picks default expiry months and strike prices for the
 * legs of a strategy so that they agree with one another. The usual order of calls is:
 * getStrategyConfigList or getStrategyById to build beans, then getAllStrategyDatas or
 * getCustomStrategyDatas to fill each leg's filterList, then getDefaultSelectOption.
 * getDefaultSelectOption calls getPingPosition and, for strategies with more than one leg,
 * getOtherOptions. All state lives in the beans passed in: filterList, the *_total and *_available
 * lists and mSelectOption are read and rewritten across these calls, so loading must come before
 * selection. The other helpers subscribe to quote pushes, find a UI handler, save the user's last
 * strategy in preferences, colour a label and compute an option delta.
 */
package com.galrero.pbmobile.fenxi.strategy;

import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.PbHQService;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.customui.PbDefaultUIHandler;
import com.galrero.pbmobile.hq.qiquan.PbHqQiQuanDataManager;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbFinanceModel;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Set;
import java.util.TreeMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Holds only static helpers and no fields; each call works on the beans it is given or on global
 * singletons it fetches.
 */
public class PbStrategyUtils {

    /**
     * Builds a fresh list on each call. For each group object it first appends a null entry, then
     * one bean for each strategy object in that group. Entries that are not JSONObjects are
     * skipped at both levels. Callers that walk the list must skip the nulls, as getStrategyById
     * does.
     */
    public static ArrayList<PbStrategyBean> getStrategyConfigList() {
        JSONArray groups = PbGlobalData.getInstance().getOptionStrategyJson();
        ArrayList<PbStrategyBean> strategyBeans = new ArrayList<>();

        for (Object obj : groups) {
            if (obj instanceof JSONObject) {
                JSONObject group = (JSONObject) obj;
                String groupName = group.getAsString("groupName");
                PbStrategyBean strategyBean = null;
                // The value added here is still null and serves as the group marker; strategyBean
                // is reassigned before any real bean is added.
                strategyBeans.add(strategyBean);
                JSONArray strategies = (JSONArray) group.get("strategyArray");
                for (Object strategyObj : strategies) {
                    if (strategyObj instanceof JSONObject) {
                        JSONObject configObj = (JSONObject) strategyObj;
                        strategyBean = new PbStrategyBean();
                        strategyBean.strategyName = configObj.getAsString("strategyName");
                        strategyBean.specification = configObj.getAsString("specification");
                        strategyBean.imageId = configObj.getAsString("imageId");
                        strategyBean.condition = configObj.getAsString("condition");
                        strategyBean.groupName = groupName;
                        String itemsString = configObj.getAsString("contractSymbol");
                        // A strategy without contractSymbol keeps an empty itemBeans list and is
                        // still added.
                        if (itemsString != null) {
                            // Quotes are removed first, so the text between the first '[' and the
                            // first ']' is a plain comma list. A value of ["A","B"] becomes A,B
                            // and yields legs A and B.
                            itemsString = itemsString.replace("\"", "");
                            int beginIndex = itemsString.indexOf("[");
                            int endIndex = itemsString.indexOf("]");
                            itemsString = itemsString.substring(beginIndex + 1, endIndex);
                            String[] items = itemsString.split(",");
                            for (String item : items) {
                                PbStrategyBean.PbStrategyItemBean itemBean = new PbStrategyBean.PbStrategyItemBean();
                                itemBean.contractSymbol = item.replace("\"", "");
                                // Each leg's settings are read from keys ending in its symbol, for
                                // example CorP_A, mmlb_A, bdbz_A and defaultNum_A for leg A.
                                String key = "CorP_" + item;
                                String direction = configObj.getAsString(key);
                                // A CorP_ value containing 购 maps to 0 and any other value maps to
                                // 1; getSingleStrategyDatas passes this byte to getOptionMap.
                                itemBean.CorP_X = (byte) (direction.contains("购") ? 0 : 1);
                                key = "mmlb_" + item;
                                itemBean.mmlb_X = configObj.getAsString(key);
                                key = "bdbz_" + item;
                                itemBean.bdbz_X = configObj.getAsString(key);
                                key = "defaultNum_" + item;
                                itemBean.defaultNum_X = configObj.getAsString(key);
                                // Order quantity is the leg's default count times the user's
                                // ratio: defaultNum 2 with ratio 3 gives wtNum "6".
                                itemBean.wtNum = String.valueOf(PbSTD.StringToInt(String.valueOf(itemBean.defaultNum_X)) * getDefaultTradeNum());
                                strategyBean.itemBeans.add(itemBean);
                            }
                        }
                        strategyBeans.add(strategyBean);
                    }
                }
            }
        }
        return strategyBeans;
    }

    /**
     * Reads the DefaultOrderCount_QQ int from the MySettingConfig preferences and falls back to 1
     * when it is unset.
     */
    private static int getDefaultTradeNum() {
        int defaultRatio = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_QQ", 1);
        return defaultRatio;
    }

    /**
     * Refreshes every leg. wtNum is recomputed from the current ratio, because the ratio may have
     * changed since the config was parsed, and the leg's option chain is reloaded for code and
     * type. Returns true only when at least one leg exists; a null or empty itemBeans gives false
     * and loads nothing.
     */
    public static boolean getAllStrategyDatas(PbStrategyBean strategyBean, String code, short type) {
        boolean ret = false;
        ArrayList<PbStrategyBean.PbStrategyItemBean> strategyItemBeans = strategyBean.itemBeans;
        int defaultRatio = getDefaultTradeNum();
        if (strategyItemBeans != null) {
            for (PbStrategyBean.PbStrategyItemBean itemBean : strategyItemBeans) {
                itemBean.wtNum = String.valueOf(defaultRatio * PbSTD.StringToInt(String.valueOf(itemBean.defaultNum_X)));
                getSingleStrategyDatas(code, type, itemBean);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Loads a single user-built leg. Unlike getAllStrategyDatas, wtNum becomes the bare ratio with
     * no defaultNum factor. Every month held in monthList_total after loading is offered as
     * available. Returns false only for a null itemBean.
     */
    public static boolean getCustomStrategyDatas(PbStrategyBean.PbStrategyItemBean itemBean, String code, short type) {
        boolean ret = false;
        if (itemBean != null) {
            getSingleStrategyDatas(code, type, itemBean);
            itemBean.wtNum = String.valueOf(PbStrategyUtils.getDefaultTradeNum());
            // Runs after getSingleStrategyDatas so the months come from the freshly loaded chain.
            // They are appended to monthList_available, not swapped in for what it already holds.
            itemBean.monthList_available.addAll(itemBean.monthList_total);
            ret = true;
        }
        return ret;
    }

    /**
     * Replaces the leg's filterList with a fresh map for the given code and type, limited to the
     * leg's CorP_X side. Strikes within each month follow the user's sort preference. The map is
     * then handed to convertDatas together with the leg's total month and price lists.
     */
    public static void getSingleStrategyDatas(String code, short type, PbStrategyBean.PbStrategyItemBean itemBean) {
        //期权列表，按照当前排序规则排序
        PbHqQiQuanDataManager mPbHqQiQuanDataManager = new PbHqQiQuanDataManager();
        // The preference stores ascending order, so the comparator receives its negation.
        boolean isDecendOrder = !mPbHqQiQuanDataManager.getQiQuanAscendOrder("pref_key_qiquan_ascendorder_down");
        TreeMap<Integer, ArrayList<PbStockRecord>> dataMap = PbHQDataManager.getInstance().
                getOptionMap(code, type, 0, itemBean.CorP_X, 10000, new PbHqQiQuanDataManager.PriceComparator(isDecendOrder));
        // Clearing before putAll keeps months from an earlier load from surviving when the new map
        // lacks them.
        itemBean.filterList.clear();
        itemBean.filterList.putAll(dataMap);
        itemBean.convertDatas(itemBean.filterList, itemBean.monthList_total, itemBean.priceList_total);
    }

    /**
     * 寻找合约符合要求的结果
     */
    public static boolean getDefaultSelectOption(PbStrategyBean strategyBean) {
        // Only the first leg drives the default choice. Without legs or a loaded chain, false is
        // returned and no selection is touched.
        if (strategyBean.itemBeans.size() == 0) {
            return false;
        }
        if (strategyBean.itemBeans.get(0).filterList.size() == 0) {
            return false;
        }
        PbStrategyBean.PbStrategyItemBean itemBean = strategyBean.itemBeans.get(0);
        TreeMap<Integer, ArrayList<PbStockRecord>> filterList = itemBean.filterList;
        // The first record of the first month supplies the underlying's market and code. The
        // underlying's quote is fetched into a new record for the at-the-money search.
        PbStockRecord refRecord = filterList.get(filterList.firstKey()).get(0);
        PbStockRecord underlyingStock = new PbStockRecord();
        PbHQDataManager.getInstance().getHQData(underlyingStock, refRecord.OptionRecord.StockMarket, refRecord.OptionRecord.StockCode, 0);
        // Months are tried in ascending key order, and the first month whose choice suits the
        // other legs wins; a later month is used only when every earlier one fails.
        Set<Integer> monthList = filterList.keySet();
        for (Integer month : monthList) {
            ArrayList<PbStockRecord> optionList = filterList.get(month);
            if (optionList.size() <= 0) {
                continue;
            }
            // underlyingStock is non-null and the list is non-empty here, so the returned index
            // lies within the list.
            int nearestPriceIndex = getPingPosition(underlyingStock, optionList); //此处需要判断平值位置，
            if (nearestPriceIndex < optionList.size()) {
                PbStockRecord strategyOption = optionList.get(nearestPriceIndex);
                itemBean.setSelectedPrice(String.format("%.3f", strategyOption.OptionRecord.StrikePrice), false, underlyingStock);
                itemBean.mSelectOption = strategyOption;
                // The month label is StrikeDate % 10000 / 100 followed by 月, so a StrikeDate whose
                // last four digits are 0615 yields 6月.
                itemBean.setSelectedMonth(strategyOption.OptionRecord.StrikeDate % 10000 / 100 + "月", true, underlyingStock);
                boolean ret;
                // A single-leg strategy has no condition between legs. All months stay available,
                // and the price list is rebuilt from the chosen month only, formatted to three
                // decimals to match the strike strings used elsewhere in this class.
                if (strategyBean.itemBeans.size() < 2) {
                    itemBean.monthList_available.clear();
                    itemBean.monthList_available.addAll(itemBean.monthList_total);
                    itemBean.priceList_available.clear();
                    itemBean.priceList_total.clear();
                    // filterList is keyed by StrikeDate, so the chosen option's own date finds its
                    // month's records.
                    ArrayList<PbStockRecord> list = itemBean.filterList.get(strategyOption.OptionRecord.StrikeDate);
                    for (PbStockRecord record : list) {
                        itemBean.priceList_total.add(String.format("%.3f", record.OptionRecord.StrikePrice));
                    }
                    itemBean.priceList_available.addAll(itemBean.priceList_total);
                    ret = true;
                } else {
                    // With two or more legs, another leg must find a month and strike that satisfy
                    // the strategy condition against this choice.
                    ret = PbStrategyUtils.getOtherOptions(strategyBean, itemBean);
                }
                if (ret) {
                    return true;
                } else {
                    // On failure the first leg's selection is cleared before the next month is
                    // tried.
                    itemBean.resetSelection();
                }
            }
        }
        // Reached when every month is empty or fails the condition.
        return false;
    }

    //获取最接近平值的期权合约
    public static int getPingPosition(PbStockRecord underlyingStock, ArrayList<PbStockRecord> optionRecords) {
        // Returns the index of the strike closest to the underlying's price. It returns -1 only
        // for a null underlying, and 0 for an empty list.
        if (underlyingStock == null) {
            return -1;
        }
        int pingzhiPosition = 0;
        // A negative subResult means no candidate has been measured yet. Absolute differences are
        // never negative, so the first record always becomes the starting best.
        float subResult = -1.0f;
        BigDecimal newPrice = new BigDecimal(String.valueOf(PbViewTools.getPriceByFieldNo(5, underlyingStock))); //最新价
        int size = optionRecords.size();
        int i;
        for (i = 0; i < size; i++) {
            PbStockRecord pbStockRecord = optionRecords.get(i);
            // Both values pass through their String form into BigDecimal, so the difference is
            // taken on the printed decimals rather than on binary float bits.
            float subValue = Math.abs(new BigDecimal(String.valueOf(pbStockRecord.OptionRecord.StrikePrice))
                    .subtract(newPrice)
                    .floatValue());
            if (subResult < 0) {
                pingzhiPosition = i;
                subResult = subValue;
            } else if (subValue <= subResult) {
                pingzhiPosition = i;
                subResult = subValue;
            }
        }
        return pingzhiPosition;
    }

    // 根据策略条件（月份、行权价）计算其他合约的可选月份和行权价
    public static boolean getOtherOptions(PbStrategyBean strategyBean, PbStrategyBean.PbStrategyItemBean currentItemBean) {
        // currentItemBean is the leg already chosen, with mSelectOption set. The method narrows
        // another leg's months and strikes to those the condition allows and selects one of each
        // for it. It also rewrites currentItemBean's available months and prices to the values
        // still compatible. Returns false without a condition, without a current selection, or
        // when no month of the other leg qualifies.
        boolean ret = false;
        if (strategyBean.condition == null) {
            return false;
        }
        // Each comma-separated token ends in .月份 or .行权价, which selects the month phase or the
        // strike phase. The rest of the token is compared with A<B, B>A, A>B and B<A, or checked
        // for == or !=.
        String[] operators = strategyBean.condition.split(",");
        //过滤过后的合约数据，可能包含月份修改，期权价格修改，这类只是遍历所有合约时的存储对象，与各 itemBean里的对象并没有联系。
        TreeMap<Integer, ArrayList<PbStockRecord>> filtedMonthList = new TreeMap<>();
        //当前已选择合约
        PbStockRecord currentRecord = currentItemBean.mSelectOption;
        if (currentRecord == null) {
            return false;
        }
        //当前合约为第一项时为true
        boolean isForward = false;
        // isForward is true when the current leg is the first one. In that case A<B means the
        // other leg must lie above the current choice; for any later leg the same operator works
        // in the mirrored direction.
        if (strategyBean.itemBeans.indexOf(currentItemBean) == 0) {
            isForward = true;
        }
        //清空可用任务列表， 全部重新计算。然后就是所有的操作符都对这个数据进行操作
        currentItemBean.monthList_available.clear();
        // The check after the month phase returns false when nothing qualified, so every iteration
        // that gets past it sets ret and breaks. Only the first leg other than currentItemBean is
        // adjusted.
        for (PbStrategyBean.PbStrategyItemBean itemBean : strategyBean.itemBeans) {
            //排除正在执行的操作
            if (itemBean.equals(currentItemBean)) {
                continue;
            }
            //记录其他项已选月份
            int selectedMonth = -1;
            // selectedMonth stays -1 when the other leg has no choice yet, so no month matches it
            // and the rules fall back to their default month.
            if (itemBean.mSelectOption != null) //其他项未选中时，条件不成立
            {
                selectedMonth = itemBean.mSelectOption.OptionRecord.StrikeDate;
            }
            int refMonth;     //参照月份

            if (strategyBean.condition.contains("月份")) {
                refMonth = -1;//参照月份， 如果有相应的月份移动，需要在第一个有效值供参考。
                for (String condition : operators) {
                    if (condition.contains("月份")) {
                        String operator = condition.replace(".月份", "");
                        //先选出所有需要的月份，然后刷新各月份可选的行权价列表，最后选出行权价
                        if ("A<B".equals(operator) || "B>A".equals(operator)) {
                            // A<B: the other leg may use only months after the current one, or
                            // before it when not forward. refMonth is the first such month unless
                            // the other leg's existing choice qualifies, in which case that choice
                            // is kept. Example with month keys 1, 2, 3 and the current leg on 1:
                            // filtedMonthList holds 2 and 3, refMonth is 2, and the current leg
                            // may pick only month 1.
                            for (Integer month : itemBean.filterList.keySet()) {
                                if ((isForward && month > currentRecord.OptionRecord.StrikeDate) || ((!isForward) && month < currentRecord.OptionRecord.StrikeDate)) {
                                    filtedMonthList.put(month, itemBean.filterList.get(month));
                                    if (refMonth == -1) {
                                        refMonth = month;
                                    }
                                    if (selectedMonth == month) {
                                        refMonth = selectedMonth;
                                    }
                                }
                            }
                            //刷新当前 Item 的可用月份列表。
                            for (Integer month : itemBean.filterList.keySet()) {
                                // The current leg keeps only the months on its own side of
                                // refMonth, so each of them stays compatible with the other leg's
                                // month.
                                if ((isForward && month < refMonth) || ((!isForward) && month > refMonth)) {
                                    currentItemBean.monthList_available.add(month % 10000 / 100 + "月");
                                }
                            }
                        } else if ("A>B".equals(operator) || "B<A".equals(operator)) {
                            // A>B: when forward, the other leg takes months before the current
                            // one. refMonth moves to each qualifying month until the other leg's
                            // existing choice is met. It therefore ends on that choice, or else on
                            // the last qualifying month in key order.
                            boolean useFirst = true;
                            for (Integer month : itemBean.filterList.keySet()) {
                                if ((isForward && month < currentRecord.OptionRecord.StrikeDate) || ((!isForward) && month > currentRecord.OptionRecord.StrikeDate)) {
                                    filtedMonthList.put(month, itemBean.filterList.get(month));
                                    if (selectedMonth == month) {
                                        refMonth = selectedMonth;
                                        useFirst = false;
                                    }
                                    if (useFirst) {
                                        refMonth = month;
                                    }
                                }
                            }
                            //刷新当前 Item 的可用月份列表。
                            for (Integer month : itemBean.filterList.keySet()) {
                                if ((isForward && month > refMonth) || ((!isForward) && month < refMonth)) {
                                    currentItemBean.monthList_available.add(month % 10000 / 100 + "月");
                                }
                            }
                        } else if (operator.contains("==")) {
                            // ==: every month of the other leg is kept and refMonth is the current
                            // month, so both legs are offered every month.
                            filtedMonthList.putAll(itemBean.filterList);
                            refMonth = currentRecord.OptionRecord.StrikeDate; //参照月份
                            //刷新当前 Item 的可用月份列表。
                            for (Integer month : itemBean.filterList.keySet()) {
                                currentItemBean.monthList_available.add(month % 10000 / 100 + "月");
                            }
                        } else if (operator.contains("!=")) {
                            // 不等条件：其他项取与当前不同的月份
                            for (Integer month : itemBean.filterList.keySet()) {
                                // !=: every month except the current one qualifies. refMonth is
                                // the first of them or the other leg's existing choice, and the
                                // current leg may then take any month except refMonth.
                                if (month != currentRecord.OptionRecord.StrikeDate) {
                                    filtedMonthList.put(month, itemBean.filterList.get(month));
                                    if (refMonth == -1) {
                                        refMonth = month;
                                    }
                                    if (selectedMonth == month) {
                                        refMonth = selectedMonth;
                                    }
                                }
                            }
                            //刷新当前 Item 的可用月份列表。
                            for (Integer month : itemBean.filterList.keySet()) {
                                if (month != refMonth) {
                                    currentItemBean.monthList_available.add(month % 10000 / 100 + "月");
                                }
                            }
                        }
                    }
                }


            } else {
                // Without a month rule the other leg must share the current leg's month, so only
                // that month's records are kept.
                filtedMonthList.put(currentRecord.OptionRecord.StrikeDate, itemBean.filterList.get(currentRecord.OptionRecord.StrikeDate));
                refMonth = currentRecord.OptionRecord.StrikeDate;
            }

            // Empty when no month met the rule; refMonth then has no usable value and the attempt
            // fails.
            if (filtedMonthList.size() == 0) {
                return false;
            }
            //重置当前 Item 的可选行权价列表
            String refPriceStr = "";     //参照价格
            // refPriceStr is the other leg's existing strike as a three-decimal string, or empty
            // when it has none. The strike rules keep that strike when it still qualifies.
            if (itemBean.mSelectOption != null) //其他项未选中时，条件不成立
            {
                refPriceStr = String.format("%.3f", itemBean.mSelectOption.OptionRecord.StrikePrice);
            }
            // firstStrikePrice ends as the strike to select for the other leg; each operator
            // branch decides which value it gets.
            String firstStrikePrice = null; //第一个有效行权价
            // The current leg's price list is cleared once for all strike tokens, while the other
            // leg's list is cleared for each token below.
            currentItemBean.priceList_available.clear();
            String[] optionList = strategyBean.condition.split(",");
            for (String condition : optionList) {
                if (!condition.contains("行权价")) {
                    continue;
                }
                itemBean.priceList_available.clear();
                // Strikes come from the reference month only, in the order the comparator gave the
                // chain.
                ArrayList<PbStockRecord> monthList = filtedMonthList.get(refMonth);
                ListIterator<PbStockRecord> priceIterator = monthList.listIterator();
                String operator = condition.replace(".行权价", "");
                // A<B: the other leg is offered strikes above the current strike, or below it when
                // not forward. It selects the first of them in list order, or keeps its existing
                // strike if that is among them. The current leg is then offered its own total
                // strikes below that selection, or above it when not forward. Example: current
                // 2.500, month 2.400, 2.500, 2.600, 2.700, forward, no choice yet: other gets
                // 2.600 and 2.700 and selects 2.600; current keeps totals below 2.600.
                if ("A<B".equals(operator) || "B>A".equals(operator)) {
                    while (priceIterator.hasNext()) {
                        PbStockRecord priceRecord = priceIterator.next();
                        if ((isForward && priceRecord.OptionRecord.StrikePrice > currentRecord.OptionRecord.StrikePrice)
                                || ((!isForward) && priceRecord.OptionRecord.StrikePrice < currentRecord.OptionRecord.StrikePrice)) {
                            if (firstStrikePrice == null) {
                                firstStrikePrice = String.format("%.3f", priceRecord.OptionRecord.StrikePrice);
                            }
                            String priceStr = String.format("%.3f", priceRecord.OptionRecord.StrikePrice);
                            itemBean.priceList_available.add(priceStr);
                            //当前行权价在后面可选集合内，设置为其默认值。
                            if (priceStr.equals(refPriceStr)) {
                                firstStrikePrice = refPriceStr;
                            }
                        }
                    }
                    //恢复行权价之间的。
                    double firstValue = PbSTD.StringToDouble(firstStrikePrice);
                    for (String strikePrice : currentItemBean.priceList_total) {
                        double value = PbSTD.StringToDouble(strikePrice);
                        if ((isForward && firstValue > value) || ((!isForward) && firstValue < value)) {
                            currentItemBean.priceList_available.add(strikePrice);
                        }
                    }
                } else if ("A>B".equals(operator) || "B<A".equals(operator)) {
                    // A>B, forward case (mirrored otherwise): strikes above the current one go
                    // straight into the current leg's list. Strikes below it go to the other leg,
                    // and firstStrikePrice becomes the last of those in list order. The current
                    // leg's totals above that strike are then appended as well.
                    while (priceIterator.hasNext()) {
                        PbStockRecord priceRecord = priceIterator.next();
                        if ((isForward && priceRecord.OptionRecord.StrikePrice > currentRecord.OptionRecord.StrikePrice)
                                || ((!isForward) && priceRecord.OptionRecord.StrikePrice < currentRecord.OptionRecord.StrikePrice)) {
                            currentItemBean.priceList_available.add(String.format("%.3f", priceRecord.OptionRecord.StrikePrice));
                        } else if ((isForward && priceRecord.OptionRecord.StrikePrice < currentRecord.OptionRecord.StrikePrice)
                                || ((!isForward) && priceRecord.OptionRecord.StrikePrice > currentRecord.OptionRecord.StrikePrice)) {
                            String priceStr = String.format("%.3f", priceRecord.OptionRecord.StrikePrice);
                            itemBean.priceList_available.add(priceStr);
                            firstStrikePrice = String.format("%.3f", priceRecord.OptionRecord.StrikePrice);
                        }
                    }
                    //恢复行权价之间的。
                    double firstValue = PbSTD.StringToDouble(firstStrikePrice);
                    for (String strikePrice : currentItemBean.priceList_total) {
                        double value = PbSTD.StringToDouble(strikePrice);
                        if ((isForward && firstValue < value) || ((!isForward) && firstValue > value)) {
                            currentItemBean.priceList_available.add(strikePrice);
                        }
                    }
                } else if (operator.contains("==")) {
                    // ==: both legs are offered every strike of the reference month, and the other
                    // leg takes the current strike.
                    while (priceIterator.hasNext()) {
                        PbStockRecord priceRecord = priceIterator.next();
                        String priceStr = String.format("%.3f", priceRecord.OptionRecord.StrikePrice);
                        itemBean.priceList_available.add(priceStr);
                    }
                    currentItemBean.priceList_available.addAll(itemBean.priceList_available);
                    firstStrikePrice = String.format("%.3f", currentRecord.OptionRecord.StrikePrice);
                } else if (operator.contains("!=")) {
                    // !=: the other leg is offered every strike except the current one. If it
                    // already holds a different strike it keeps it, and the current leg is offered
                    // every strike but that one. With no existing choice, the other leg takes the
                    // strike right after the current one in list order. Example with 2.400, 2.500,
                    // 2.600, current 2.500 and no choice yet: the current leg gets 2.400 and
                    // 2.500, and the other leg gets 2.400 and 2.600 and selects 2.600.
                    String currentStr = String.format("%.3f", currentRecord.OptionRecord.StrikePrice);
                    //其他项已选行权价非空且与当前行权价不同
                    boolean isContainsCurrentStr = false;
                    if (!refPriceStr.isEmpty()) {
                        if (!refPriceStr.equals(currentStr)) {
                            isContainsCurrentStr = true;
                        }
                    }
                    //为true时，下一个行权价作为其他项的选中行权价
                    boolean isPriceUsed = false;
                    while (priceIterator.hasNext()) {
                        PbStockRecord priceRecord = priceIterator.next();
                        String priceStr = String.format("%.3f", priceRecord.OptionRecord.StrikePrice);
                        // isPriceUsed is set by the record that matches the current strike, so the
                        // next record becomes the selection and is not offered to the current leg.
                        if (isPriceUsed) {
                            firstStrikePrice = priceStr;
                            isPriceUsed = false;
                        } else if ((isContainsCurrentStr && !refPriceStr.equals(priceStr)) || TextUtils.isEmpty(refPriceStr)) {
                            currentItemBean.priceList_available.add(priceStr);
                        }
                        if (priceRecord.OptionRecord.StrikePrice != currentRecord.OptionRecord.StrikePrice) {
                            itemBean.priceList_available.add(priceStr);
                        } else if (!isContainsCurrentStr) {
                            isPriceUsed = true;
                        } else {
                            firstStrikePrice = refPriceStr;  //保留其他项已选行权价
                        }
                    }
                }
            }
            //合约数据存在时
            if (filtedMonthList.size() > 0) {
                //恢复月份之间的。
                itemBean.monthList_available.clear();
                // The other leg is offered exactly the months that passed the month rule, labelled
                // as key % 10000 / 100 followed by 月.
                Set<Integer> monthList = filtedMonthList.keySet();
                for (Integer month : monthList) {
                    itemBean.monthList_available.add(month % 10000 / 100 + "月");
                }
                // The other leg's strike is applied before its month, both with a null underlying
                // record; the month label comes from refMonth chosen in the month phase.
                itemBean.setSelectedPrice(firstStrikePrice, false, null);
                itemBean.setSelectedMonth(refMonth % 10000 / 100 + "月", true, null);
                ret = true;
                break;
            }

        }
        return ret;
    }

    /**
     * Tests aRecord against bRecord, although bRecord is the first parameter. For 行权价 it compares
     * strike prices; for 月份 it compares StrikeDateNoDay % 100, the last two digits. Only the
     * symbols >, < and == are recognised, and any other symbol or type yields false.
     */
    private static boolean compare(PbStockRecord bRecord, PbStockRecord aRecord, String symbol, String type) {
        boolean ret = false;
        if ("行权价".equals(type)) {
            if (">".equals(symbol)) {
                if (aRecord.OptionRecord.StrikePrice > bRecord.OptionRecord.StrikePrice) {
                    ret = true;
                }
            } else if ("<".equals(symbol)) {
                if (aRecord.OptionRecord.StrikePrice < bRecord.OptionRecord.StrikePrice) {
                    ret = true;
                }
            } else if ("==".equals(symbol)) {
                if (aRecord.OptionRecord.StrikePrice == bRecord.OptionRecord.StrikePrice) {
                    ret = true;
                }
            }
        } else if ("月份".equals(type)) {
            int aMonth = aRecord.OptionRecord.StrikeDateNoDay % 100;
            int bMonth = bRecord.OptionRecord.StrikeDateNoDay % 100;
            if (">".equals(symbol)) {
                if (aMonth > bMonth) {
                    ret = true;
                }
            } else if ("<".equals(symbol)) {
                if (aMonth < bMonth) {
                    ret = true;
                }
            } else if ("==".equals(symbol)) {
                if (aMonth == bMonth) {
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * 同时订阅当前合约和列表中各合约的行情推送
     */
    public static void requestHqPush(final PbModuleObject moduleObject, final PbCodeInfo currentRecord, final ArrayList<PbStockRecord> calculateRecord) {
        // The work is wrapped in a MyTask handed to PbFrequencyControlUtils rather than run at
        // once, so the lambda reads calculateRecord's contents whenever it runs. calculateRecord
        // must be non-null; currentRecord may be null.
        PbFrequencyControlUtils.getInstance().addTaskAtIntervals(new PbFrequencyControlUtils.MyTask(8866, () -> {
            // Each contract becomes one JSON line, with key 2 holding the market id and key 3 the
            // contract id. The current record, when present, comes first.
            PbJSONArray subscribeTable = new PbJSONArray();
            if (currentRecord != null) {
                PbJSONObject oneLine = new PbJSONObject();
                oneLine.put("2", String.valueOf(currentRecord.MarketID),
                        false);
                oneLine.put("3", String.valueOf(currentRecord.ContractID),
                        false);
                subscribeTable.add(oneLine.getString());
            }
            for (int i = 0; i < calculateRecord.size(); i++) {
                PbStockRecord record = calculateRecord.get(i);
                PbJSONObject oneLine = new PbJSONObject();
                oneLine.put("2", String.valueOf(record.MarketID),
                        false);
                oneLine.put("3", String.valueOf(record.ContractID),
                        false);
                subscribeTable.add(oneLine.getString());
            }
            PbJSONObject subscribePack = new PbJSONObject();
            // The serialized line array is nested under key 1 to form the payload passed to
            // HQSubscribe.
            subscribePack.put("1", subscribeTable.getString(), true);

            String subInfo = subscribePack.toJSONString();
            // moduleObject.mModuleObj must be a PbHQService, or the cast throws.
            PbHQService hqModule = (PbHQService) moduleObject.mModuleObj;
            hqModule.HQSubscribe(902008, 902008, 0, subInfo);
        }, 0, false));
    }


    /**
     * Returns the handler of the listener registered for the top page id. When no listener is
     * registered, a new PbDefaultUIHandler is created on each call.
     */
    public static Handler getTopHandler() {
        Handler handler;
        int topId = PbUIManager.getInstance().getTopPageId();
        PbUIListener listener = PbUIManager.getInstance().getUIListener(topId);
        if (listener != null) {
            handler = listener.getHandler();
        } else {
            handler = new PbDefaultUIHandler();
        }
        return handler;
    }

    /**
     * Writes one record under the userStrategy key of the app preferences and overwrites any
     * earlier one. It writes only when the first leg is a system strategy; null beans and beans
     * without legs are ignored.
     */
    public static void saveUserStrategy(int bdIndex, PbStrategyBean strategyBean) {
        if (strategyBean == null || strategyBean.itemBeans.size() <= 0) {
            return;
        }
        if (!strategyBean.itemBeans.get(0).isSystemStrategy) {
            return;
        }
        JSONObject object = new JSONObject();
        object.put("bdIndex", bdIndex);
        object.put("strategyId", strategyBean.imageId);
        String wtNums = new String();
        // wtsl joins the leg quantities, each followed by a dash: quantities 2 and 4 give "2-4-".
        for (PbStrategyBean.PbStrategyItemBean bean : strategyBean.itemBeans) {
            wtNums += bean.wtNum + "-";
        }
        object.put("wtsl", wtNums);
        PbPreferenceEngine.getInstance().saveString(PbGlobalData.getInstance().getAppPreferenceName(),
                "userStrategy",
                object.toJSONString());
    }

    /**
     * Returns the JSON string written by saveUserStrategy, or an empty string when nothing has
     * been saved.
     */
    public static String getSavedStrategy() {
        return PbPreferenceEngine.getInstance().getString(PbGlobalData.getInstance().getAppPreferenceName(),
                "userStrategy",
                "");
    }

    /**
     * Parses the whole config again on every call. When imageId is non-empty, it returns the first
     * non-null bean with that imageId. Failing that, it returns the first non-null bean, and null
     * only when the list holds no beans.
     */
    public static PbStrategyBean getStrategyById(String imageId) {
        ArrayList<PbStrategyBean> strategyBeans = getStrategyConfigList();
        PbStrategyBean strategyBean = null;
        // Index 0 of the config list is a group separator whenever a group exists, so this can
        // return null.
        if (TextUtils.isEmpty(imageId) && strategyBeans.size() > 0) {
            return strategyBeans.get(0);
        }
        for (PbStrategyBean strategyBeanIt : strategyBeans) {
            // Group markers are null and are skipped.
            if (strategyBeanIt == null) {
                continue;
            }
            if (imageId.equals(strategyBeanIt.imageId)) {
                strategyBean = strategyBeanIt;
                break;
            }
        }

        if (strategyBean == null) {
            for (PbStrategyBean strategyBeanIt : strategyBeans) {
                if (strategyBeanIt != null) {
                    return strategyBeanIt;
                }
            }
        }
        return strategyBean;
    }

    /**
     * Colours des in three parts around the first occurrence of interval. The text before it gets
     * leftFrontColor, or no colour when that is null; the one character at that position gets
     * theme colour c_1_6; everything after gets rightFrontColor. Example: "12:34" with ":" gives
     * spans [0,2), [2,3) and [3,5). Only one character is treated as the separator.
     */
    public static SpannableString convertStringStyle(String des, String leftFrontColor, String rightFrontColor, String interval) {
        int i = des.indexOf(interval);
        SpannableString builder = new SpannableString(des);
        if (leftFrontColor != null) {
            ForegroundColorSpan redSpan = new ForegroundColorSpan(PbThemeManager.getInstance().getColorById(leftFrontColor));
            builder.setSpan(redSpan, 0, i, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_6"));
        builder.setSpan(whiteSpan, i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(PbThemeManager.getInstance().getColorById(rightFrontColor));
        builder.setSpan(blackSpan, i + 1, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 期权的Delta值
     */
    public static double getOptionDelta(PbStockRecord optionRecord, PbStockRecord stockRecord) {
        // Returns 0.0 when either record, or the part of it that is needed, is null. The spot
        // price comes from the first argument's HQRecord, while OptionCP, strike, expiry and
        // HisVolatility come from the second argument's OptionRecord.
        double optionDelta = 0.0;
        if ((optionRecord == null) || (stockRecord == null) || optionRecord.HQRecord == null || stockRecord.OptionRecord == null) {
            return optionDelta;
        }

        double stockPrice = optionRecord.HQRecord.getnLastPrice();

        // Scales the stored last price by PriceRate: a last price of 25000 with PriceRate 10000
        // gives 2.5.
        double stockPriceD = 1.0 * stockPrice / optionRecord.PriceRate;
        float optionStrikePriveF = stockRecord.OptionRecord.StrikePrice;
        // The remaining time in years, from today to StrikeDate, is passed to GetOptionDelta
        // together with PbViewTools.m_dRateWithoutRisk.
        double optionRemainTime = PbViewTools.getYearsDruationFromToday(stockRecord.OptionRecord.StrikeDate);
        optionDelta = PbFinanceModel.GetOptionDelta(stockRecord.OptionRecord.OptionCP,
                0,
                stockPriceD,
                optionStrikePriveF,
                stockRecord.OptionRecord.HisVolatility,
                PbViewTools.m_dRateWithoutRisk,
                optionRemainTime);
        return optionDelta;
    }
}
