/*
 * Wraps the quote controller singleton's local lookups and turns their results into records, lists
 * and maps for quote screens. Nearly every getter builds a PbHQArrayRetData, asks PbHQController
 * to fill it, and treats a negative m_result or a zero count as a miss before copying or returning
 * the first item or all items. getHQData is the central path: it merges cached quotation,
 * name-table, group, market and option base data into one PbStockRecord, and the option-list
 * methods reuse it for each contract. Shared state is the singleton itself, the per-market
 * name-table cache that setPbNameTableItemAllHqMarket fills and getNameTable reads, and the
 * firstTrend field. Pushed JSON answers are parsed into deal, K-line, trend, hot-list and
 * market-status data, and deal lists are then trimmed, labelled and reversed for display.
 */
package com.galrero.pbkit.hq;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbContractKey;
import com.galrero.hqunit.data.PbDealRecord;
import com.galrero.hqunit.data.PbFutureBaseInfoRecord;
import com.galrero.hqunit.data.PbGroupInfoRecord;
import com.galrero.hqunit.data.PbHQArrayRetData;
import com.galrero.hqunit.data.PbHQRecord;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbLocalAllOptionData;
import com.galrero.hqunit.data.PbMarketInfoRecord;
import com.galrero.hqunit.data.PbMarketStatusRecord;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbOptionBDGroupDetail;
import com.galrero.hqunit.data.PbOptionBDGroupRecord;
import com.galrero.hqunit.data.PbOptionFilterParam;
import com.galrero.hqunit.data.PbOptionRecord;
import com.galrero.hqunit.data.PbOptionTbaoParam;
import com.galrero.hqunit.data.PbStockBaseInfoExRecord;
import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.config.system.PbBankConfigBean;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.config.system.PbFuturesOptionConfigBean;
import com.galrero.pbkit.config.system.PbGoldConfigBean;
import com.galrero.pbkit.config.system.PbIndexOptionConfigBean;
import com.galrero.pbkit.config.system.PbOutsideDelayConfigBean;
import com.galrero.pbkit.config.system.PbSpotConfigBean;
import com.galrero.pbkit.config.system.PbStockConfigBean;
import com.galrero.pbkit.config.system.PbStockOptionConfigBean;
import com.galrero.uimanager.data.PbCJListData;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbHqBdListSort;
import com.galrero.uimanager.data.PbLogintMarkets;
import com.galrero.uimanager.data.PbOptionFilterCondition;
import com.galrero.uimanager.data.PbTaoLiMarketMenu;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * HQ预定义数据管理类
 */
public class PbHQDataManager {
    /**
     * Tag used by the error log in getHQData; the other log calls in this class pass their own
     * literal tags or none.
     */
    public static final String TAG = "PbHQDataManager";
    public static final int MAX_SAVE_MARKET_COUNT = 100;
    //静态实例
    public static PbHQDataManager sInstance;
    // 名称表Map
    public ConcurrentHashMap<Short, ConcurrentHashMap<String, PbNameTableItem>> nameTableMaps = new ConcurrentHashMap<>();
    /**
     * Holds the unaltered first minute point of a trend. getOriginalFirstTrend hands out this same
     * reference without copying, and it stays null until something assigns it.
     */
    public PbTrendRecord firstTrend;
    /**
     * These status codes are compared with PbMarketStatusRecord.m_market_status and with the
     * pushed "80" status in isMarketStatusChanged, where 2 to 5 count as the phases that follow
     * the opening auction.
     */
    public final static int PBF_MS_REST = 0;       // 休息时间
    public final static int PBF_MS_INITING = 1;    // 开盘集合竞价时间
    public final static int PBF_MS_INIT = 2;        // 交易时间
    public final static int PBF_MS_CLOSING = 3;    // 收盘集合竞价时间
    public final static int PBF_MS_CLOSED = 4;        // 已经收盘
    public final static int PBF_MS_PAUSED = 5;        // 停盘时间
    public final static int PBF_MS_ERROR = 6;        // 状态没取到时

    /**
     * 获取单例
     *
     * @return
     */
    public static final synchronized PbHQDataManager getInstance() {
        // Creating the instance lazily inside a synchronized static method gives concurrent first
        // callers one shared instance. Because sInstance is public, assigning it directly bypasses
        // this check.
        if (sInstance == null) {
            sInstance = new PbHQDataManager();
        }
        return sInstance;
    }

    /// =====================================================进行本地数据获取====================================================
    /**
     * 预定义函数 根据市场与合约代码获取详细资料<br>
     *
     * @param pRecord
     * @param marketId
     * @param strCode
     */
    public boolean getHQData(
            PbStockRecord pRecord, short marketId, String strCode, int nFlagAsBit) {
        // Becomes true either when a cached quotation is copied or when the fallback below
        // rebuilds the record. It then decides whether the option stage runs.
        boolean hqDataOK = false;
        // Rejects a market id of zero or below, an empty code, or a null record before any lookup
        // is made. In these cases pRecord is left untouched and false is returned.
        if (marketId <= 0 || TextUtils.isEmpty(strCode)) {
            return false;
        }
        if (pRecord == null) {
            return false;
        }
        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        // First source is the cached quotation for the contract. When one is found, copyData
        // copies the whole first record into pRecord and the fallback below is skipped.
        PbHQController.getInstance().HQGetQuotation(hqArrayRetData, marketId, strCode);
        int nDataCount = 0;
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }
        if (nDataCount > 0) {
            PbStockRecord pTempRecord = (PbStockRecord) hqArrayRetData.getDatas().get(0);
            if (pTempRecord != null) {
                pRecord.copyData(pTempRecord);
                hqDataOK = true;
            }
            pTempRecord = null;
            hqArrayRetData = null;
        }
        // Fallback when no quotation is cached. The identity fields are set on both pRecord and
        // its HQRecord, which is created if missing, so later code and the option stage can read
        // either one. The display attributes then come from the name-table item, if one exists.
        if (hqDataOK == false) {
            if (pRecord.HQRecord == null) {
                pRecord.HQRecord = new PbHQRecord();
            }
            pRecord.HQRecord.MarketID = marketId;
            pRecord.MarketID = marketId;
            pRecord.HQRecord.ContractID = strCode;
            pRecord.ContractID = strCode;
            PbNameTableItem pTempNameTableItem = PbHQDataManager.getInstance()
                    .getNameTableItem(marketId, strCode);
            if (pTempNameTableItem != null) {
                pRecord.PriceDecimal = pTempNameTableItem.PriceDecimal;
                pRecord.PriceRate = pTempNameTableItem.PriceRate;
                pRecord.VolUnit = pTempNameTableItem.VolUnit;
                pRecord.ContractName = pTempNameTableItem.ContractName;
                pRecord.GroupCode = pTempNameTableItem.GroupCode;
                pRecord.GroupFlag = pTempNameTableItem.GroupFlag;
                pRecord.GroupOffset = pTempNameTableItem.GroupOffset;
                pRecord.ExchContractID = pTempNameTableItem.ExchContractID;
                pRecord.Multiplier = pTempNameTableItem.Multiplier;
            }
            // The group lookup supplies the trading sessions. TradeFields is the number of
            // Start/End entries that memcpy copies, and the group's Flag overwrites the GroupFlag
            // taken from the name table just above.
            PbGroupInfoRecord pTempGroupInfoRecord = PbHQDataManager.getInstance()
                    .searchMarketGroupInfo(marketId, strCode);
            PbMarketInfoRecord pMarketInfoRecord = PbHQDataManager.getInstance()
                    .getMarketInfoByMarket(marketId);
            // MarketCode is copied only when the market-info lookup returns a record; that lookup
            // returns an empty record on a miss rather than null.
            if (pMarketInfoRecord != null) {
                pRecord.MarketCode = pMarketInfoRecord.Code;
            }
            if (pTempGroupInfoRecord != null) {
                pRecord.TradeFields = pTempGroupInfoRecord.TradeFields;
                PbSTD.memcpy(pRecord.Start, pTempGroupInfoRecord.Start, pRecord.TradeFields);
                PbSTD.memcpy(pRecord.End, pTempGroupInfoRecord.End, pRecord.TradeFields);
                pRecord.GroupFlag = pTempGroupInfoRecord.Flag;
                pRecord.FlagAskBid = (short) pTempGroupInfoRecord.FlagAskBid;
                pTempGroupInfoRecord = null;
            } else {
                // This branch only logs the miss. The record keeps whatever name-table data it
                // got, and the method still reports success on the next line.
                PbLog.e(TAG, "ERROR: MarketInfo.search failed,marketId=" + pRecord.MarketID
                    + ",code=" + pRecord.ContractID);
            }
            // 以名称表和分组信息补全后同样视为获取成功
            hqDataOK = true;
        }

