/*
 * Keeps the chart data for a detail screen of one contract and its biaodi record: today's trend, a
 * cache of up to five daily trend lists per record, K-line bars per view type, tick deals with the
 * list rows built from them, top-rank entries and lazily loaded base info. Most requestX methods
 * build a small JSON parameter string and send an asynchronous query through the PbHQController
 * singleton with the inherited mOwner and mReceiver. When the controller accepts a query, they
 * store a PbRequest in viewRequestSparseArray under a fixed slot key. The matching onXReturn
 * method later reads that stored jParam back, pulls the data from the controller's cache
 * synchronously with an HQGet call, converts times through PbContractDetailUtil and replaces the
 * local arrays. Three flags block duplicate paging requests; each is released by its reply handler
 * where one exists, by a ten second delayed runnable, or by clearRequestFlags.
 */
package com.galrero.pbmobile.stockdetail.data;

import android.os.Handler;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbDealRecord;
import com.galrero.hqunit.data.PbHQArrayRetData;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockBaseInfoExRecord;
import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.customui.render.PbFFConstants;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.uimanager.data.PbCJListData;
import com.galrero.uimanager.data.PbTopRankData;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbHqDetailDataManager extends PbSimpleHQDataManager
{
    private static final String TAG = "PbHqDetailDataManager";

    public static int MULTI_REQUEST_KLINE_INCREMENT = 100;
    /**
     * Number of ticks asked for in getDetailParams, and also the cap passed to the deal-list
     * builders in updateCJDataArray.
     */
    public static final int DETAIL_REQUEST_NUM = 2000;
    /**
     * Lower bound for one K-line paging step; getRequestNum returns the larger of this and the
     * default number of bars in one screen.
     */
    public static final int DETAIL_REQUEST_KLINE_INCREMENT = 300;
    /**
     * Slot key in viewRequestSparseArray for today's trend request. It has the same value, 1000,
     * as the view type that onViewFirstGet and requestDataForRefresh treat as the trend view.
     */
    public static final int RCodeTrendLine = 1000;


    /**
     * 走势日期数组
     */
    private ArrayList<PbTrendRecord> mTrendDataArray;

    /*
    * 历史多日分时
    * */
    private ArrayList<ArrayList<PbTrendRecord>> mTrendDaysDataArray;

    /**
     * Holds one PbViewKLine per key of hqDefineSparseArray, built in initTrendAndKLineDataArray;
     * view types missing here get an empty list, false or 0 from the getters below.
     */
    private SparseArray<PbViewKLine> viewKLineSparseArray;

    /**
     * 检查ViewType和KLineType的对应关系
     */
    private static SparseIntArray hqDefineSparseArray;

    /**
     * Fills the shared static map only once. Every key maps to itself except 1003, which maps to
     * define 0 like key 0. Because the map is static, at least one instance must be constructed
     * before the static getKLineArray is called.
     */
    private void initKLineDefineOfViewType()
    {
        if (hqDefineSparseArray == null)
        {
            hqDefineSparseArray = new SparseIntArray();
            hqDefineSparseArray.put(0, 0);
            hqDefineSparseArray.put(5, 5);
            hqDefineSparseArray.put(6, 6);
            hqDefineSparseArray.put(14, 14);
            hqDefineSparseArray.put(15, 15);
            hqDefineSparseArray.put(1, 1);
            hqDefineSparseArray.put(7, 7);
            hqDefineSparseArray.put(2, 2);
            hqDefineSparseArray.put(8, 8);
            hqDefineSparseArray.put(9, 9);
            hqDefineSparseArray.put(10, 10);
            hqDefineSparseArray.put(3, 3);
            hqDefineSparseArray.put(11, 11);
            hqDefineSparseArray.put(13, 13);
            hqDefineSparseArray.put(12, 12);
            hqDefineSparseArray.put(1003, 0);

        }
    }

    /**
     * SparseIntArray.get returns 0 for a missing key, so an unknown view type yields define 0
     * instead of failing.
     */
    public int getHQKLineDefineOfViewType(int viewType)
    {
        return hqDefineSparseArray.get(viewType);
    }

    /**
     * Cache for getStockBaseInfo; null means not loaded yet, and clearOtherCache puts it back to
     * null so the next read reloads it.
     */
    private PbStockBaseInfoRecord mStockBaseInfo;

    /**
     * Cache for getStockBaseInfoEx, filled by the first successful read.
     */
    private PbStockBaseInfoExRecord mStockBaseInfoEx;


    /*
* 标的走势数据数组
* */
    private ArrayList<PbTrendRecord> mTrendStockDataArray;

    /*
* 标的历史多日分时
* */
    private ArrayList<ArrayList<PbTrendRecord>> mBiaoDiTrendDaysDataArray;

    /*
    * 成交数据
    * */
    private ArrayList<PbDealRecord> mDealDataArray;

    /**
     * List rows built from mDealDataArray by updateCJDataArray; its contents are replaced as a
     * whole, never merged.
     */
    private ArrayList<PbCJListData> mCJDataArray;

    /**
     * Request codes returned by the controller for each query. A negative value means the query
     * was not sent, and the methods that store a PbRequest only do so for a non-negative code.
     */
    public int mReqCodeZQStockInfo;
    public int mReqCodeZQStockInfoEx;

    public int mReqCodeStockTrendLine;
    public int mReqCodeLinZhang;
    public int mReqCodeLinDie;

    public int mReqCodeTrendLine;
    public int mReqCodeTrendFive;
    public int mReqCodeTrendHistory;
    public int mReqCodeDetail;
    public int mReqCodeKline;

    public int mReqCodeStockKLine;
    public int mReqCodeMoreKline;

    public int mReqCodeStockTrendFive;

    /*
    * 是否在请求更多的分时
    * */
    public boolean isMoreTrendRequest = false;

    /*
    * 是否在请求更多的标的分时
    * */
    public boolean isMoreBiaodiTrendRequest = false;

    /*
    * 是否在请求更多的K线数据，多日分时属于K线
    * */
    public boolean isMoreKlineRequest = false;

    /*
    * 排名数据
    * */
    private ArrayList<PbTopRankData> mTopRankDatas;

    /**
     * Resets all three paging guards at once; clearOtherCache calls it so a reset screen can page
     * again without waiting for the ten second release.
     */
    public void clearRequestFlags()
    {
        isMoreTrendRequest = false;
        isMoreBiaodiTrendRequest = false;
        isMoreKlineRequest = false;
    }

    /**
     * 初始化走势Kline数据数组
     */
    private void initTrendAndKLineDataArray()
    {
        mTrendDataArray = new ArrayList<PbTrendRecord>();

        mTrendStockDataArray = new ArrayList<PbTrendRecord>();// 标的走势线

        // The static view-type map must exist before the loop below reads its keys.
        initKLineDefineOfViewType();

        viewKLineSparseArray = new SparseArray<PbViewKLine>();

        // Walking the map by index gives each view type its own PbViewKLine carrying the mapped
        // define.
        for (int i = 0; i < hqDefineSparseArray.size(); i++)
        {
            int viewType = hqDefineSparseArray.keyAt(i);
            int define = hqDefineSparseArray.valueAt(i);
            viewKLineSparseArray.put(viewType, new PbViewKLine(define));
        }

        mTrendDaysDataArray = new ArrayList<ArrayList<PbTrendRecord>>();
        mBiaoDiTrendDaysDataArray = new ArrayList<ArrayList<PbTrendRecord>>();
        mDealDataArray = new ArrayList<PbDealRecord>();
        mCJDataArray = new ArrayList<>();
    }

    /**
     * Creates every array except mTopRankDatas here, so those getters return non-null lists from
     * construction on.
     */
    public PbHqDetailDataManager()
    {
        initTrendAndKLineDataArray();
    }

    /**
     * Returns the live list held by PbViewKLine, so callers see later updateKLineData changes; an
     * unknown view type gets a fresh empty list that is not stored.
     */
    public ArrayList<PbKLineRecord> getKLineDataArray(int viewType)
    {
        if(viewKLineSparseArray.get(viewType) != null)
            return viewKLineSparseArray.get(viewType).kLineRecords;
        else
        {
            return new ArrayList<>();
        }
    }

    /**
     * True once onKLineReturn saw a successful reply shorter than the number of bars asked for.
     */
    public boolean isKLineDataEnd(int viewType)
    {
        if(viewKLineSparseArray.get(viewType) != null)
            return viewKLineSparseArray.get(viewType).noMoreData;
        else
            return false;
    }

    /**
     * Empties every per-view K-line cache, also resetting its noMoreData flag and setting its
     * hqDefine to 0.
     */
    public void clearKLineData()
    {
        for (int i = 0; i < viewKLineSparseArray.size(); i++)
        {
            viewKLineSparseArray.valueAt(i).clear();
        }
    }

    /**
     * Number of bars currently held for the view; requestKLine uses it as the base size of the
     * next request.
     */
    public int getCurrentKLineNum(int viewType)
    {
        if(viewKLineSparseArray.get(viewType) != null)
            return viewKLineSparseArray.get(viewType).getCurrentKLineRecord();
        else
            return 0;
    }

    public ArrayList<PbTrendRecord> getTrendDataArray()
    {
        return mTrendDataArray;
    }

    public ArrayList<ArrayList<PbTrendRecord>> getTrendDaysDataArray()
    {
        return mTrendDaysDataArray;
    }

    public ArrayList<PbTrendRecord> getBiaodiTrendArray()
    {
        return mTrendStockDataArray;
    }

    public ArrayList<ArrayList<PbTrendRecord>>getBiaodiTrendDaysArray()
    {
        return mBiaoDiTrendDaysDataArray;
    }

    public ArrayList<PbCJListData> getCJDataArray()
    {
        return mCJDataArray;
    }

    public ArrayList<PbDealRecord> getDealDataArray()
    {
        return mDealDataArray;
    }

    /**
     * Reads today's trend of the option record from the controller's cache with a null jParam,
     * converts its times and replaces mTrendDataArray; when nothing is cached the array is
     * emptied. Either way slot 0 of the multi-day cache is then refreshed, and the method always
     * returns true.
     */
    public boolean onTrendReturn()
    {
        ArrayList<PbTrendRecord> trendArray = getTrendArray(null, false);

        if (null != trendArray)
        {
            PbContractDetailUtil.changeTrendTimeZone(mPbOptionRecord, trendArray);
            mTrendDataArray.clear();
            mTrendDataArray.addAll(trendArray);
        }
        else
        {
            mTrendDataArray.clear();
        }
        // Must come after the replacement, so slot 0 of mTrendDaysDataArray gets a copy of the new
        // day and not the old one.
        addTodayTrendToMultiTrend();
        return true;
    }

    /**
     * Handles the reply to requestTrendLineFive. The flag is cleared first so that a missing,
     * refused or empty reply still allows the next paging request.
     */
    public boolean onTrendDaysReturn()
    {
        // Slot 104 holds the request stored by requestTrendLineFive; its jParam selects the same
        // day range from the controller's cache.
        PbRequest request = viewRequestSparseArray.get(104);
        isMoreTrendRequest = false;
        if(request == null)
            return false;
        ArrayList<PbTrendRecord> trendArray = getTrendArray(request.jParam, false);
        if ((null != trendArray) && (0 != trendArray.size()))
        {
            // Caps the cache at five entries: a list of four can still grow to five, while a list
            // of five is left unchanged and false is returned.
            if (mTrendDaysDataArray.size() >= 5)
            {
                return false;
            }
            PbContractDetailUtil.changeTrendTimeZone(mPbOptionRecord, trendArray);
            // The first record's tradeDate identifies the returned day for the ordered insert.
            int newDate = trendArray.get(0).tradeDate;
            return addTrendDaysDataToCache(mTrendDaysDataArray, trendArray, newDate);
        }
        return false;
    }

    /**
     * Handles the reply to requestTrendLineHistory from slot 106. The single day is returned to
     * the caller and is not stored in any cache here.
     */
    public ArrayList<PbTrendRecord> onTrendHistoryReturn()
    {
        PbRequest request = viewRequestSparseArray.get(106);
        if(request != null)
        {
            ArrayList<PbTrendRecord> trendArray = getTrendArray(request.jParam, false);
            if (null != trendArray)
            {
                PbContractDetailUtil.changeTrendTimeZone(mPbOptionRecord, trendArray);
                return trendArray;
            }
        }
        return null;
    }

    /**
     * Same flow as onTrendReturn, for the biaodi record and its own two arrays.
     */
    public boolean  onStockTrendReturn()
    {
        ArrayList<PbTrendRecord> trendArray = getTrendArray(null, true);

        if (null != trendArray)
        {
            PbContractDetailUtil.changeTrendTimeZone(mPbBiaodiRecord, trendArray);
            mTrendStockDataArray.clear();
            mTrendStockDataArray.addAll(trendArray);
        }
        else
        {
            mTrendStockDataArray.clear();
        }
        addTodayTrendToBiaodiMultiTrend();
        return true;
    }

    /**
     * Used on first display to show whatever trend the controller already holds; no query is sent.
     */
    public boolean getInitTrend()
    {
        return onTrendReturn();
    }

    public boolean getInitBiaodiTrend()
    {
        return onStockTrendReturn();
    }

    public boolean  getInitKLine(int viewType)
    {
        return onKLineReturn(viewType, mPbOptionRecord);
    }

    public boolean  getInitBiaodiKLine(int viewType)
    {
        return onKLineReturn(viewType, mPbBiaodiRecord);
    }

    /**
     * Days to draw, never below one, so an empty cache still reports a single day.
     */
    public int getTrendDays()
    {
        return Math.max(mTrendDaysDataArray.size(), 1);
    }

    public int getBiaodiTrendDays()
    {
        return Math.max(mBiaoDiTrendDaysDataArray.size(), 1);
    }

    /**
     * Reply handler for requestBidaodiTrendLineFive, read from slot 109, with the same five-entry
     * cap as onTrendDaysReturn.
     */
    public boolean onBiaoDiTrendDaysReturn()
    {

        PbRequest request = viewRequestSparseArray.get(109);
        isMoreBiaodiTrendRequest = false;
        if(request == null)
        {
            return false;
        }

        ArrayList<PbTrendRecord> trendArray = getTrendArray(request.jParam, true);
        if ((null != trendArray) && (0 != trendArray.size()))
        {
            PbContractDetailUtil.changeTrendTimeZone(mPbBiaodiRecord, trendArray);
            int newDate = trendArray.get(0).tradeDate;
            if (mBiaoDiTrendDaysDataArray.size() >= 5)
            {
                return false;
            }
            return addTrendDaysDataToCache(mBiaoDiTrendDaysDataArray, trendArray, newDate);
        }

        return false;
    }

    /**
     * Copies trendData into a new list, so later clear calls on the live array cannot empty the
     * cached day. The copy then goes to index 0, replacing the previous entry there; the size
     * stays the same unless the cache was empty, in which case it grows to one.
     */
    public void addTodayTrendToCache(ArrayList<PbTrendRecord> trendData, ArrayList<ArrayList<PbTrendRecord>> trendDaysArray)
    {
        ArrayList<PbTrendRecord> trendArray = new ArrayList<PbTrendRecord>(trendData.size());
        trendArray.addAll(trendData);

        if (trendDaysArray.size() > 0)
            trendDaysArray.remove(0); // 先删除第一位
        trendDaysArray.add(0, trendArray); // 将当日插到第一位
    }

    /**
     * Keeps daysArray ordered by tradeDate, newest first, comparing newDate with the last record
     * of each entry. Example with entries ending on days 300 and 200: newDate 250 passes 300, is
     * greater than 200 and lands at index 1; newDate 300 replaces index 0; newDate 100 reaches the
     * last index and is appended.
     */
    private boolean addTrendDaysDataToCache(ArrayList<ArrayList<PbTrendRecord>> daysArray, ArrayList<PbTrendRecord> trendArray, int newDate)
    {
        // An empty cache takes the first list without any date check.
        if (daysArray.size() == 0)
        {
            daysArray.add(trendArray);
            return true;
        }
        else
        {
            // Once entries exist, a zero date cannot be ordered, so the list is dropped and false
            // is returned.
            if (newDate == 0)
            {
                PbLog.e("error! newDate is not right!");
                return false;
            }

            for (int i = 0; i < daysArray.size(); i++)
            {
                int tempDate = 0;

                ArrayList<PbTrendRecord> array = daysArray.get(i);

                PbTrendRecord record = null;
                // An empty entry, such as slot 0 before today's trend arrives, is compared using
                // the option record's trade date; if that is 0 as well, the insert is abandoned.
                if ((null == array) || (array.size() == 0))
                {
                    record = new PbTrendRecord();
                    int stockDate = getStockDate(mPbOptionRecord);
                    if (0 == stockDate)
                    {
                        return false;
                    }
                    else
                    {
                        record.tradeDate = stockDate;
                    }
                }
                else
                {
                    // The last record of an entry stands for that entry's day.
                    record = array.get(array.size() - 1);
                }

                tempDate = record.tradeDate;
                if (newDate == tempDate)
                {
                    PbLog.e("相同的趋势，替换!");
                    daysArray.remove(i);
                    daysArray.add(i, trendArray);
                    return true;
                }
                else if(newDate > tempDate)
                {
                    PbLog.e("早一些时候的趋势，插入在位置" + i);
                    daysArray.add(i, trendArray);
                    return true;
                }
                else if (i == daysArray.size() - 1)
                {
                    daysArray.add(trendArray);
                    return true;
                }
                else
                {
                    continue;
                }
            }
        }
        return false;
    }

    /**
     * Clears the inherited state first, then every cache and flag owned by this class.
     */
    @Override
    public void clearData()
    {
        super.clearData();
        clearOtherCache();
    }

    /**
     * Same local clearing as clearData, run after the parent's reset.
     */
    @Override
    public void resetData() {
        super.resetData();
        clearOtherCache();
    }

    /**
     * Drops the base info so getStockBaseInfo reloads it, empties the trend, K-line, deal and rank
     * data, resets the paging flags and calls clearRequestCache.
     */
    private void clearOtherCache()
    {
        setStockBaseInfo(null);
        clearTrendAllData();
        clearKLineData();
        clearMingxiData();
        clearRequestFlags();
        clearRequestCache();
        clearTopRankData();
    }

    /**
     * mTopRankDatas stays null until the first rank reply, hence the null check.
     */
    private void clearTopRankData()
    {
        if (mTopRankDatas != null)
        {
            mTopRankDatas.clear();
        }
    }

    private void clearTrendAllData()
    {
        clearTrendBasicData();
        clearTrendDaysData();
        clearTrendBiaodiData();
    }

    private void clearTrendBiaodiData()
    {
        if(mTrendStockDataArray != null)
            mTrendStockDataArray.clear();
        if(mBiaoDiTrendDaysDataArray != null)
            mBiaoDiTrendDaysDataArray.clear();
    }

    private void clearTrendBasicData()
    {
        if(mTrendDataArray != null)
            mTrendDataArray.clear();
    }

    /**
     * Public so callers can drop the multi-day caches of both records without touching the
     * today's-trend arrays.
     */
    public void clearTrendDaysData()
    {
        if(mTrendDaysDataArray != null)
            mTrendDaysDataArray.clear();

        if(mBiaoDiTrendDaysDataArray != null)
            mBiaoDiTrendDaysDataArray.clear();

    }

    /**
     * Called from onTrendReturn to keep slot 0 in step with today's data.
     */
    public void addTodayTrendToMultiTrend()
    {
        addTodayTrendToCache(mTrendDataArray, mTrendDaysDataArray);
    }

    public void addTodayTrendToBiaodiMultiTrend()
    {
        addTodayTrendToCache(mTrendStockDataArray, mBiaoDiTrendDaysDataArray);
    }

    /*
    * 单股票的K线数据处理
    * */
    private boolean onKLineReturn(int viewType, PbStockRecord stock)
    {
        // Handles a K-line reply for one view and record. It reuses the stored request's jParam
        // and requestNum when they exist, otherwise builds a default request size, then reads the
        // bars from the controller's cache and replaces the view's list.
        if(!PbViewTools.isKLineViewType(viewType))
            return false;

        PbRequest request = viewRequestSparseArray.get(viewType);

        String jParam = null;
        int requestNum = 0;
        // A stored request for another view type cannot describe this view's data, so a default
        // jParam is built instead. The size used for the end check below still comes from the
        // stored request whenever one exists.
        if(request != null && request.viewType == viewType)
        {
            jParam = request.jParam;
        }
        else
        {
            requestNum = getRequestNum();
            jParam = getKLineParams(requestNum);
        }

        if(request == null)
        {
            requestNum = getRequestNum();
        }
        else
        {
            // The slot keyed by a K-line view type is filled by requestKLine, which stores a
            // PbKLineRequest carrying its requestNum.
            requestNum = ((PbKLineRequest)request).requestNum;
        }

        PbHQArrayRetData<PbKLineRecord> data = new PbHQArrayRetData<PbKLineRecord>();

        int klineDefine = hqDefineSparseArray.get(viewType);
        if(stock == null)
            return false;

        PbHQController.getInstance().HQGetKLine(data, stock.MarketID, stock.ContractID, klineDefine, jParam);
        if(data.getDatas() != null)
        {
            ArrayList<PbKLineRecord> klineArray = data.getDatas();
            if (klineArray != null)
            {
                PbContractDetailUtil.changeKLineTimeZone(stock, klineArray);
                PbViewKLine viewKLine = viewKLineSparseArray.get(viewType);
                viewKLine.updateKLineData(klineArray);

                // A successful reply with fewer bars than asked for means the history is used up.
                // Example: requestNum 600, m_result 0 and 450 bars returned gives noMoreData true;
                // 600 bars returned gives false.
                viewKLine.noMoreData = (data.m_result==0) && (klineArray.size() < requestNum);   //没有更多数据
                return true;
            }
        }
        return false;
    }

    public boolean onBiaoDiKLineReturn(int viewType)
    {
        return onKLineReturn(viewType, mPbBiaodiRecord);
    }

    public boolean  onKLineReturn(int viewType)
    {
        return onKLineReturn(viewType, mPbOptionRecord);
    }

    /**
     * Picks the biaodi or the option record and delegates to the static overload.
     */
    private ArrayList<PbTrendRecord> getTrendArray(String jParam, boolean isBiaodi)
    {
        PbStockRecord stock = isBiaodi ? getBiaoDiStockRecord() : getPbOptionRecord();
        return getTrendArray(jParam, stock);
    }

    /**
     * Static so it can read trend data for any record. It returns null for a null record or when
     * the controller fills no data, and never an empty placeholder.
     */
    public static ArrayList<PbTrendRecord> getTrendArray(String jParam, PbStockRecord stock)
    {
        if (null == stock)
        {
            return null;
        }
        PbHQArrayRetData<PbTrendRecord> trendData = new PbHQArrayRetData<PbTrendRecord>();
        PbHQController.getInstance().HQGetTrend(trendData, stock.MarketID, stock.ContractID, jParam);

        if(trendData.getDatas() != null)
        {
            return trendData.getDatas();
        }

        return null;
    }

    /**
     * Static K-line read without time zone conversion. The define comes from the static map, so an
     * instance must have been constructed earlier.
     */
    public static ArrayList<PbKLineRecord> getKLineArray(int viewType, String jParam, PbStockRecord stock)
    {
        if(stock == null)
            return null;

        PbHQArrayRetData<PbKLineRecord> klineData = new PbHQArrayRetData<PbKLineRecord>();

        int klineDefine = hqDefineSparseArray.get(viewType);
        PbHQController.getInstance().HQGetKLine(klineData, stock.MarketID, stock.ContractID, klineDefine, jParam);

        if(klineData.getDatas() != null)
        {
            ArrayList<PbKLineRecord> klineArray = klineData.getDatas();
            return klineArray;
        }
        return null;
    }

    /**
     * Sends today's trend query for the option record and, only when the controller accepts it,
     * stores the request under RCodeTrendLine.
     */
    public void requestTrendLine(int viewType)
    {
        PbStockRecord stock = mPbOptionRecord;
        if (stock == null)
            return;

        String jParam = getTodayTrendParam();
        mReqCodeTrendLine = PbHQController.getInstance().HQQueryTrend(mOwner, mReceiver, stock.MarketID, stock.ContractID, jParam);
        if (mReqCodeTrendLine >= 0)
        {
            PbLog.d(TAG, "HQQueryTrend : " + jParam);
            PbTrendRequest pbRequest = new PbTrendRequest(viewType, mReqCodeTrendLine, jParam);
            pbRequest.setContract(stock.MarketID, stock.ContractID);
            viewRequestSparseArray.put(RCodeTrendLine, pbRequest);
        }
    }

    /*
    * 获取今日分时的配置字符串
    * */
    public String getTodayTrendParam()
    {
        // Today's trend takes the isToday branch, so the start date and days arguments are
        // ignored.
        return getTrendParams(true, "0", 0);
    }

    /*
    * 获取分时的配置字符串
    * */
    public String getTrendParams(boolean isToday, String stardate, int days)
    {
        // Builds the trend JSON. Example: isToday false, stardate "300" and days 5 give keys
        // "4"="300", "5"="1" and "8"="5"; days 0 gives "5"="0" and no "8". Every variant also
        // carries key "20" from the option record's price-type string.
        PbJSONObject jsonObject = new PbJSONObject();
        if (isToday)
        {

            jsonObject.put("4", "0", false);
            jsonObject.put("5", "0", false);

        }
        else
        {
            jsonObject.put("4", stardate, false);

            if(days == 0)
            {
                jsonObject.put("5", "0", false);
            }
            else
            {
                jsonObject.put("5", "1", false);
                jsonObject.put("8", PbSTD.IntToString(days), false);
            }
        }

        String priorityStr = getPriorityString(mPbOptionRecord);
        jsonObject.put("20", priorityStr, false);

        return jsonObject.toJSONString();
    }

    private String getPriorityString(PbStockRecord stockRecord)
    {
        String priorityStr = PbViewTools.getCustomZDComparePriceTypeString(stockRecord);

        return priorityStr;
    }

    /**
     * Returns the record's HQRecord trade date, or 0 when the record, its HQRecord or the date is
     * missing; callers treat 0 as the signal to stop.
     */
    private int getStockDate(PbStockRecord stockRecord)
    {
        if(stockRecord != null && stockRecord.HQRecord != null)
        {
            if(stockRecord.HQRecord.nTradeDate != 0)
            {
                return stockRecord.HQRecord.nTradeDate;
            }
        }
        return 0;
    }

    /**
     * Asks for days of trend before the oldest cached day of the option record. The start date
     * comes from the first record of the last cache entry, the oldest one since the cache is
     * newest first. An empty cache or an empty last entry falls back to the record's trade date.
     */
    public void requestTrendLineFive(int days,int viewType)
    {
        String date = null;
        ArrayList<PbTrendRecord> trendRecordArrayList;
        int length = mTrendDaysDataArray.size();
        if (length == 0)
        {
            date = String.valueOf(getStockDate(mPbOptionRecord));
        }
        else
        {
            trendRecordArrayList = mTrendDaysDataArray.get(length - 1);

            if (trendRecordArrayList != null && trendRecordArrayList.size() > 0)
            {
                if (trendRecordArrayList.get(0) != null)
                {
                    date = String.valueOf(trendRecordArrayList.get(0).tradeDate);
                }
            }
            else
            {
                date = String.valueOf(getStockDate(mPbOptionRecord));
            }
        }
        // With no usable date, for instance a null first record or a 0 trade date, nothing is sent
        // and the flag keeps its current value.
        if (date == null || date.equals("0"))
        {
            return;
        }

        String jParam = getTrendParams(false, date,days);
        // Uses mPbOptionRecord directly, so it must be set before paging.
        mReqCodeTrendFive = PbHQController.getInstance().HQQueryTrend(mOwner, mReceiver, mPbOptionRecord.MarketID, mPbOptionRecord.ContractID, jParam);
        PbLog.d(TAG, "requestTrendLineFive HQQueryTrend: desire days：" + days + " marketId:" + mPbOptionRecord.MarketID + " ContractID:" + mPbOptionRecord.ContractID + " jParam:" + jParam);
        PbLog.d(TAG, "requestTrendLineFive HQQueryTrend: actual request days: 1");
        if (mReqCodeTrendFive >= 0)
        {
            PbTrendRequest pbRequest = new PbTrendRequest(viewType, mReqCodeTrendFive, jParam);
            pbRequest.setContract(mPbOptionRecord.MarketID, mPbOptionRecord.ContractID);
            viewRequestSparseArray.put(104, pbRequest);
            // The flag blocks further paging until onTrendDaysReturn clears it or the delayed
            // runnable below does so after ten seconds.
            isMoreTrendRequest = true;
            //设置10秒延时;
            resetTimoutState(()->{isMoreTrendRequest = false;});
        }
        else
        {
            isMoreTrendRequest = false;    //设置超时为always 设置为false;
        }
    }

    /**
     * Posts the release runnable ten seconds later on a Handler created lazily for the calling
     * thread's Looper, so the first call must come from a thread that has one. Runnables already
     * posted are not cancelled, so each clears its flag when it fires, whichever request set the
     * flag last.
     */
    private void resetTimoutState(Runnable releaseTimout)
    {
        if(delayHandler == null)
        {
            delayHandler = new Handler();
        }
        delayHandler.postDelayed(releaseTimout, 10000);
    }

    /**
     * Biaodi version of requestTrendLineFive. It sends nothing when the biaodi cache is empty, or
     * its last entry is empty or starts with null, because there is no fallback date here.
     */
    public void requestBidaodiTrendLineFive(int days, int viewType)
    {
        String date = null;
        ArrayList<PbTrendRecord> trendRecordArrayList = null;
        int length = mBiaoDiTrendDaysDataArray.size();

        if (length > 0)
        {
            trendRecordArrayList = mBiaoDiTrendDaysDataArray.get(length - 1);

            if (trendRecordArrayList != null && trendRecordArrayList.size() > 0)
            {
                if (trendRecordArrayList.get(0) == null)
                {
                    return;
                }
                date = String.valueOf(trendRecordArrayList.get(0).tradeDate);
            }
            else
            {
                return;
            }

            String jParam = getTrendParams(false, date, days);
            mReqCodeStockTrendFive = PbHQController.getInstance().HQQueryTrend(mOwner, mReceiver, mPbBiaodiRecord.MarketID, mPbBiaodiRecord.ContractID, jParam);
            PbLog.d(TAG, "requestTrendLineFive HQQueryTrend: desire days：" + days + " marketId:" + mPbBiaodiRecord.MarketID + " ContractID:" + mPbBiaodiRecord.ContractID + " jParam:" + jParam);
            PbLog.d(TAG, "requestTrendLineFive HQQueryTrend: actual request days: 1");
            if (mReqCodeStockTrendFive >= 0)
            {
                PbTrendRequest pbRequest = new PbTrendRequest(viewType, mReqCodeStockTrendFive, jParam);
                pbRequest.setContract(mPbBiaodiRecord.MarketID, mPbBiaodiRecord.ContractID);
                viewRequestSparseArray.put(109, pbRequest);
                isMoreBiaodiTrendRequest = true;
                //设置10秒延时;
                resetTimoutState(()->{isMoreBiaodiTrendRequest = false;});
            }else{
                isMoreBiaodiTrendRequest = false;   //设置超时为always 设置为false;
            }
        }
    }

    /**
     * Asks for one past day of the option record starting at someDay, with days 0;
     * onTrendHistoryReturn reads the reply from slot 106.
     */
    public void requestTrendLineHistory(int someDay,int viewType)
    {
        String jParam = getTrendParams(false, PbSTD.IntToString(someDay), 0);

        PbStockRecord stock = mPbOptionRecord;
        mReqCodeTrendHistory = PbHQController.getInstance().HQQueryTrend(mOwner, mReceiver, stock.MarketID, stock.ContractID, jParam);
        if (mReqCodeTrendHistory >= 0)
        {
            PbLog.d(TAG, "requestTrendLineHistory  HQQueryTrend： someday:" + someDay + " marketId:" + stock.MarketID + " ContractID:" + stock.ContractID + " jParam:" + jParam);
            PbTrendRequest pbRequest = new PbTrendRequest(viewType, mReqCodeTrendHistory, jParam);
            pbRequest.setContract(stock.MarketID, stock.ContractID);
            viewRequestSparseArray.put(106, pbRequest);
        }
    }

    /*
*  标的走势
* */
    public void requestBiaodiTrendLine(int viewType)
    {
        // The biaodi trend is queried with the market and code held in the option record's
        // OptionRecord, so nothing is sent without it; the request is stored in slot 107.
        PbStockRecord records = mPbOptionRecord;
        if (null == records || null == records.OptionRecord)
        {
            return;
        }
        String jParam = getTodayTrendParam();
        mReqCodeStockTrendLine = PbHQController.getInstance().HQQueryTrend(mOwner, mReceiver, records.OptionRecord.StockMarket, records.OptionRecord.StockCode, jParam);
        if (mReqCodeStockTrendLine >= 0)
        {
            PbLog.d(TAG, "requestBiaodiTrendLine HQQueryTrend : " + jParam);
            PbTrendRequest pbRequest = new PbTrendRequest(viewType, mReqCodeStockTrendLine, jParam);
            pbRequest.setContract(records.OptionRecord.StockMarket, records.OptionRecord.StockCode);
            viewRequestSparseArray.put(107, pbRequest);
        }
    }

    /**
     * Only the bar count is sent, under key "9"; there is no date range.
     */
    public String getKLineParams(int requestNum)
    {
        PbJSONObject jsonObject = new PbJSONObject();
        jsonObject.put("9", PbSTD.IntToString(requestNum), false);

        return jsonObject.toJSONString();
    }

    /**
     * Paging path: biaodi view types use the biaodi record, other K-line types use the option
     * record, and any other view type sends nothing.
     */
    public void requestKLine(int viewType)
    {
        if(PbViewTools.isBiaodiViewType(viewType))
            requestKLine(viewType, mPbBiaodiRecord, true);
        else if(PbViewTools.isKLineViewType(viewType))
            requestKLine(viewType, mPbOptionRecord, true);
    }

    /**
     * Refresh path: asks only for the bars already shown, unless none are shown yet.
     */
    public void requestKLineJustForFresh(int viewType)
    {
        if (PbViewTools.isBiaodiViewType(viewType))
            requestKLine(viewType, mPbBiaodiRecord, false);
        else if (PbViewTools.isKLineViewType(viewType))
            requestKLine(viewType, mPbOptionRecord, false);
    }

    /**
     * Example: if one screen holds 120 bars the step is 300; if it holds 400 the step is 400.
     */
    private int getRequestNum()
    {
        return Math.max(DETAIL_REQUEST_KLINE_INCREMENT, PbFFConstants.getDefaultKNumInAScreen());
    }

    /**
     * Sizes the request from what the view already holds. Example with a step of 300: 0 bars shown
     * gives 300 either way; 300 bars shown gives 600 when paging and 300 on refresh.
     */
    public void requestKLine(int viewType, PbStockRecord stock, boolean isRequestMore)
    {
        if(stock == null)
            return;

        int needDisplayNum = getCurrentKLineNum(viewType);

        int requestNum = needDisplayNum;

        if(isRequestMore || (needDisplayNum == 0))
        {
            requestNum += getRequestNum();
        }

        String jParam = getKLineParams(requestNum);

        int hqDefine = getHQKLineDefineOfViewType(viewType);

        int reqCode = PbHQController.getInstance().HQQueryHistory(mOwner, mReceiver, stock.MarketID, stock.ContractID, hqDefine, jParam);
        if(reqCode >= 0)
        {
            PbLog.d("PbHqDetailDataManager", "HQQueryHistory : " + jParam + " market id:" + stock.MarketID + " contract id:" + stock.ContractID);
            PbKLineRequest pbRequest = new PbKLineRequest(viewType, reqCode, jParam, requestNum);
            pbRequest.setContract(stock.MarketID, stock.ContractID);
            // Keyed by view type, which is where onKLineReturn looks for the jParam and the
            // requestNum.
            viewRequestSparseArray.put(viewType, pbRequest);
        }
    }

    /**
     * Only one paging request runs at a time. The flag is set before sending and is released by
     * the ten second timer or by clearRequestFlags; onKLineReturn does not clear it.
     */
    public void  requestMoreKLineData(int viewType)
    {
        if(isMoreKlineRequest)
        {
            return;
        }
        isMoreKlineRequest = true;
        //设置10秒延时
        resetTimoutState(()->{isMoreKlineRequest = false;});
        requestKLine(viewType);
    }

    public String getDetailParams()
    {
        PbJSONObject jsonObject = new PbJSONObject();
        jsonObject.put("4", "-1", false);
        jsonObject.put("5", PbSTD.IntToString(DETAIL_REQUEST_NUM), false);
        jsonObject.put("6", "1", false);

        return jsonObject.getString();
    }

    /**
     * Stores the tick request in slot 105 only when the controller accepts it.
     */
    public void requestDetail(int viewType)
    {
        PbStockRecord stock = mPbOptionRecord;
        if(stock == null)
            return;

        String jParam = getDetailParams();
        mReqCodeDetail = PbHQController.getInstance().HQQueryTick(mOwner, mReceiver, stock.MarketID, stock.ContractID,jParam);
        if (mReqCodeDetail >= 0)
        {
            PbLog.d(TAG, "HQQueryTick : " + jParam + "  marketid:" + stock.MarketID + " contractid:" + stock.ContractID);
            PbDetailRequest pbRequest = new PbDetailRequest(viewType, mReqCodeDetail, jParam);
            pbRequest.setContract(stock.MarketID, stock.ContractID);
            viewRequestSparseArray.put(105, pbRequest);
        }
    }

    /**
     * A status callback refreshes the view, with the tick query included.
     */
    public void onDataCurStatus(int viewType)
    {
        requestDataForRefresh(viewType);
    }

    /**
     * Fills views from data the controller already holds, without sending queries: 1000 reads both
     * trends, 1003 the biaodi K-line, and any other type the option K-line.
     */
    public void onViewFirstGet(int viewType)
    {
        PbLog.d(TAG, "onViewFirstGet: viewType=" + viewType);

        switch (viewType)
        {
            case 1000:
                getInitTrend();
                getInitBiaodiTrend();
                break;
            case 1003:
                getInitBiaodiKLine(viewType);
                break;
            default:
                getInitKLine(viewType);
                break;
        }
    }

    /**
     * Sends the refresh queries for the view; passing false for requestDetail skips the tick
     * query. View types other than 1000 and 1003 that are not K-line types get only the tick
     * query.
     */
    public void requestDataForRefresh(int viewType, boolean requestDetail)
    {
        PbLog.d(TAG, "requestDataForRefresh: viewType=" + viewType);
        switch(viewType)
        {
            case 1000:
                requestTrendLine(viewType);
                requestBiaodiTrendLine(viewType);
                if(requestDetail)
                requestDetail(viewType);
                break;
            case 1003:
                requestKLineJustForFresh(viewType);
                if(requestDetail)
                    requestDetail(viewType);
                break;
            default:
                if(PbViewTools.isKLineViewType(viewType))
                    requestKLineJustForFresh(viewType);
                if(requestDetail)
                    requestDetail(viewType);
                break;
        }
    }
    public void requestDataForRefresh(int viewType)
    {
        requestDataForRefresh(viewType,true);
    }

    /**
     * Replaces mDealDataArray with the ticks cached for the option record; when none are cached it
     * returns false and keeps the old list.
     */
    public boolean onDealDataReturn()
    {
        ArrayList<PbDealRecord> dealArray = getDealArray(mPbOptionRecord);

        if(null != dealArray)
        {
            PbContractDetailUtil.changeDetailTimeZone(getPbOptionRecord(), dealArray);
            if (null != dealArray)
            {
                mDealDataArray.clear();
                mDealDataArray.addAll(dealArray);
                PbLog.d(TAG, "on deal data return");
                return true;
            }
        }
        return false;
    }

    /**
     * The record must be non-null; ticks are read with a null jParam.
     */
    public static ArrayList<PbDealRecord> getDealArray(PbStockRecord stock)
    {
        PbHQArrayRetData<PbDealRecord> dealData = new PbHQArrayRetData<PbDealRecord>();
        PbHQController.getInstance().HQGetTick(dealData, stock.MarketID, stock.ContractID,null);
        if(dealData.getDatas() != null)
            return dealData.getDatas();
        else
            return null;
    }

    /**
     * Rebuilds the list rows from the current ticks, choosing the builder by the option record's
     * market checks, so that record must be set. A null result from the builder leaves the
     * previous rows in place.
     */
    public void updateCJDataArray()
    {
        if (null != mDealDataArray && mDealDataArray.size() >= 0)
        {
            ArrayList<PbCJListData> cjDatas;

            if (PbDataTools.isGeGuMingXiType(mPbOptionRecord.MarketID, mPbOptionRecord.GroupFlag)
                    || PbDataTools.isWPMarket(mPbOptionRecord.MarketID))
            {
                cjDatas = PbHQDataManager.getInstance().getGeguDealList(mPbOptionRecord, mDealDataArray, DETAIL_REQUEST_NUM);
            }
            else
            {
                cjDatas = PbHQDataManager.getInstance().getFilterDealList(getPbOptionRecord(), mDealDataArray, DETAIL_REQUEST_NUM);
            }

            if (cjDatas != null)
            {
                if (mCJDataArray == null)
                {
                    mCJDataArray = new ArrayList<>();
                }
                else
                    mCJDataArray.clear();

                mCJDataArray.addAll(cjDatas);

                PbLog.d(TAG, "update cj data array. deal show num:" + mDealDataArray.size());
            }
        }
    }

    public void clearMingxiData()
    {
        if(mDealDataArray != null)
            mDealDataArray.clear();

        if(mCJDataArray != null)
            mCJDataArray.clear();
    }

    /**
     * Subscribes to the codes of the last rank reply; with no rank data the list is empty.
     */
    public void hqListLZLDSubscribe()
    {
        hqListSubscribe(getTopRankCodes());
    }

    public ArrayList<PbCodeInfo> getTopRankCodes()
    {
        ArrayList<PbCodeInfo> codeInfoArray = new ArrayList<PbCodeInfo>();
        if (mTopRankDatas != null)
        {
            for (PbTopRankData pbTopRankData : mTopRankDatas)
            {
                PbCodeInfo pbCodeInfo = new PbCodeInfo(pbTopRankData.market, pbTopRankData.code);
                codeInfoArray.add(pbCodeInfo);
            }
        }
        return codeInfoArray;
    }

    /**
     * Passes 2 to HQQueryBaseData with one {"3": market, "4": contract} object inside an array
     * under key "2". No PbRequest is stored, so only mReqCodeZQStockInfo links the reply.
     */
    public void requestZQStockInfo()
    {
        PbStockRecord stock = mPbOptionRecord;
        if(stock == null)
            return;
        PbJSONArray jsonArray = new PbJSONArray();

        {
            PbJSONObject jsonObject = new PbJSONObject();
            jsonObject.put("3", String.valueOf(stock.MarketID), false);
            jsonObject.put("4", String.valueOf(stock.ContractID), false);

            jsonArray.add(jsonObject.getString());
        }

        PbJSONObject jsonObject = new PbJSONObject();
        jsonObject.put("2", jsonArray.getString(), true);

        String jParam = jsonObject.toJSONString();
        this.mReqCodeZQStockInfo = PbHQController.getInstance().HQQueryBaseData(mOwner, mReceiver, 2, jParam);

    }

    /**
     * Same parameter shape as requestZQStockInfo, passing 102 instead of 2 and keeping the code in
     * mReqCodeZQStockInfoEx.
     */
    public void requestZQStockInfoEx()
    {
        PbStockRecord stock = mPbOptionRecord;
        if(stock == null)
            return;
        PbJSONArray jsonArray = new PbJSONArray();

        {
            PbJSONObject jsonObject = new PbJSONObject();
            jsonObject.put("3", String.valueOf(stock.MarketID), false);
            jsonObject.put("4", String.valueOf(stock.ContractID), false);

            jsonArray.add(jsonObject.getString());
        }

        PbJSONObject jsonObject = new PbJSONObject();
        jsonObject.put("2", jsonArray.getString(), true);

        String jParam = jsonObject.toJSONString();
        this.mReqCodeZQStockInfoEx = PbHQController.getInstance().HQQueryBaseData(mOwner, mReceiver, 102, jParam);
    }
    /**
     * Returns the request code of the last requestZQStockInfoEx call, not a record.
     */
    public int getStockInfoEx()
    {
        return mReqCodeZQStockInfoEx;
    }

    public void setStockBaseInfo(PbStockBaseInfoRecord info)
    {
        this.mStockBaseInfo = info;
    }
    /**
     * Loads the base info from PbHQDataManager on first use; a failed load leaves null and is
     * retried on the next call.
     */
    public PbStockBaseInfoRecord getStockBaseInfo()
    {
        if(mStockBaseInfo == null && mPbOptionRecord != null)
        {
            PbStockBaseInfoRecord record = new PbStockBaseInfoRecord();
            if(PbHQDataManager.getInstance().getStockBaseInfo(record, mPbOptionRecord.MarketID, mPbOptionRecord.ContractID))
            {
                mStockBaseInfo = record;
            }
        }
        return mStockBaseInfo;
    }

    /**
     * Lazy load like getStockBaseInfo; once a read succeeds the cached record is reused.
     */
    public PbStockBaseInfoExRecord getStockBaseInfoEx()
    {
        if(mStockBaseInfoEx == null && mPbOptionRecord != null)
        {
            PbStockBaseInfoExRecord recordEx = new PbStockBaseInfoExRecord();
            if(PbHQDataManager.getInstance().getStockExBaseInfo(recordEx, mPbOptionRecord.MarketID, mPbOptionRecord.ContractID))
            {
                mStockBaseInfoEx = recordEx;
            }
        }
        return mStockBaseInfoEx;
    }

    /*
    * 领涨
    * */
    public void requestLingZhang()
    {
        // Sends nothing when there is no option record or its ContractID has no region in
        // getRegionByContractId.
        if (mPbOptionRecord == null)
        {
            return;
        }
        int region = getRegionByContractId(mPbOptionRecord.ContractID);
        if (region == 0)
        {
            return;
        }
        PbJSONObject jsonObject = new PbJSONObject();
        jsonObject.put("5", String.valueOf(20), false);//查排名个数
        String jParam = jsonObject.toJSONString();

        // Same query as requestLingDie, except for the 0 passed here where that method passes 101.
        mReqCodeLinZhang = PbHQController.getInstance().HQQueryContractRank(mOwner, mReceiver, region, 0, jParam);
        PbLog.d(TAG, "requestLingZhang:" + jParam);
    }

    /**
     * Maps only four contract codes to a region; any other code gives 0, which both callers treat
     * as no request. The code must be non-null.
     */
    private int getRegionByContractId(String pbCode)
    {
        int region = 0;
        if (pbCode.equals("000001"))
        {
            region = 81;
        }
        else if (pbCode.equals("399001"))
        {
            region = 83;
        }
        else if (pbCode.equals("399006"))
        {
            region = 90;
        }
        else if (pbCode.equals("399007"))
        {
            region = 87;
        }
        return region;
    }

    public void requestLingDie()
    {
        if (mPbOptionRecord == null)
        {
            return;
        }
        int region = getRegionByContractId(mPbOptionRecord.ContractID);
        if (region == 0)
        {
            return;
        }
        PbJSONObject jsonObject = new PbJSONObject();
        jsonObject.put("5", String.valueOf(20), false);//查排名个数
        String jParam = jsonObject.toJSONString();

        mReqCodeLinDie = PbHQController.getInstance().HQQueryContractRank(mOwner, mReceiver, region, 101, jParam);
        PbLog.d(TAG, "requestLingDie:" + jParam);
    }

    public ArrayList<PbTopRankData> getTopRankDatas()
    {
        return mTopRankDatas;
    }

    /**
     * A null parse result keeps the old rank list; an empty one clears it.
     */
    public void onTopRankDataReturn(JSONObject jsonObject)
    {
        ArrayList<PbTopRankData> topRankDatas = parseTopRankData(jsonObject);
        if (topRankDatas != null)
        {
            if (mTopRankDatas == null)
            {
                mTopRankDatas = new ArrayList<>();
            }
            else
            {
                mTopRankDatas.clear();
            }
            mTopRankDatas.addAll(topRankDatas);
        }
    }
    /**
     * Reads only the first element of "Data". Its "801" and "800" values are copied into every
     * entry, and each "RankSize" element becomes one entry. A missing "Data", an empty "Data" or a
     * missing "RankSize" returns null.
     */
    private ArrayList<PbTopRankData> parseTopRankData(JSONObject qsHQAllJson)
    {
        PbLog.i(TAG, "Start parseHQDetailData");

        //一级数组JSON表示 第一级 || 多条数据
        JSONArray dataArrayJson;
        //二级数组JSON表示 第二级 || 一条行情 的k，v
        JSONObject lineDataJson;
        //三级数组JSON表示 第二级 || 排名数据
        JSONArray lineRankDataJson;

        if (qsHQAllJson == null)
        {
            PbLog.e(TAG, "Start parseHQDetailData no data recieved");
            return null;
        }

        dataArrayJson = (JSONArray) qsHQAllJson.get("Data");
        if (dataArrayJson == null)
        {
            PbLog.e(TAG, "end parseHQDetailData no data recieved");
            return null;
        }

        if (dataArrayJson.size() <= 0)
        {
            return null;
        }
        lineDataJson = (JSONObject) dataArrayJson.get(0);
        lineRankDataJson = (JSONArray) lineDataJson.get("RankSize");
        if (lineRankDataJson == null)
        {
            return null;
        }

        ArrayList<PbTopRankData> pbTopRankDatas = new ArrayList<>(lineRankDataJson.size());
        JSONObject rankJsonRecord;

        // Sort field and range are stored as shorts, so parsed values outside the short range
        // wrap.
        short sortFiled = (short) PbSTD.StringToInt(lineDataJson.getAsString("801"));
        short range = (short) PbSTD.StringToInt(lineDataJson.getAsString("800"));

        int rankLength = lineRankDataJson.size();

        for (int i = 0; i < rankLength; i++)
        {
            //初始化一条股票详细信息
            PbTopRankData pbTopRankData = new PbTopRankData();
            //排名数据json
            rankJsonRecord = (JSONObject) lineRankDataJson.get(i);

            //填充基本数据
            pbTopRankData.sortField = sortFiled;
            pbTopRankData.range = range;

            pbTopRankData.code = rankJsonRecord.getAsString("10");
            pbTopRankData.market = (short) PbSTD.StringToInt(rankJsonRecord.getAsString("11"));
            pbTopRankData.fSortValue = PbSTD.StringToValue(rankJsonRecord.getAsString("802"));
            pbTopRankData.nLastClear = PbSTD.StringToInt(rankJsonRecord.getAsString("24"));
            pbTopRankData.nLastClose = PbSTD.StringToInt(rankJsonRecord.getAsString("23"));

            pbTopRankData.nLastPrice = PbSTD.StringToInt(rankJsonRecord.getAsString("29"));
            pbTopRankDatas.add(pbTopRankData);
        }

        return pbTopRankDatas;
    }

    /**
     * Returns null, or 0 in getHqMarket, when no option record is set.
     */
    public String getPbCode()
    {
        if (mPbOptionRecord != null)
        {
            return mPbOptionRecord.ContractID;
        }
        return null;
    }

    public String getExtCode()
    {
        if (mPbOptionRecord != null)
        {
            return mPbOptionRecord.ExchContractID;
        }
        return null;
    }

    public int getHqMarket()
    {
        if (mPbOptionRecord != null)
        {
            return mPbOptionRecord.MarketID;
        }
        return 0;
    }

    /**
     * Trend requests carry funcNo 11; the detail and K-line request classes below use 12 and 13.
     */
    class PbTrendRequest extends PbRequest
    {
        public PbTrendRequest(int viewType, int reqCode, String jParam)
        {
            super(viewType, reqCode, jParam);
            this.funcNo = 11;
        }
    }

    class PbDetailRequest extends PbRequest
    {
        public PbDetailRequest(int viewType, int reqCode, String jParam)
        {
            super(viewType, reqCode, jParam);
            this.funcNo = 12;
        }
    }

    /**
     * Per-view K-line cache: the bar list, a flag set when history ran out, and the define it was
     * built with.
     */
    class PbViewKLine
    {
        private final ArrayList<PbKLineRecord> kLineRecords = new ArrayList<>();
        boolean noMoreData;
        int hqDefine;

        public PbViewKLine(int hqDefine)
        {
            this.hqDefine = hqDefine;
        }

        /**
         * Empties the bars and resets both fields, including hqDefine to 0.
         */
        public void clear()
        {
            kLineRecords.clear();
            hqDefine = 0;
            noMoreData = false;
        }

        /**
         * Replaces rather than appends, so the list always equals the last reply.
         */
        public void updateKLineData(ArrayList<PbKLineRecord> klineData)
        {
            kLineRecords.clear();
            kLineRecords.addAll(klineData);
        }

        public int getCurrentKLineRecord()
        {
            if(kLineRecords != null)
                return kLineRecords.size();

            return 0;
        }
    }

    /**
     * Keeps requestNum so onKLineReturn can tell a short reply from a full one.
     */
    class PbKLineRequest extends PbRequest
    {
        int requestNum;
        public PbKLineRequest(int viewType, int reqCode, String jParam, int requestNum)
        {
            super(viewType, reqCode, jParam);
            this.funcNo = 13;
            this.requestNum = requestNum;
        }
    }

    /**
     * Maps period types to a text count. Example: 7 gives "3" and 11 gives "120"; types not
     * listed, such as 0, give an empty string.
     */
    public String getPeriod(int periodType)
    {
        String period = "";
        if (periodType == 1)
        {
            period = "1";
        }
        else if (periodType == 7)
        {
            period = "3";
        }
        else if (periodType == 2)
        {
            period = "5";
        }
        else if (periodType == 8)
        {
            period = "10";
        }
        else if (periodType == 9)
        {
            period = "15";
        }
        else if (periodType == 10)
        {
            period = "30";
        }
        else if (periodType == 3)
        {
            period = "60";
        }
        else if (periodType == 11)
        {
            period = "120";
        }
        else if (periodType == 12)
        {
            period = "180";
        }
        else if (periodType == 13)
        {
            period = "240";
        }
        return period;
    }

    /*
     * 获取 K线周期对应时间 起始时间 HHMMSS
     */
    public String getOrderStart(int viewType)
    {
        // Formats the first bar as its date, a space and its time in hhmmss form; an empty cache
        // gives an empty string.
        ArrayList<PbKLineRecord> kLineRecords = getKLineDataArray(viewType);

        if (kLineRecords != null && !kLineRecords.isEmpty())
        {
            PbKLineRecord record = kLineRecords.get(0);
            String timeString = PbSTD.getTimeSringhhmmss(record.time);
            return record.date + " " + timeString;
        }
        return "";
    }

    /*
     * 获取 K线周期对应时间 终止时间 HHMMSS
     */
    public String getOrderEnd(int viewType)
    {
        // Same format as getOrderStart, taken from the last bar.
        ArrayList<PbKLineRecord> kLineRecords = getKLineDataArray(viewType);

        if (kLineRecords != null && !kLineRecords.isEmpty())
        {
            PbKLineRecord record = kLineRecords.get(kLineRecords.size() - 1);
            String timeString = PbSTD.getTimeSringhhmmss(record.time);
            return record.date + " " + timeString;
        }

        return "";
    }

}