        // The option stage runs only after success and only when nFlagAsBit is not negative, so a
        // caller that passes -1 skips option base data entirely.
        if (hqDataOK == true && nFlagAsBit >= 0) {
            boolean isStockOption = PbDataTools.isStockQiQuan(marketId);
            // Outside stock-option markets, a zero flag means no flag was given. It is resolved
            // from pRecord.GroupFlag when that is positive, otherwise from a second group lookup.
            // The resolved value then drives the two option-market checks below.
            if (!isStockOption && nFlagAsBit == 0) {
                // 未指定分组标志时，取合约自身或所在分组的标志
                if (pRecord.GroupFlag > 0) {
                    nFlagAsBit = pRecord.GroupFlag;
                } else {
                    PbGroupInfoRecord groupInfoRecord = PbHQDataManager.getInstance()
                            .searchMarketGroupInfo(marketId, strCode);
                    if (groupInfoRecord != null) {
                        nFlagAsBit = groupInfoRecord.Flag;
                    }
                }
            }
            // Stock-option markets always take the option stage. Other markets take it only when
            // isStockQHQiQuan or isStockGZQiQuan accepts the market id together with the resolved
            // flag.
            if (isStockOption
                || PbDataTools.isStockQHQiQuan(marketId, nFlagAsBit)
                || PbDataTools.isStockGZQiQuan(marketId, nFlagAsBit)) {
                hqArrayRetData = new PbHQArrayRetData();
                PbHQController.getInstance().HQGetOptionBaseData(hqArrayRetData, marketId, strCode);
                nDataCount = 0;
                if (hqArrayRetData.m_result >= 0) {
                    nDataCount = hqArrayRetData.getDataCount();
                }
                if (nDataCount > 0) {
                    PbLocalAllOptionData pAllOption = (PbLocalAllOptionData) hqArrayRetData
                            .getDatas().get(0);
                    if (pRecord.OptionRecord == null) {
                        pRecord.OptionRecord = new PbOptionRecord();
                    }
                    // The option attributes are copied every time the lookup succeeds. The three
                    // prices below are taken from option base data only where the quotation still
                    // holds the -999999999 no-value marker, so a real quoted price is left as it
                    // is.
                    pRecord.OptionRecord.copyData(pAllOption.optionData);
                    if (pRecord.HQRecord.nLastClose == -999999999) {
                        pRecord.HQRecord.nLastClose = pAllOption.nLastClose;
                    }
                    if (pRecord.HQRecord.nLastClear == -999999999) {
                        pRecord.HQRecord.nLastClear = pAllOption.nLastClear;
                    }
                    if (pRecord.HQRecord.nLastPrice == -999999999) {
                        pRecord.HQRecord.nLastPrice = pAllOption.nLastPrice;
                    }
                }
            }
        }
        return hqDataOK;
    }

    /**
     * Returns the option underlyings for a market type from HQGetOptionAllBDList, or an empty list
     * when the call fails. Type 1 is reordered by the user's sort list and returns early, type 2
     * is returned as fetched, and every other type has duplicate names made distinct.
     */
    public ArrayList<PbOptionBDGroupDetail> getBiaoDiList(int marketType) {
        ArrayList<PbOptionBDGroupDetail> arrayList = new ArrayList<>();
        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetOptionAllBDList(hqArrayRetData, marketType);
        if (hqArrayRetData.m_result < 0) {
            return arrayList;
        }
        int nDataCount = hqArrayRetData.getDataCount();
        if (nDataCount > 0) {
            arrayList = hqArrayRetData.getDatas();
        }
        // 按自定义排序列表重排标的，未在排序列表中的追加到后面
        if (marketType == 1) {
            PbGlobalData global = PbGlobalData.getInstance();
            ArrayList<PbHqBdListSort> bdlist = global.getHqBDList();
            if (bdlist != null && bdlist.size() > 0) {
                // Reorders by the user sort list. Example: sort list [B, A] and data [A, C, B]
                // give sortList [B, A], and the leftover C is appended, giving [B, A, C]. Each
                // matched item takes its display name from the sort entry, and the break lets each
                // sort entry claim at most one item.
                ArrayList<PbOptionBDGroupDetail> sortList = new ArrayList<>();
                for (int i = 0; i < bdlist.size(); i++) {
                    PbHqBdListSort sort = bdlist.get(i);
                    for (int j = 0; j < arrayList.size(); j++) {
                        PbOptionBDGroupDetail lo = arrayList.get(j);
                        if (PbSTD.StringToInt(sort.getMarket()) == lo.m_item.marketId
                            && TextUtils.equals(sort.getCode(), lo.m_item.code)) {
                            lo.m_item.optionBDName = sort.getName();
                            sortList.add(lo);
                            arrayList.remove(lo);
                            break;
                        }
                    }
                }
                if (arrayList != null && arrayList.size() > 0) {
                    for (int m = 0; m < arrayList.size(); m++) {
                        PbOptionBDGroupDetail mp = arrayList.get(m);
                        sortList.add(mp);
                    }
                }
                arrayList = sortList;
            }

            return arrayList;
        }
        // Every pair with equal names gets a suffix based on its own option market: (沪) when
        // isMarketIdSHGPQQ accepts the id, (深) when isMarketIdSZGPQQ accepts it, otherwise the
        // code in parentheses. Example: two entries named X, one in each of those markets, become
        // X(沪) and X(深). Names are compared as they stand at each step, so an entry that has
        // already been renamed is compared by its new name.
        if (marketType != 2) {
            // 同名标的加上市场或代码后缀以便区分
            for (int bdIndex = 0; bdIndex < arrayList.size(); bdIndex++) {
                for (int cIndex = arrayList.size() - 1; cIndex > bdIndex; cIndex--) {
                    if (arrayList.get(cIndex).m_item.optionBDName
                            .equals(arrayList.get(bdIndex).m_item.optionBDName)) {
                        String bdName = arrayList.get(bdIndex).m_item.optionBDName;
                        if (PbDataTools.isMarketIdSHGPQQ(arrayList.get(cIndex).m_item.optionmarketId)) {
                            arrayList.get(cIndex).m_item.optionBDName = bdName + "(沪)";
                        } else if (PbDataTools.isMarketIdSZGPQQ(arrayList.get(cIndex).m_item.optionmarketId)) {
                            arrayList.get(cIndex).m_item.optionBDName = bdName + "(深)";
                        } else {
                            arrayList.get(cIndex).m_item.optionBDName = bdName + '(' + arrayList.get(cIndex).m_item.code + ')';
                        }
                        if (PbDataTools.isMarketIdSHGPQQ(arrayList.get(bdIndex).m_item.optionmarketId)) {
                            arrayList.get(bdIndex).m_item.optionBDName = bdName + "(沪)";
                        } else if (PbDataTools.isMarketIdSZGPQQ(arrayList.get(bdIndex).m_item.optionmarketId)) {
                            arrayList.get(bdIndex).m_item.optionBDName = bdName + "(深)";
                        } else {
                            arrayList.get(bdIndex).m_item.optionBDName = bdName + '(' + arrayList.get(bdIndex).m_item.code + ')';
                        }
                    }
                }
            }
        }

        return arrayList;
    }

    /**
     * Collects the underlyings of every supported login type. Type "6" fetches list type 1. Type
     * "8" fetches type 4 only when the index-option config lists markets, and type 2 only when the
     * commodity-option config does. A repeated login type fetches again and replaces the earlier
     * list.
     */
    public ArrayList<PbOptionBDGroupDetail> getALLSupportTypeBiaoDiList() {
        ArrayList<PbOptionBDGroupDetail> biaoDiList = new ArrayList<>();
        ArrayList<PbOptionBDGroupDetail> commodityList = null;
        ArrayList<PbOptionBDGroupDetail> indexList = null;
        ArrayList<PbOptionBDGroupDetail> stockList = null;

        ArrayList<PbLogintMarkets> hqMarketList = PbGlobalData.getInstance().getSupportLoginType();
        for (int i = 0; i < hqMarketList.size(); i++) {
            PbLogintMarkets logintMarkets = hqMarketList.get(i);
            if (logintMarkets.getSupportHQType().equalsIgnoreCase("6")) {
                stockList = PbHQDataManager.getInstance().getBiaoDiList(1);
            } else if (logintMarkets.getSupportHQType().equalsIgnoreCase("8")) {
                ArrayList<String> indexMarketList = PbIndexOptionConfigBean.getInstance().getMarketList();
                if (indexMarketList != null && indexMarketList.size() > 0) {
                    indexList = PbHQDataManager.getInstance().getBiaoDiList(4);
                }
                ArrayList<String> commodityMarketList = PbFuturesOptionConfigBean.getInstance().getMarketList();
                if (commodityMarketList != null && commodityMarketList.size() > 0) {
                    commodityList = PbHQDataManager.getInstance().getBiaoDiList(2);
                }
            }
        }
        // The result is always ordered commodity, then index, then stock, whatever order the login
        // types arrive in; null or empty lists are skipped.
        if (commodityList != null && commodityList.size() > 0) {
            biaoDiList.addAll(commodityList);
        }
        if (indexList != null && indexList.size() > 0) {
            biaoDiList.addAll(indexList);
        }
        if (stockList != null && stockList.size() > 0) {
            biaoDiList.addAll(stockList);
        }
        return biaoDiList;
    }

    /**
     * Returns the expiry dates, as strings, of the first underlying group whose marketId equals
     * optionMarketId. m_date_code_amount bounds how many date items are read, and a failed call or
     * no matching group gives an empty list.
     */
    public ArrayList<String> getDateArray(String optionCode, short optionMarketId, int marketType) {
        ArrayList<String> dateList = new ArrayList<>();
        ArrayList<String> arrayList = new ArrayList<>();
        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetOptionAllBDList(hqArrayRetData, marketType);
        if (hqArrayRetData.m_result < 0) {
            return dateList;
        }
        int nDataCount = hqArrayRetData.getDataCount();
        if (nDataCount > 0) {
            ArrayList<PbOptionBDGroupDetail> optionBDGroupDetails = hqArrayRetData.getDatas();
            for (int i = 0; i < optionBDGroupDetails.size(); i++) {
                PbOptionBDGroupDetail groupDetail = optionBDGroupDetails.get(i);
                if (groupDetail != null && groupDetail.m_item.marketId == optionMarketId) {
                    for (int m = 0; m < groupDetail.m_date_code_amount; m++) {
                        dateList.add(PbSTD.IntToString(groupDetail.m_optionDateItems.get(m).Date));
                    }
                    break;
                }
            }
        }
        return dateList;
    }

    /**
     * 获取所有合约的到期日(包含天数)
     */
    public ArrayList<String> getDateArrayWithDay(String optionCode, short optionbMrketId) {
        ArrayList<String> dateList = new ArrayList<>();
        // nContractType 1 keeps options of every underlying. It becomes 0 when a code is given,
        // and then only options whose StockCode matches ignoring case and whose StockMarket equals
        // the given market are kept.
        int nContractType = 1;
        if (optionCode != null && optionCode.isEmpty() == false) {
            nContractType = 0;
        }
        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetOptionArray(
                hqArrayRetData, optionbMrketId, optionCode, 0, 0);
        int nDataCount = 0;
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }
        if (nDataCount <= 0) {
            return dateList;
        }
        ArrayList<PbLocalAllOptionData> dataItems = hqArrayRetData.getDatas();
        for (int i = 0; i < dataItems.size(); i++) {
            PbLocalAllOptionData dataItem = dataItems.get(i);
            PbOptionRecord opt = dataItem.optionData;
            //到期日可以精确到天上的才返回过来
            if (opt != null && opt.StrikeDateNoDay != 0) {
                String dateTime = String.valueOf(opt.StrikeDate);
                boolean bFind = true;

                if (nContractType == 0) {
                    bFind = optionCode.equalsIgnoreCase(dataItem.optionData.StockCode)
                            && optionbMrketId == dataItem.optionData.StockMarket;
                }
                // Insertion keeps the list ascending and free of duplicates: a new date goes
                // before the first entry that is not smaller, or at the end. Example: strike dates
                // arriving as 30, 10, 20 end up as 10, 20, 30. The contains check compares the
                // date strings, so each distinct StrikeDate appears once.
                if (bFind && (dateTime != null) && !dateList.contains(dateTime)) {
                    boolean hasInsert = false;
                    // 按日期升序插入
                    for (int n = 0; n < dateList.size(); n++) {
                        int nStrikeDate = PbSTD.StringToInt(dateTime);
                        int nTempStrikeDate = PbSTD.StringToInt(dateList.get(n));
                        if (nStrikeDate <= nTempStrikeDate) {
                            dateList.add(n, dateTime);
                            hasInsert = true;
                            break;
                        }
                    }

                    if (!hasInsert) {
                        dateList.add(dateTime);
                    }
                }
            }
        }
        return dateList;
    }

    /**
     * Returns the underlyings of an option market type as PbCodeInfo in the user's custom order. A
     * failed call gives an empty list, and null records are skipped during conversion.
     */
    public ArrayList<PbCodeInfo> getBiaoDiListWithDeal(int nOptionMarketType) {
        ArrayList<PbCodeInfo> result = new ArrayList<>();
        ArrayList<PbOptionBDGroupRecord> list;
        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetOptionBDList(hqArrayRetData, nOptionMarketType);
        if (hqArrayRetData.m_result < 0) {
            return result;
        }
        list = hqArrayRetData.getDatas();

        //--------转换成PbCodeInfo列表
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                PbOptionBDGroupRecord mRecord = list.get(i);
                if (mRecord != null) {
                    PbCodeInfo info = new PbCodeInfo(mRecord.marketId,
                        mRecord.code, (short) 0, mRecord.optionBDName);
                    result.add(info);
                }
            }
        }
        // 获取自定义排序列表，并进行排序
        ArrayList<PbHqBdListSort> mSorts = PbGlobalData.getInstance().getHqBDList();
        // Uses the same sort-then-append scheme as getBiaoDiList type 1, except that the matched
        // name is written into ContractName. Nothing is reordered when the converted list or the
        // sort list is empty.
        if (result.size() > 0 && mSorts != null && mSorts.size() > 0) {
            ArrayList<PbCodeInfo> sortList = new ArrayList<>();
            for (int m = 0; m < mSorts.size(); m++) {
                PbHqBdListSort sort = mSorts.get(m);
                for (int v = 0; v < result.size(); v++) {
                    PbCodeInfo info = result.get(v);
                    if (PbSTD.StringToInt(sort.getMarket()) == info.MarketID
                            && TextUtils.equals(sort.getCode(), info.ContractID)) {
                        info.ContractName = sort.getName();
                        sortList.add(info);
                        result.remove(info);
                        break;
                    }
                }
            }
            if (result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    PbCodeInfo md = result.get(i);
                    sortList.add(md);
                }
            }
            result = sortList;
        }
        return result;
    }

    /**
     * 获取对应的期权列表
     *
     * @param code
     * @param marketId
     * @param contractType
     * @param optionType
     * @return
     */
    public ArrayList<PbStockRecord> getOptionListWithHQ(String code, short marketId, int contractType, int optionType) {
        // Queries the options and runs a full getHQData for each hit. The new record's own
        // GroupFlag is passed as the flag argument, so the option stage there follows that field's
        // initial value. A failed query gives an empty list.
        ArrayList<PbStockRecord> result = new ArrayList<>();

        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetOptionArray(hqArrayRetData, marketId, code, contractType, optionType);
        int nDataCount = 0;
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }
        if (nDataCount > 0) {
            ArrayList<PbLocalAllOptionData> dataItems = hqArrayRetData.getDatas();
            for (int i = 0; i < dataItems.size(); i++) {
                PbStockRecord record = new PbStockRecord();
                record.MarketID = dataItems.get(i).optionData.MarketID;
                record.ContractID = dataItems.get(i).optionData.ContractID;
                // The result of getHQData is not checked, so each option is added even if the
                // lookup returned false; such a record carries only its MarketID and ContractID.
                getHQData(record, record.MarketID, record.ContractID, record.GroupFlag);
                result.add(record);
            }
        }

        return result;
    }

    /**
     * 获取期权合约，按到期日分组，每组按给定规则排序
     *
     * @param code       标的合约代码，为空或"All"时不按标的筛选
     * @param marketId   标的市场ID
     * @param nDate      到期日筛选，0 表示不筛选
     * @param optionType 认购认沽类型，-1 表示全部
     * @param multiplier 合约乘数筛选，-1 表示全部
     * @param comparator 每组内的排序规则
     * @return
     */
    public TreeMap<Integer, ArrayList<PbStockRecord>> getOptionMap(String code, short marketId, int nDate, int optionType,
            int multiplier, Comparator comparator) {
        // Keys are compared by integer subtraction, so iteration runs from the earliest strike
        // date. Each bucket holds records in arrival order until the final sort.
        TreeMap<Integer, ArrayList<PbStockRecord>> optionMap = new TreeMap<>(
                (first, second) -> first.intValue() - second.intValue());
        ArrayList<PbStockRecord> records = getOptionListWithHQ(code, marketId, nDate, optionType);
        for (int i = 0; i < records.size(); i++) {
            PbStockRecord record = records.get(i);
            // Filters run in this order: multiplier (-1 keeps all), StrikeDateNoDay against nDate
            // (0 keeps all), missing option data (always dropped), OptionCP against optionType (-1
            // keeps all), and finally underlying market and code unless code is empty or "All".
            // Buckets are keyed by StrikeDate, not StrikeDateNoDay.
            if (multiplier != -1 && multiplier != record.Multiplier) {
                continue;
            }
            PbOptionRecord option = record.OptionRecord;
            if (nDate != 0 && (option == null || option.StrikeDateNoDay != nDate)) {
                continue;
            }
            if (option == null || (option.OptionCP != optionType && optionType != -1)) {
                continue;
            }
            if (code != null && code.length() != 0 && !code.equalsIgnoreCase("All")) {
                if (option.StockMarket != marketId || !code.equals(option.StockCode)) {
                    continue;
                }
            }
            ArrayList<PbStockRecord> dateList = optionMap.get(option.StrikeDate);
            if (dateList == null) {
                dateList = new ArrayList<>();
                optionMap.put(option.StrikeDate, dateList);
            }
            dateList.add(record);
        }
        // Each date bucket is sorted in place with the caller's comparator, for example
        // PriceComparator, so the order inside a date is the caller's choice while the order of
        // dates comes from the map.
        for (Integer key : optionMap.keySet()) {
            Collections.sort(optionMap.get(key), comparator);
        }
        return optionMap;
    }

    /**
     * Returns only market and code for each option from HQGetOptionArray, with no quotation
     * lookup. The byte optionType is widened to int for the call.
     */
    public ArrayList<PbCodeInfo> getOptionList(String stockCode, short stockMarketId, int contractType, byte optionType) {
        ArrayList<PbCodeInfo> result = new ArrayList<>();
        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetOptionArray(hqArrayRetData, stockMarketId, stockCode, contractType, optionType);
        int nDataCount = 0;
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }
        if (nDataCount > 0) {
            ArrayList<PbLocalAllOptionData> dataItems = hqArrayRetData.getDatas();
            for (int i = 0; i < dataItems.size(); i++) {
                PbCodeInfo record = new PbCodeInfo();
                record.MarketID = dataItems.get(i).optionData.MarketID;
                record.ContractID = dataItems.get(i).optionData.ContractID;
                result.add(record);
            }
        }
        return result;
    }

    /**
     * 体现筛选功能的获取合约
     *
     * @return
     */
    public ArrayList<PbCodeInfo> getOptionList(PbOptionFilterCondition condition) {
        ArrayList<PbCodeInfo> result = new ArrayList<>();
        if (condition == null) {
            return result;
        }
        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        // Builds the filter from the condition. The int cast truncates ZDF toward zero, so 3.7
        // becomes 3 and -2.9 becomes -2. The seventh argument is fixed at 0, and a null condition
        // never reaches this point.
        PbOptionFilterParam filter = new PbOptionFilterParam(
                condition.MarketID,
                condition.ContractID,
                condition.FilterPeriod,
                (int) condition.ZDF,
                condition.LeverId,
                condition.Vitality,
                0,
                condition.optionType,
                condition.sortType
        );
        PbHQController.getInstance().HQGetOptionArray(hqArrayRetData, filter);
        int nDataCount = 0;
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }
        if (nDataCount > 0) {
            ArrayList<PbLocalAllOptionData> dataItems = hqArrayRetData.getDatas();
            for (int i = 0; i < dataItems.size(); i++) {
                PbCodeInfo record = new PbCodeInfo();
                record.MarketID = dataItems.get(i).optionData.MarketID;
                record.ContractID = dataItems.get(i).optionData.ContractID;
                result.add(record);
            }
        }
        return result;
    }

    /**
     * 体现筛选功能的获取合约 -- >行情
     *
     * @return
     */
    public ArrayList<PbStockRecord> getOptionListWithHQ(PbOptionFilterCondition condition) {
        // Runs the same filtered query as getOptionList(condition), but each hit goes through
        // getHQData the way getOptionListWithHQ(code, ...) does, so the records carry quotation
        // and option data.
        ArrayList<PbStockRecord> result = new ArrayList<>();
        if (condition == null) {
            return result;
        }
        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbOptionFilterParam filter = new PbOptionFilterParam(condition.MarketID, condition.ContractID,
                condition.FilterPeriod, (int) condition.ZDF, condition.LeverId, condition.Vitality,
                0, condition.optionType, condition.sortType);
        PbHQController.getInstance().HQGetOptionArray(hqArrayRetData, filter);
        int nDataCount = 0;
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }
        if (nDataCount > 0) {
            ArrayList<PbLocalAllOptionData> dataItems = hqArrayRetData.getDatas();
            for (int i = 0; i < dataItems.size(); i++) {
                PbStockRecord record = new PbStockRecord();
                record.MarketID = dataItems.get(i).optionData.MarketID;
                record.ContractID = dataItems.get(i).optionData.ContractID;
                getHQData(record, record.MarketID, record.ContractID, record.GroupFlag);
                result.add(record);
            }
        }

        return result;
    }

    /**
     * 按 PbOptionTbaoParam 条件获取期权合约
     *
     * @param marketId
     * @param contractCode
     * @param lever
     * @param vitality
     * @param contractType
     * @param optionType
     * @return
     */
    public ArrayList<PbCodeInfo> getOptionListTbao(short marketId, String contractCode, int lever, int vitality, int contractType, int optionType) {
        // Passes all six arguments to the controller in a PbOptionTbaoParam and returns only
        // market and code for each hit. A failed query gives an empty list.
        ArrayList<PbCodeInfo> result = new ArrayList<>();

        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbOptionTbaoParam tbaoParam = new PbOptionTbaoParam(marketId, contractCode, lever, vitality, contractType, optionType);
        PbHQController.getInstance().HQGetOptionArray(hqArrayRetData, tbaoParam);
        int nDataCount = 0;
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }
        if (nDataCount > 0) {
            ArrayList<PbLocalAllOptionData> dataItems = hqArrayRetData.getDatas();

            for (int i = 0; i < dataItems.size(); i++) {
                PbCodeInfo record = new PbCodeInfo();
                record.MarketID = dataItems.get(i).optionData.MarketID;
                record.ContractID = dataItems.get(i).optionData.ContractID;
                result.add(record);
            }
        }

        return result;
    }

    /**
     * 获取期权合约列表
     *
     * @param optCode    合约代码
     * @param marketId   市场ID
     * @param dateNum    日期类型
     * @param optionCP   认购认沽类型
     * @param multiplier 合约乘数(未参与筛选)
     * @return
     */
    public ArrayList<PbCodeInfo> getOptionListFilterMultiplier(String optCode, short marketId, int dateNum, byte optionCP, int multiplier) {
        // Passes dateNum in the contract-type position and optionCP as the option type, and
        // returns only market and code for each hit.
        ArrayList<PbCodeInfo> result = new ArrayList<>();

        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetOptionArray(hqArrayRetData, marketId, optCode, dateNum, optionCP);
        int nDataCount = 0;
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }
        if (nDataCount > 0) {
            ArrayList<PbLocalAllOptionData> dataItems = hqArrayRetData.getDatas();

            for (int i = 0; i < dataItems.size(); i++) {
                PbCodeInfo record = new PbCodeInfo();
                record.MarketID = dataItems.get(i).optionData.MarketID;
                record.ContractID = dataItems.get(i).optionData.ContractID;
                result.add(record);
            }
        }
        return result;
    }

    /**
     * 获取期权合约列表
     *
     * @param optCode    合约代码
     * @param marketId   市场ID
     * @param dateNum    日期类型
     * @param optionCP   认购认沽类型
     * @param multiplier 合约乘数(未参与筛选)
     * @return
     */
    public ArrayList<PbCodeInfo> getOptionListFormMultiplier(String optCode, short marketId, int dateNum, byte optionCP, int multiplier) {
        // Runs the same query and conversion as getOptionListFilterMultiplier, so both methods
        // return the same list for the same arguments.
        ArrayList<PbCodeInfo> result = new ArrayList<>();

        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetOptionArray(hqArrayRetData, marketId, optCode, dateNum, optionCP);
        int nDataCount = 0;
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }
        if (nDataCount > 0) {
            ArrayList<PbLocalAllOptionData> dataItems = hqArrayRetData.getDatas();

            for (int i = 0; i < dataItems.size(); i++) {
                PbCodeInfo record = new PbCodeInfo();
                record.MarketID = dataItems.get(i).optionData.MarketID;
                record.ContractID = dataItems.get(i).optionData.ContractID;
                result.add(record);
            }
        }
        result.size();

        return result;
    }

    // ================================= 排序规则 =================================

    /**
     * 乘数为10000的合约排在前面，同类合约按行权价排序
     */
    public static class PriceComparator implements Comparator {
        /**
         * Puts contracts with a Multiplier of exactly 10000 before all others. Within either
         * group, contracts are ordered by StrikePrice difference cast to int. Example: a 10000
         * contract sorts before a 10265 contract whatever their strike prices.
         */
        @Override
        public int compare(Object object1, Object object2) {
            PbStockRecord r1 = (PbStockRecord) object1;
            PbStockRecord r2 = (PbStockRecord) object2;

            if (r1.Multiplier == 10000 && r2.Multiplier != 10000) {
                return -1;
            } else if (r1.Multiplier != 10000 && r2.Multiplier == 10000) {
                return 1;
            } else if (r1.Multiplier == 10000 && r2.Multiplier == 10000) {
                return (int) (r1.OptionRecord.StrikePrice - r2.OptionRecord.StrikePrice);
            } else if (r1.Multiplier != 10000 && r2.Multiplier != 10000) {
                return (int) (r1.OptionRecord.StrikePrice - r2.OptionRecord.StrikePrice);
            }

            return 0;
        }
    }

    /// ==========================================-转换函数-===============================================
    public ArrayList<PbCodeInfo> getStockListByOptionList(ArrayList<PbCodeInfo> contracts) {
        // Maps option contracts to their underlyings with one batched HQGetOptionBDArray call. The
        // output is built from whatever keys the controller returns, with the market id cast to
        // short. A null input or a failed call gives an empty list.
        ArrayList<PbCodeInfo> stockContracts = new ArrayList<>();
        if (contracts != null) {
            ArrayList<PbContractKey> optionContracts = new ArrayList<>(contracts.size());
            for (int i = 0; i < contracts.size(); i++) {
                PbContractKey optionKey = new PbContractKey();
                optionKey.m_market_id = contracts.get(i).MarketID;
                optionKey.m_code = contracts.get(i).ContractID;
                optionContracts.add(optionKey);
            }

            //结果校验
            PbHQArrayRetData resultData = new PbHQArrayRetData();
            PbHQController.getInstance().HQGetOptionBDArray(resultData, optionContracts, optionContracts.size());
            int nDataCount = 0;
            if (resultData.m_result >= 0) {
                nDataCount = resultData.getDataCount();
            }
            if (nDataCount > 0) {
                ArrayList<PbContractKey> stockKeyList = resultData.getDatas();
                if (stockKeyList != null) {
                    int stocksize = stockKeyList.size();
                    for (int a = 0; a < stocksize; a++) {
                        PbContractKey stockKey = stockKeyList.get(a);
                        PbCodeInfo code = new PbCodeInfo();
                        code.ContractID = stockKey.m_code;
                        code.MarketID = (short) stockKey.m_market_id;
                        stockContracts.add(code);
                    }
                }
            }
        }

        return stockContracts;
    }

    /**
     * Builds the name-table cache for every numeric market that the login support entry of sType
     * lists. It returns without changes when that entry or its market list is missing or empty.
     */
    public void setPbNameTableItemAllHqMarket(String sType) {
        PbGlobalData globalData = PbGlobalData.getInstance();
        PbLogintMarkets loginMarkets = globalData.getHQSupport(sType);
        if (loginMarkets == null) {
            return;
        }
        ArrayList<String> marketList = loginMarkets.getMarkets();
        if (marketList == null || marketList.size() < 1) {
            return;
        }
        for (int i = 0; i < marketList.size(); i++) {
            String strMarket = marketList.get(i);
            // Non-numeric market strings are skipped. Numeric ones are parsed and cast to short,
            // which is the key type of nameTableMaps.
            if (PbViewTools.isNumeric(strMarket)) {
                short marketId = (short) PbSTD.StringToInt(strMarket);
                // 按合约代码(为空时用交易所代码)建立该市场的名称表
                ArrayList<PbNameTableItem> list = getNameTableArrayByCode(marketId, null);
                ConcurrentHashMap<String, PbNameTableItem> map = new ConcurrentHashMap<>();
                if (list != null && list.size() > 0) {
                    int size = list.size();
                    for (int m = 0; m < size; m++) {
                        PbNameTableItem item = list.get(m);
                        String code = item.ContractID;
                        String exCode = item.ExchContractID;
                        // Keys each item by ContractID, or by ExchContractID when ContractID is
                        // empty. Items with both empty are left out, and a later item with the
                        // same key replaces an earlier one.
                        if (!TextUtils.isEmpty(code)) {
                            map.put(code, item);
                        } else if (!TextUtils.isEmpty(exCode)) {
                            map.put(exCode, item);
                        }
                    }
                }
                // Only a non-empty map is stored. A market that yields no codes therefore keeps
                // any map it had before, while a non-empty map replaces the market's previous map
                // as a whole.
                if (nameTableMaps != null && map != null && map.size() > 0) {
                    nameTableMaps.put(marketId, map);
                }
            }
        }
    }

    /**
     * 获取配置里所有需要订阅的市场,并去重
     */
    public ArrayList<String> getAllMarketList() {
        // Gathers the markets of every supported HQ type from its config bean and appends them in
        // the order shown. Null or empty config lists add nothing.
        ArrayList<String> marketList = new ArrayList<>();
        PbGlobalData globalData = PbGlobalData.getInstance();
        // 期货
        if (globalData.isHQSupport("8")) {
            ArrayList<String> markets = PbFuturesConfigBean.getInstance().getMarketList();
            if (markets != null && markets.size() > 0) {
                marketList.addAll(markets);
            }
        }
        // 商品期权
        if (globalData.isHQSupport("8")) {
            ArrayList<String> markets = PbFuturesOptionConfigBean.getInstance().getMarketList();
            if (markets != null && markets.size() > 0) {
                marketList.addAll(markets);
            }
        }
        // 指数期权
        if (globalData.isHQSupport("8")) {
            ArrayList<String> markets = PbIndexOptionConfigBean.getInstance().getMarketList();
            if (markets != null && markets.size() > 0) {
                marketList.addAll(markets);
            }
        }
        // 现货
        if (globalData.isHQSupport("10")) {
            ArrayList<String> markets = PbSpotConfigBean.getInstance().getMarketList();
            if (markets != null && markets.size() > 0) {
                marketList.addAll(markets);
            }
        }
        //延时行情
        if (globalData.isHQSupport("9")) {
            String pbServerId = "";
            if (TextUtils.isEmpty(pbServerId)) {
                ArrayList<String> markets = PbOutsideDelayConfigBean.getInstance().getMarketList();
                if (markets != null && markets.size() > 0) {
                    marketList.addAll(markets);
                }
            }
        }
        //股票期权
        if (globalData.isHQSupport("6")) {
            ArrayList<String> list = PbStockOptionConfigBean.getInstance().getQQHQMarketFromMainCfg();
            if (list != null && list.size() > 0) {
                marketList.addAll(list);
                // The fixed ids 1000 and 1001 are added only when the stock-option main config
                // returns a non-empty list.
                marketList.add(String.valueOf(1000));
                marketList.add(String.valueOf(1001));
            }
        }
        //股票
        if (globalData.isHQSupport("0")) {
            //HQ 自己的市场
            ArrayList<String> list = PbStockConfigBean.getInstance().getGPHQMarketFromMainCfg();
            if (list != null && list.size() > 0) {
                marketList.addAll(list);
                // When the stock main config list is non-empty, the fixed id 20000 is added,
                // followed by the MarketID of every entry in the two code arrays of
                // PbStockConfigBean.
                marketList.add(String.valueOf(20000));
                ArrayList<PbCodeInfo> pCodeInfoArray = new ArrayList<>();
                pCodeInfoArray.addAll(PbStockConfigBean.getInstance().getGNZhiGZQHArray());
                pCodeInfoArray.addAll(PbStockConfigBean.getInstance().getGuZhiQQArray());
                for (int i = 0; i < pCodeInfoArray.size(); i++) {
                    PbCodeInfo pinfo = pCodeInfoArray.get(i);
                    marketList.add(String.valueOf(pinfo.MarketID));
                }
            }
        }
        // 贵金属
        if (globalData.isHQSupport("7")) {
            ArrayList<String> markets = PbGoldConfigBean.getInstance().getMarketList();
            if (markets != null && markets.size() > 0) {
                marketList.addAll(markets);
            }
        }
        // 银行间
        if (globalData.isHQSupport("X")) {
            ArrayList<String> markets = PbBankConfigBean.getInstance().getMarketList();
            if (markets != null && markets.size() > 0) {
                marketList.addAll(markets);
            }
        }

        // 去重
        HashSet set = new HashSet(marketList);  // 可以将重复元素去除，并无序。
        marketList = new ArrayList<String>(set);
        Collections.sort(marketList);           // 从小到大去排序。

        return marketList;
    }

    /**
     * 获取延时行情中服务器类别不是pb的市场列表,并去重
     */
    public ArrayList<String> getWPMarketList() {
        // Returns the delayed-quote markets whose server type is not "pb", ignoring case. A null
        // server type counts as not "pb". The list is deduplicated and sorted as strings, like
        // getAllMarketList.
        ArrayList<String> marketList = new ArrayList<>();
        // 延时行情
        PbGlobalData globalData = PbGlobalData.getInstance();
        if (globalData.isHQSupport("9")) {
            String pbServerId = "";
            HashMap<String, String> map;
            if (!TextUtils.isEmpty(pbServerId)) {
                map = null;
            } else {
                map = PbOutsideDelayConfigBean.getInstance().getMarketListWithServerType();
            }
            if (map != null && map.size() > 0) {
                for (String key : map.keySet()) {
                    String servertype = map.get(key);
                    if (!"pb".equalsIgnoreCase(servertype)) {
                        // 服务器类别不是pb时，返回市场
                        marketList.add(key);
                    }
                }
            }
        }
        // 去重
        HashSet set = new HashSet(marketList);      // 可以将重复元素去除，并无序。
        marketList = new ArrayList<String>(set);
        Collections.sort(marketList);               // 从小到大去排序。

        return marketList;
    }

    /**
     * 获取套利品种信息--预定义
     */
    public ArrayList<PbNameTableItem> loadTaoLiVarieties(PbTaoLiMarketMenu menu) {
        // Fetches the code list for the menu's label key. m_DataList is copied into a new list
        // whenever it is non-null, whatever m_result says. A null menu or null labelData gives an
        // empty list.
        ArrayList<PbNameTableItem> list = new ArrayList<>();
        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        if (menu != null && menu.labelData != null) {
            PbHQController.getInstance().getCodeArrayWithLabel(hqArrayRetData, menu.labelData.mLabelKey);
            if (hqArrayRetData.m_DataList != null) {
                list.addAll(hqArrayRetData.m_DataList);
            }
        }
        return list;
    }


    // =========================================== Base接口 ===========================================

    /**
     * 获取期货基础资料
     *
     * @param record
     * @param marketId
     * @param strCode
     */
    public boolean getFutureBaseInfo(PbFutureBaseInfoRecord record, short marketId, String strCode) {
        // Only a zero market id or an empty code is rejected here; negative ids still reach the
        // controller, unlike in getHQData. On success the first record is copied into the caller's
        // record, and on false that record is left untouched.
        if (marketId == 0 || strCode == null || strCode.length() == 0) {
            return false;
        }

        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetFutureBaseData(hqArrayRetData, marketId, strCode);
        int nDataCount = 0;
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }
        if (nDataCount > 0) {
            ArrayList<PbFutureBaseInfoRecord> dataItems = hqArrayRetData.getDatas();
            PbFutureBaseInfoRecord item = dataItems.get(0);
            record.copyData(item);
            return true;
        }

        return false;
    }

    /**
     * 获取股票/ETF基础资料
     *
     * @param record
     * @param marketId
     * @param strCode
     */
    public boolean getStockBaseInfo(PbStockBaseInfoRecord record, short marketId, String strCode) {
        // Same contract as getFutureBaseInfo, using stock base data. The caller's record is filled
        // through copyData from the first returned item.
        if (marketId == 0 || strCode == null || strCode.length() == 0) {
            return false;
        }

        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetStockBaseData(hqArrayRetData, marketId, strCode);
        int nDataCount = 0;
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }
        if (nDataCount > 0) {
            PbStockBaseInfoRecord pTempStockBaseInfoRecord = new PbStockBaseInfoRecord();
            ArrayList<PbStockBaseInfoRecord> dataItems = hqArrayRetData.getDatas();
            pTempStockBaseInfoRecord = dataItems.get(0);
            record.copyData(pTempStockBaseInfoRecord);
            pTempStockBaseInfoRecord = null;
            return true;
        }

        return false;
    }

    /**
     * 获取股票/ETF扩展基础资料
     *
     * @param record
     * @param marketId
     * @param strCode
     */
    public boolean getStockExBaseInfo(PbStockBaseInfoExRecord record, short marketId, String strCode) {
        // Same contract as getStockBaseInfo, using the extended stock base data from
        // HQGetStockBaseExData.
        if (marketId == 0 || strCode == null || strCode.length() == 0) {
            return false;
        }

        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetStockBaseExData(hqArrayRetData, marketId, strCode);
        int nDataCount = 0;
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }
        if (nDataCount > 0) {
            PbStockBaseInfoExRecord pTempStockBaseInfoRecord = new PbStockBaseInfoExRecord();
            ArrayList<PbStockBaseInfoExRecord> dataItems = hqArrayRetData.getDatas();
            pTempStockBaseInfoRecord = dataItems.get(0);
            record.copyData(pTempStockBaseInfoRecord);
            pTempStockBaseInfoRecord = null;
            return true;
        }
        return false;
    }

    /**
     * 获取代码所在分组的买卖标志<br>
     * 未找到时返回5
     *
     * @param marketId
     * @param codeStr
     * @return
     */
    public int getMarketFlagAsBit(short marketId, String codeStr) {
        // Scans all groups of the market in controller order for an exact Code match and returns
        // the first match's FlagAskBid. When there are no groups or no match it returns 5, as
        // documented.
        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetGroupList(hqArrayRetData, marketId);
        int nDataCount = 0;
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }
        if (nDataCount > 0) {
            ArrayList<PbGroupInfoRecord> dataItems = hqArrayRetData.getDatas();
            if (dataItems != null) {
                for (int i = 0; i < dataItems.size(); i++) {
                    PbGroupInfoRecord item = dataItems.get(i);
                    if (item.Code.equals(codeStr)) {
                        return item.FlagAskBid;
                    }
                }
            }
        }
        return 5;
    }

    /**
     * 根据市场和代码查找状态表对应记录<br>
     *
     * @param codeStr
     * @return
     */
    public PbGroupInfoRecord searchMarketGroupInfo(short marketId, String codeStr) {

        // Starts from a freshly constructed record, so a miss returns an empty record instead of
        // null. A hit returns the controller's first item itself.
        PbGroupInfoRecord groupInfoRecord = new PbGroupInfoRecord();

        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetMarketGroupInfo(hqArrayRetData, marketId, codeStr);
        int nDataCount = 0;
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }
        if (nDataCount > 0) {
            ArrayList<PbGroupInfoRecord> dataItems = hqArrayRetData.getDatas();

            groupInfoRecord = dataItems.get(0);
        }

        return groupInfoRecord;
    }

    /**
     * 获取市场的最新交易日期
     */
    public int getMarketTradeDate(int m_market_id) {
        // Reads the trade date from the first market-state record and returns -1 when there is no
        // state record.
        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetMarketState(hqArrayRetData, m_market_id);
        int nDataCount = 0;
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }
        if (nDataCount > 0) {
            ArrayList<PbMarketStatusRecord> dataItems = hqArrayRetData.getDatas();
            if (dataItems != null) {
                PbMarketStatusRecord record = dataItems.get(0);
                if (record != null) {
                    return record.m_trade_date;
                }
            }
        }
        return -1;
    }

    /**
     * 返回市场配置表中的市场信息
     */
    public PbMarketInfoRecord getMarketInfoByMarket(int marketId) {
        // Returns a freshly constructed empty record when the market is unknown. getHQData reads
        // its Code as the MarketCode.
        PbMarketInfoRecord marketInfoRecord = new PbMarketInfoRecord();

        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetMarketInfo(hqArrayRetData, marketId);
        int nDataCount = 0;
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }

        if (nDataCount > 0) {
            ArrayList<PbMarketInfoRecord> dataItems = hqArrayRetData.getDatas();
            marketInfoRecord = dataItems.get(0);
        }
        return marketInfoRecord;
    }

    /**
     * 获取市场的最新状态信息
     */
    public PbMarketStatusRecord getMarketTradeStatus(int m_market_id) {
        // Returns the controller's state record, or null when there is none. isMarketStatusChanged
        // treats null as an unknown market and reports no change.
        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetMarketState(hqArrayRetData, m_market_id);
        int nDataCount = 0;
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }
        if (nDataCount > 0) {
            ArrayList<PbMarketStatusRecord> dataItems = hqArrayRetData.getDatas();
            if (dataItems != null) {
                PbMarketStatusRecord record = dataItems.get(0);
                if (record != null) {
                    return record;
                }
            }
        }

        return null;
    }

    /**
     * 获取市场所有分组列表<br>
     *
     * @param marketId 市场id
     */
    public ArrayList<PbGroupInfoRecord> getMarketGroupList(int marketId) {
        // Negative ids return null while 0 is allowed through. A market with no groups also
        // returns null rather than an empty list.
        if (marketId < 0) {
            return null;
        }

        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetGroupList(hqArrayRetData, marketId);
        int nDataCount = 0;
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }
        if (nDataCount > 0) {
            ArrayList<PbGroupInfoRecord> dataItems = hqArrayRetData.getDatas();
            return dataItems;
        }

        return null;
    }

    /**
     * 获取代码在市场分组列表中的位置<br>
     * 未找到时返回-1
     *
     * @param marketId
     * @param codeStr
     * @return
     */
    public int getMarketGroupOffset(short marketId, String codeStr) {
        // Returns the position of the code within the HQGetGroupList order, using the same scan as
        // getMarketFlagAsBit.
        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetGroupList(hqArrayRetData, marketId);
        int nDataCount = 0;
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }
        if (nDataCount > 0) {
            ArrayList<PbGroupInfoRecord> dataItems = hqArrayRetData.getDatas();
            if (dataItems != null) {
                for (int i = 0; i < dataItems.size(); i++) {
                    PbGroupInfoRecord item = dataItems.get(i);
                    if (item.Code.equals(codeStr)) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * 获取某个市场的合约列表<br>
     *
     * @param marketId 市场id
     * @param codeStr  合约代码(代码过滤)
     * @return
     */
    public ArrayList<PbNameTableItem> getNameTableArrayByCode(short marketId, String codeStr) {
        // A null codeStr asks for the whole market, which is how getNameTableArray and
        // setPbNameTableItemAllHqMarket use it. A miss returns null, not an empty list.
        int nDataCount = 0;
        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetCodeArray(hqArrayRetData, marketId, codeStr);
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }
        if (nDataCount > 0) {
            ArrayList<PbNameTableItem> dataItems = hqArrayRetData.getDatas();
            return dataItems;
        }
        return null;
    }

    /**
     * 获取某个市场某分组的合约列表
     *
     * @param marketId  市场id
     * @param labelData 分组
     * @return
     */
    public ArrayList<PbNameTableItem> getNameTableArrayByGroup(int marketId, String labelData) {
        // Fetches the codes of one market group by its label and returns null on a miss.
        int nDataCount = 0;
        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetCodeArrayWithGroup(hqArrayRetData, marketId, labelData);
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }
        if (nDataCount > 0) {
            ArrayList<PbNameTableItem> dataItems = hqArrayRetData.getDatas();
            return dataItems;
        }
        return null;
    }

    /**
     * 获取某个市场的合约列表<br>
     *
     * @param marketId 市场id
     * @return
     */
    public ArrayList<PbNameTableItem> getNameTableArray(short marketId) {
        ArrayList<PbNameTableItem> nameTableArray = getNameTableArrayByCode(marketId, null);

        return nameTableArray;
    }

    /**
     * Recreates the map if the field has been set to null, so callers of this getter always
     * receive a map.
     */
    public ConcurrentHashMap<Short, ConcurrentHashMap<String, PbNameTableItem>> getNameTableMaps() {
        if (nameTableMaps == null) {
            nameTableMaps = new ConcurrentHashMap<>();
        }
        return nameTableMaps;
    }

    /**
     * Reads only the cache built by setPbNameTableItemAllHqMarket, with no controller call. It
     * returns null for a market that has not been cached.
     */
    public ConcurrentHashMap<String, PbNameTableItem> getNameTable(short nMarketId) {
        if (nameTableMaps == null) {
            return null;
        }
        if (isNameTableExist(nMarketId)) {
            return nameTableMaps.get(nMarketId);
        } else {
            return null;
        }
    }

    public boolean isNameTableExist(short nMarketId) {
        if (nameTableMaps != null && nameTableMaps.containsKey(nMarketId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks the controller directly instead of the cache, and reports true only when the first
     * returned item is non-null.
     */
    public boolean isInNameTable(short marketId, String codeStr) {
        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetCodeTableData(hqArrayRetData, marketId, codeStr);
        PbNameTableItem item;
        int nDataCount = 0;
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }
        if (nDataCount > 0) {
            ArrayList<PbNameTableItem> dataItems = hqArrayRetData.getDatas();
            item = dataItems.get(0);
            if (item != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up one code in the controller's name table and returns the first item or null.
     * getHQData relies on it for decimal places, price rate, volume unit, name and group fields.
     */
    public PbNameTableItem getNameTableItem(short marketId, String codeStr) {
        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetCodeTableData(hqArrayRetData, marketId, codeStr);
        PbNameTableItem item;
        int nDataCount = 0;
        if (hqArrayRetData.m_result >= 0) {
            nDataCount = hqArrayRetData.getDataCount();
        }
        if (nDataCount > 0) {
            ArrayList<PbNameTableItem> dataItems = hqArrayRetData.getDatas();
            item = dataItems.get(0);
            if (item != null) {
                new PbNameTableItem().copyData(item);
                return item;
            }
        }
        return null;
    }

    /**
     * 请求一组合约的行情<br>
     *
     * @return 请求号，列表为空时返回-1
     */
    public int requestQueryQuotation(ArrayList<PbCodeInfo> list) {
        // Sends a quotation request for the whole list at once. Each contract becomes an object
        // with "3" as the market id and "4" as the code, is serialized by getString, and is added
        // to an array serialized under "2". It returns -1 for a null or empty list, otherwise the
        // controller's request number.
        PbHQController hs = PbHQController.getInstance();
        if (list == null || list.size() <= 0) {
            return -1;
        }
        PbJSONArray jsonArray = new PbJSONArray();
        for (int i = 0; i < list.size(); i++) {
            PbJSONObject jsonObject = new PbJSONObject();
            jsonObject.put("3", PbSTD.IntToString(list.get(i).MarketID), false);
            jsonObject.put("4", list.get(i).ContractID, false);
            jsonArray.add(jsonObject.getString());
        }
        PbJSONObject jsonObject = new PbJSONObject();
        jsonObject.put("2", jsonArray.getString(), true);
        String str = jsonObject.toJSONString();
        //进行发送数据并返回
        int req = hs.HQQueryQuotation(-1, -1, str);
        PbLog.d("HQQueryQuotation req:" + req + str);
        return req;
    }

    /**
     * Builds the same one-element request shape for a single contract and sends it through
     * HQQueryBaseData. It returns -1 for a null contract.
     */
    public int requestFutureBaseInfo(PbCodeInfo mPbCodeInfo) {
        int reqid = -1;
        if (mPbCodeInfo == null) { return reqid; }
        PbHQController hqController = PbHQController.getInstance();
        PbJSONArray jsonArray = new PbJSONArray();
        PbJSONObject contractObject = new PbJSONObject();
        contractObject.put("3", PbSTD.IntToString(mPbCodeInfo.MarketID), false);
        contractObject.put("4", mPbCodeInfo.ContractID, false);
        jsonArray.add(contractObject.getString());
        PbJSONObject jsonObject = new PbJSONObject();
        jsonObject.put("2", jsonArray.getString(), true);
        String str = jsonObject.toJSONString();
        PbLog.d("requestFutureBaseInfo request");
        reqid = hqController.HQQueryBaseData(-1, -1, 103, str);
        PbLog.i("requestFutureBaseInfo", str);
        return reqid;
    }

    /**
     * 获取原始的首条分时记录<br>
     *
     * @return
     */
    public PbTrendRecord getOriginalFirstTrend() {
        return firstTrend;
    }

    /**
     * Takes each entry's "1" as a percentage and stores it divided by 100 in
     * PbViewTools.m_dRateWithoutRisk, so "2.5" becomes 0.025. Missing or unparsable values are
     * skipped, and with several valid entries the last one wins. A missing Data array returns
     * true, while a null object returns false.
     */
    public boolean parseGlobalParamInfoData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        float dRate = 0.0f;
        String strTemp = "";
        JSONArray jArray = (JSONArray) jsonObject.get("Data");
        if (jArray == null) {
            return true;
        }
        for (int i = 0; i < jArray.size(); i++) {
            JSONObject jObject = (JSONObject) jArray.get(i);
            if (jObject == null) {
                continue;
            }
            strTemp = jObject.getAsString("1");
            try {
                dRate = Float.valueOf(strTemp);
            } catch (Exception ex) {
                continue;
            }
            dRate = dRate / 100.0f;
            PbViewTools.m_dRateWithoutRisk = dRate;
        }
        return true;
    }


    /**
     * 解析市场状态数据，返回状态发生变化的市场记录<br>
     *
     * @return jsonArray
     */
    public JSONArray parseMarketStatusData(JSONObject jsonObject) {
        // With a "Data" array every entry is checked; without one, the object itself is treated as
        // a single entry. It returns null when nothing changed, so callers must treat null as no
        // change rather than an error.
        PbLog.i("PbHQDataManager", "==>Start parseMarketStatusData" + jsonObject);
        if (jsonObject == null) {
           PbLog.e("PbHQDataManager", "Start parseMarketStatusData no data recieved");
            return null;
        }
        JSONArray jArray_ = null;
        JSONArray dataInfoArray = (JSONArray) jsonObject.get("Data");
        if (dataInfoArray != null) {
            JSONObject dInfo;
            int dataCount = dataInfoArray.size();
            for (int a = 0; a < dataCount; a++) {
                dInfo = (JSONObject) dataInfoArray.get(a);
                if (isMarketStatusChanged(dInfo)) {
                    if (jArray_ == null) {
                        jArray_ = new JSONArray();
                    }
                    jArray_.add(dInfo);
                }
            }
        } else {
            if (isMarketStatusChanged(jsonObject)) {
                jArray_ = new JSONArray();
                jArray_.add(jsonObject);
            }
        }

        return jArray_;
    }

    public final boolean isMarketStatusChanged(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        boolean isUpdate = false;
        // Requires a positive market id in "11" that has a local state record. A change is
        // reported when the local trade date, as a string, differs from the pushed "20" ignoring
        // case, or when the local status is the opening auction and the pushed "80" is between 2
        // and 5. Example: local 1 with pushed 2 is a change, while pushed 1 or 6 is not. A missing
        // "20" gives false.
        int marketId = PbSTD.StringToInt(jsonObject.getAsString("11"));
        if (marketId > 0) {
            String tradeDateStr = jsonObject.getAsString("20");
            int status = PbSTD.StringToInt(jsonObject.getAsString("80"));
            PbHQDataManager dataManager = PbHQDataManager.getInstance();
            PbMarketStatusRecord statusRecord = dataManager.getMarketTradeStatus(marketId);
            if (statusRecord != null) {
                String localDateStr = statusRecord.m_trade_date + "";
                byte localStatus = statusRecord.m_market_status;
                if (localDateStr != null && tradeDateStr != null && !localDateStr.isEmpty()) {
                    if (!localDateStr.equalsIgnoreCase(tradeDateStr)) {
                        isUpdate = true;
                    } else if (localStatus == PBF_MS_INITING && status > 1 && status < 6) {
                        // 本地处于开盘集合竞价，而推送状态已进入后续阶段
                        isUpdate = true;
                    }
                } else {
                    isUpdate = false;
                }
            }
        }
        return isUpdate;
    }

    // Pushed quote series (functions 11 trend, 12 deals, 13 K-lines, 26 hot contracts) come as
    // {"Data": [{"10": code, "11": market, "Data": [point, ...]}, ...]}. Fields of a point:
    // "20" trade date, "22" date (yyyymmdd), "21" time (hhmm for trend points, hhmmss for deals
    // and K-lines), "25" open, "26" high, "27" low, "29" last or close, "28" average, "31" settle,
    // "36" volume, "37" amount, "38" open interest, "39" total volume (deals), "40" inner/outer
    // flag (deals: 0 none, 1 at the bid, 2 at the ask), "41" serial number. Prices are integers
    // in units of 1/PriceRate. An answer without "Data" gives null, so callers keep what they had.

    private static JSONArray firstSeries(JSONObject jsonObject) {
        // Returns null when the outer Data is missing or empty or its first entry is not an
        // object, but an empty array when that first contract has no inner Data. Callers therefore
        // get null for no answer and an empty list for an answer with no points. Only the first
        // contract is ever read.
        if (jsonObject == null) return null;
        Object data = jsonObject.get("Data");
        if (!(data instanceof JSONArray) || ((JSONArray) data).isEmpty()) return null;
        Object first = ((JSONArray) data).get(0);
        if (!(first instanceof JSONObject)) return null;
        Object points = ((JSONObject) first).get("Data");
        return points instanceof JSONArray ? (JSONArray) points : new JSONArray();
    }

    private static int intOf(JSONObject o, String key) {
        return PbSTD.StringToInt(o.getAsString(key));
    }

    private static double doubleOf(JSONObject o, String key) {
        return PbSTD.StringToDouble(o.getAsString(key));
    }

    /** The hot-contract list of function 26: the code and market of each entry. */
    public ArrayList<PbCodeInfo> parseRechaoData(JSONObject jsonObject) {
        // Skips non-object entries and entries with an empty code or a non-positive market. It
        // never returns null, even for null input.
        ArrayList<PbCodeInfo> list = new ArrayList<>();
        if (jsonObject == null) return list;
        Object data = jsonObject.get("Data");
        if (!(data instanceof JSONArray)) return list;
        for (Object o : (JSONArray) data) {
            if (!(o instanceof JSONObject)) continue;
            JSONObject item = (JSONObject) o;
            String code = item.getAsString("10");
            int market = intOf(item, "11");
            if (TextUtils.isEmpty(code) || market <= 0) continue;
            list.add(new PbCodeInfo((short) market, code));
        }
        return list;
    }

    /** The deals of the first contract of a function-12 answer, oldest first. */
    public ArrayList<PbDealRecord> parseHQDetailData(JSONObject jsonObject) {
        JSONArray points = firstSeries(jsonObject);
        if (points == null) return null;
        // This read cannot fail, because firstSeries has already checked that the first Data entry
        // is an object. Every deal takes its market and code from this head, and a missing code
        // becomes an empty string.
        JSONObject head = (JSONObject) ((JSONArray) jsonObject.get("Data")).get(0);
        ArrayList<PbDealRecord> deals = new ArrayList<>(points.size());
        for (Object o : points) {
            if (!(o instanceof JSONObject)) continue;
            JSONObject p = (JSONObject) o;
            PbDealRecord d = new PbDealRecord();
            d.MarketID = (short) intOf(head, "11");
            d.ContractID = head.getAsString("10") == null ? "" : head.getAsString("10");
            d.sn = intOf(p, "41");
            d.date = intOf(p, "22");
            d.time = intOf(p, "21");
            d.now = intOf(p, "29");
            d.volume = doubleOf(p, "36");
            d.totalVolume = doubleOf(p, "39");
            d.ccl = doubleOf(p, "38");
            d.inoutflag = (byte) intOf(p, "40");
            deals.add(d);
        }
        // zc is the change in open interest from the previous deal, so 1000 followed by 1004 gives
        // 4. The first deal keeps the zc it was constructed with. buildFuturesDealList uses zc for
        // its open/close labels.
        for (int i = 1; i < deals.size(); i++) {
            deals.get(i).zc = deals.get(i).ccl - deals.get(i - 1).ccl;
        }
        return deals;
    }

    /** The bars of the first contract of a function-13 answer, oldest first. */
    public ArrayList<PbKLineRecord> parseHQKLineData(JSONObject jsonObject) {
        JSONArray points = firstSeries(jsonObject);
        if (points == null) return null;
        // Copies the point fields one-to-one into bars, keeping the oldest-first order and
        // skipping non-object points.
        ArrayList<PbKLineRecord> bars = new ArrayList<>(points.size());
        for (Object o : points) {
            if (!(o instanceof JSONObject)) continue;
            JSONObject p = (JSONObject) o;
            PbKLineRecord k = new PbKLineRecord();
            k.tradeDate = intOf(p, "20");
            k.date = intOf(p, "22");
            k.time = intOf(p, "21");
            k.open = intOf(p, "25");
            k.high = intOf(p, "26");
            k.low = intOf(p, "27");
            k.close = intOf(p, "29");
            k.clearPrice = intOf(p, "31");
            k.volume = doubleOf(p, "36");
            k.amount = doubleOf(p, "37");
            k.ccl = doubleOf(p, "38");
            bars.add(k);
        }
        return bars;
    }

    /**
     * The minute points of the first contract of a function-11 answer. A point without an average
     * gets the running average of amount over volume (in price units of the record, using its
     * rate and multiplier), or the price itself before any volume.
     */
    public ArrayList<PbTrendRecord> parseHQTrendData(JSONObject jsonObject, PbStockRecord stockRecord) {
        JSONArray points = firstSeries(jsonObject);
        if (points == null) return null;
        // Rate and multiplier fall back to 1 when the record is null or holds a non-positive
        // value, so the average formula below never divides by zero through them.
        int rate = stockRecord != null && stockRecord.PriceRate > 0 ? stockRecord.PriceRate : 1;
        int multiplier = stockRecord != null && stockRecord.Multiplier > 0 ? stockRecord.Multiplier : 1;
        ArrayList<PbTrendRecord> trend = new ArrayList<>(points.size());
        for (Object o : points) {
            if (!(o instanceof JSONObject)) continue;
            JSONObject p = (JSONObject) o;
            PbTrendRecord t = new PbTrendRecord();
            t.tradeDate = intOf(p, "20");
            t.date = intOf(p, "22");
            t.time = intOf(p, "21");
            t.now = intOf(p, "29");
            // A point without open, high or low uses its own latest price for each missing field.
            t.open = p.containsKey("25") ? intOf(p, "25") : t.now;
            t.high = p.containsKey("26") ? intOf(p, "26") : t.now;
            t.low = p.containsKey("27") ? intOf(p, "27") : t.now;
            t.volume = doubleOf(p, "36");
            t.amount = doubleOf(p, "37");
            t.ccl = doubleOf(p, "38");
            // Without "28", the average sums the volume and amount of every earlier point plus
            // this one, then computes amount / volume / multiplier * rate, rounded. Example: rate
            // 1000, multiplier 10, volumes 2 and 3, amounts 100000 and 150000 give 250000 / 5 / 10
            // * 1000 = 5000000, that is 5000.000 in price units. Zero total volume gives the
            // latest price. Each point sums all earlier ones again, so the cost grows with the
            // square of the point count.
            if (p.containsKey("28")) {
                t.average = intOf(p, "28");
            } else {
                double vol = 0, amt = 0;
                for (PbTrendRecord prev : trend) {
                    vol += prev.volume;
                    amt += prev.amount;
                }
                vol += t.volume;
                amt += t.amount;
                t.average = vol > 0 ? (int) Math.round(amt / vol / multiplier * rate) : t.now;
            }
            trend.add(t);
        }
        return trend;
    }

    /**
     * Converts each trend point into a K-line bar, skips null points, and keeps the original
     * order.
     */
    public static ArrayList<PbKLineRecord> transferTrendLine(ArrayList<PbTrendRecord> trendItems) {
        ArrayList<PbKLineRecord> aKLineItems = new ArrayList<>();
        for (PbTrendRecord pTrend : trendItems) {
            if (pTrend != null) {
                aKLineItems.add(transferTrendLine(pTrend));
            }
        }
        return aKLineItems;
    }

    public static PbKLineRecord transferTrendLine(PbTrendRecord pTrend) {

        if (pTrend != null) {
            PbKLineRecord pAdd = new PbKLineRecord();
            pAdd.open = pTrend.open;
            pAdd.high = pTrend.high;
            pAdd.low = pTrend.low;
            pAdd.close = pTrend.now;
            pAdd.date = pTrend.date;
            // Trend times are hhmm and K-line times are hhmmss, so 930 becomes 93000. Trade date
            // and settlement price are not carried over.
            pAdd.time = pTrend.time * 100;
            pAdd.volume = pTrend.volume;
            pAdd.amount = pTrend.amount;
            pAdd.ccl = pTrend.ccl;
            return pAdd;
        }
        return null;
    }

    /**
     * Keeps the last nDealCount deals and labels them with the futures rules; the result is newest
     * first. A null record returns null.
     */
    public ArrayList<PbCJListData> getFilterDealList(PbStockRecord record, ArrayList<PbDealRecord> deals, int nDealCount) {
        if (record == null) {
            return null;
        }
        ArrayList<PbDealRecord> list = takeLastDeals(deals, nDealCount);
        return buildFuturesDealList(record, list);
    }

    /**
     * Same as getFilterDealList, but uses the stock rules, which have only a buy/sell label.
     */
    public ArrayList<PbCJListData> getGeguDealList(PbStockRecord record, ArrayList<PbDealRecord> deals, int nDealCount) {
        if (record == null) {
            return null;
        }
        ArrayList<PbDealRecord> list = takeLastDeals(deals, nDealCount);
        return buildStockDealList(record, list);
    }

    /**
     * Returns all configured markets minus the non-"pb" delayed markets, compared ignoring case,
     * keeping the string order of getAllMarketList. With no delayed markets the full list is
     * returned.
     */
    public ArrayList<String> getPBMarketList() {
        ArrayList<String> allMarketList = getAllMarketList();
        ArrayList<String> pbMarketList = new ArrayList<String>();
        if (allMarketList != null) {
            ArrayList<String> wpMarketList = getWPMarketList();
            if (wpMarketList != null && wpMarketList.size() > 0) {
                for (int i = 0; i < allMarketList.size(); i++) {
                    String s = allMarketList.get(i);
                    boolean bIsFind = false;
                    for (int k = 0; k < wpMarketList.size(); k++) {
                        String w = wpMarketList.get(k);
                        if (s != null && (s.equalsIgnoreCase(w) == true)) {
                            bIsFind = true;
                            break;
                        }
                    }
                    if (bIsFind == false) {
                        pbMarketList.add(s);
                    }
                }
            } else {
                pbMarketList.addAll(allMarketList);
            }
        }

        return pbMarketList;
    }

    /**
     * When strSourceMarket is given, keeps only the underlyings whose trade market from
     * GetTradeMarketFromHQMarket(marketId, 0) equals it. Each kept entry becomes a JSON object
     * with "63" as the code, "64" as the name, the market as a string, groupOffset 0 and an empty
     * exchcontractID.
     */
    public ArrayList<JSONObject> getJsonObjectQQBiaodiDialogList(int marketType, String strSourceMarket) {
        ArrayList<JSONObject> arrayList = new ArrayList<JSONObject>();
        ArrayList<PbOptionBDGroupRecord> list;
        PbHQArrayRetData hqArrayRetData = new PbHQArrayRetData();
        PbHQController.getInstance().HQGetOptionBDList(hqArrayRetData, marketType);
        if (hqArrayRetData.m_result < 0) {
            return arrayList;
        }
        list = hqArrayRetData.getDatas();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                PbOptionBDGroupRecord mRecord = list.get(i);
                if (strSourceMarket != null && !strSourceMarket.equals(PbTradeData
                        .GetTradeMarketFromHQMarket(mRecord.marketId, 0))) {
                    continue;
                }

                if (mRecord != null) {
                    JSONObject obj = new JSONObject();
                    obj.put("63", mRecord.code);
                    obj.put("64", mRecord.optionBDName);
                    obj.put("market", String.valueOf(mRecord.marketId));
                    obj.put("groupOffset", 0);
                    obj.put("exchcontractID", "");
                    arrayList.add(obj);
                }
            }
        }
        return arrayList;
    }

    /**
     * Example: 10 deals with a count of 3 give indices 7 to 9. A count at or above the size
     * returns every deal, and a count of zero or below pushes the start to the size or past it,
     * which returns an empty list.
     */
    public final ArrayList<PbDealRecord> takeLastDeals(ArrayList<PbDealRecord> deals, int nDealCount) {
        ArrayList<PbDealRecord> list = new ArrayList<>();
        int dealSize = deals.size();
        int startIndex = dealSize - nDealCount;
        if (startIndex < 0) {
            startIndex = 0;
        }
        for (int i = startIndex; i < dealSize; i++) {
            list.add(deals.get(i));
        }
        return list;
    }

    /**
     * 获取原始的数据成交
     */
    public final ArrayList<PbCJListData> buildStockDealList(PbStockRecord record, ArrayList<PbDealRecord> deals) {
        ArrayList<PbCJListData> data = new ArrayList<>();
        PbHQRecord phqr = record.HQRecord;
        int stockListSize = deals.size();
        for (int i = 0; i < stockListSize; i++) {
            PbCJListData fill = new PbCJListData();
            PbDealRecord deal = deals.get(i);
            fill.sn = deal.sn;
            fill.date = deal.date;
            fill.time = deal.time;
            int lastPrice = deal.now;
            // Formats the raw integer price with the record's decimal places and rate. The colour
            // comes from the sign of the price minus the base price returned by getCustomZDPrice.
            fill.now = PbViewTools.getStringByPrice(lastPrice, lastPrice, record.PriceDecimal, record.PriceRate);
            int zhuds = phqr.nLastPrice;
            int zdPrice = PbViewTools.getCustomZDPrice(record);
            int color = PbViewTools.getColor((deal.now - zdPrice));
            fill.color = color;
            // Converts volume to hands by dividing by VolUnit and truncating, so 1500 with a unit
            // of 100 gives 15.
            fill.xianshou = (int) ((double) deal.volume / (double) record.VolUnit);
            // A flag of 1 is labelled 买; every other value, including 0, is labelled 卖.
            if (deals.get(i).inoutflag == 1) {
                fill.kaiping = "买";
            } else {
                fill.kaiping = "卖";
            }
            data.add(fill);
        }
        // Reversal turns the oldest-first input from parseHQDetailData into a newest-first list
        // for display.
        Collections.reverse(data);
        return data;
    }

    /**
     * 获取原始的数据成交
     */
    public final ArrayList<PbCJListData> buildFuturesDealList(PbStockRecord record, ArrayList<PbDealRecord> deals) {
        ArrayList<PbCJListData> data = new ArrayList<>();
        PbHQRecord phqr = record.HQRecord;
        int stockListSize = deals.size();
        // priceRate is PriceRate divided by 10 to the power PriceDecimal: a rate of 1000 with 2
        // decimals gives 10. A rate of 100 with 3 decimals gives 0, and the direction check then
        // divides by PriceRate itself.
        int priceRate = (int) Math.pow(10, record.PriceDecimal);
        if (priceRate != 0) {
            priceRate = record.PriceRate / priceRate;
        }
        for (int i = 0; i < stockListSize; i++) {
            PbCJListData fill = new PbCJListData();
            PbDealRecord deal = deals.get(i);
            fill.sn = deal.sn;
            fill.date = deal.date;
            fill.time = deal.time;
            int lastPrice = deal.now;
            fill.now = PbViewTools.getStringByPrice(lastPrice, lastPrice, record.PriceDecimal, record.PriceRate);
            int zhuds = phqr.nLastPrice;
            int zdPrice = PbViewTools.getCustomZDPrice(record);
            int color = PbViewTools.getColor((deal.now - zdPrice));
            fill.color = color;
            // The trade-direction colour is chosen from inoutflag alone, separately from the price
            // colour above.
            fill.tradeDirectColor = PbViewTools.getTradeDirectColor(deal.inoutflag);
            // Global index markets get -1 hands and no label, and skip the direction and
            // open-interest logic below.
            if (PbDataTools.isGlobalIndex(record.MarketID)) {
                fill.xianshou = -1;
                fill.kaiping = "";
            } else {
                fill.xianshou = (int) ((double) deal.volume / (double) record.VolUnit);
                // Direction compares each deal with the one before it in time, before the list is
                // reversed, and the oldest deal gets 0. With priceRate 10, prices 12349 then 12360
                // give 1234 and 1236, so the direction is 1; 12345 then 12349 both give 1234, so
                // it is 0.
                if (i == 0) {
                    fill.priceDirection = 0;
                } else {
                    if (record.PriceRate != 0) {
                        int highId;
                        int lowId;
                        if (priceRate != 0) {
                            highId = deal.now / priceRate;
                            lowId = deals.get(i - 1).now / priceRate;
                        } else {
                            highId = deal.now / record.PriceRate;
                            lowId = deals.get(i - 1).now / record.PriceRate;
                        }
                        if (highId > lowId) {
                            fill.priceDirection = 1;
                        } else if (highId < lowId) {
                            fill.priceDirection = -1;
                        } else {
                            fill.priceDirection = 0;
                        }
                    } else {
                        fill.priceDirection = 0;
                    }
                }
                // The open-interest change is truncated to int for display.
                fill.zengcang = (int) deal.zc;

                // Markets accepted by isStockWH get no open/close label.
                if (PbDataTools.isStockWH(record.MarketID, record.GroupFlag)) {
                    fill.kaiping = "";
                } else {
                    // Labels come from zc and the hand count. zc 0 gives 多换 for flag 1 and 空换
                    // otherwise. zc equal to the hand count gives 双开, and equal to its negative
                    // gives 双平. Other positive values give 多开 or 空开 by flag, and other negative
                    // values give 空平 or 多平. Example: 10 hands with zc 10 gives 双开; zc 4 with flag
                    // 1 gives 多开; zc -4 with flag 2 gives 多平.
                    if (deal.zc == 0) {
                        if (deals.get(i).inoutflag == 1) {
                            fill.kaiping = "多换";
                        } else {
                            fill.kaiping = "空换";
                        }
                    } else if (deal.zc == fill.xianshou) {
                        fill.kaiping = "双开";
                    } else if (deal.zc == (-1 * fill.xianshou)) {
                        fill.kaiping = "双平";
                    } else if (deal.zc > 0) {
                        if (deals.get(i).inoutflag == 1) {
                            fill.kaiping = "多开";
                        } else {
                            fill.kaiping = "空开";
                        }
                    } else {
                        if (deals.get(i).inoutflag == 1) {
                            fill.kaiping = "空平";
                        } else {
                            fill.kaiping = "多平";
                        }
                    }
                }
            }

            data.add(fill);
        }

        // 倒序处理
        Collections.reverse(data);

        return data;
    }
}
