/*
 * Builds an in-memory list of instruments from the market-data name tables and ranks them against
 * a typed keyword by code, name and pinyin fields. initSearchListAsync builds searchList on a
 * single-thread executor and signals initLock, and every search entry point first waits on that
 * lock. scheduleSearch then queues a short-delayed task on the same executor, which picks
 * scoreFuzzy or scoreByCode from the keyword's first character. The scorers file each hit in
 * resultMap under a score where lower ranks higher, and collectResults reads it back in ascending
 * order, capped at 100 items. Results reach callers through the task's future or through
 * onResultListener, and further helpers filter the list by category or by the current trade login.
 */
package com.galrero.uimanager.data.tools;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbGroupInfoRecord;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.config.system.PbSpotConfigBean;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeDataItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 通用搜索引擎
 */
public class PbNewSearchManager
{
    /**
     * The one shared instance, so every caller shares the same list, result map, listener and
     * executor.
     */
    public static final PbNewSearchManager instance = new PbNewSearchManager();

    /**
     * Built by buildSearchList with configured markets first, each group's futures sorted by
     * extcode ahead of its other items, then all remaining markets. It is null before building,
     * after resetSearchList, and when building found nothing.
     */
    public ArrayList<PbStockSearchDataItem> searchList;// 完整的搜索数据列表
    /**
     * Monitor for the init handoff: the init job holds it for the whole build and then calls
     * notify, and waitForInit waits on it.
     */
    public Object initLock = new Object();  // 数据等待锁
    /**
     * Category "10" result from collectByCategory. It is reused only while non-empty and is
     * dropped by resetSearchList.
     */
    public ArrayList<PbStockSearchDataItem> spotHYCache;//模块搜索搜现货缓存数据
    /**
     * Category "8" result from collectByCategory. It is reused only while non-empty and is dropped
     * by resetSearchList.
     */
    public ArrayList<PbStockSearchDataItem> futuresCache;//模块搜期货过滤缓存数据
    /**
     * Market ids flattened from PbSearchMarketLevel.json in file order. If the read returns
     * nothing, this stays null and the file is read again on the next call.
     */
    public ArrayList<Short> marketLevels;//配置的搜索市场顺序
    /**
     * Set true only by the init job, and only when the build produced a non-null list.
     * resetSearchList sets it back to false.
     */
    public boolean initDone;//是否初始化完成
    /**
     * A newer scheduleSearch call made within this many milliseconds cancels the older task before
     * it starts.
     */
    public int searchDelay = 10;//搜索延时毫秒数

    public String logTag = "PbNewSearchManager";
    /**
     * scoreFuzzy tests this text with contains(keyword), so the flag is set when the keyword
     * occurs inside it.
     */
    public String elderlyKeywords = "";//目前为空

    //结果列表
    public TreeMap<Double, ArrayList<PbStockSearchDataItem>> resultMap;

    /**
     * Read by each search task when it finishes. A listener set before scheduling therefore
     * receives that search's result, and a null listener skips the callback.
     */
    public onResultListener resultListener;
    public boolean elderly = false;//关键字是否命中elderlyKeywords

    /**
     * One worker thread runs the init job, the reset job and every search in submission order. A
     * search queued during a build runs only after the build, and two searches never touch
     * resultMap at the same time.
     */
    public ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1);
    /**
     * Future of the most recent search. scheduleSearch replaces it, and getSearchResult reads it
     * while holding this object's lock.
     */
    public ScheduledFuture searchTask;//当前搜索任务

    /**
     * 获得搜索引擎实例
     *
     * @return
     */
    public static PbNewSearchManager getInstance()
    {
        return instance;
    }

    /**
     * 提交搜索任务
     *
     * @param bean
     * @throws InterruptedException
     */
    public final void searchWhenReady(SearchBean bean) throws InterruptedException
    {
        // Returns after at most about 2 s even if the build has not finished. Scoring then sees a
        // null searchList and yields no results, unless the bean carries its own candidates.
        waitForInit();
        scheduleSearch(bean);
    }

    /**
     * Synchronized, so cancelling the old task and storing the new one cannot interleave between
     * callers. The keyword must be non-empty because the task reads its first character.
     */
    public final synchronized void scheduleSearch(final SearchBean bean)
    {
        // Only the newest request is kept; a pending older search is cancelled so its results
        // never reach the listener.
        cancelLastTask();

        searchTask = executor.schedule(() -> {
            // resultMap is shared by all searches, so each task empties it before scoring.
            resetResults();
            char key = bean.keyword.charAt(0);
            // A keyword starting with a letter or dash goes to fuzzy scoring, as does one starting
            // with any other non-digit character such as a Chinese character. A digit-first
            // keyword uses scoreByCode, which looks only at the code and jianpin. For example,
            // "60" takes the code path and "ag" takes the fuzzy path.
            if (isLetterOrDash(key))
            {
                scoreFuzzy(bean);
            }
            else if (isDigit(key))
            {
                scoreByCode(bean);
            }
            else
            {
                scoreFuzzy(bean);
            }

            // Turns the scored buckets into a single list, lowest score first.
            ArrayList<PbStockSearchDataItem> result = collectResults();

            if (resultListener != null)
            {
                PbLog.d(logTag, " do search done: onResultOut callback. keyword:" + bean.keyword + " result size:" + result.size());
                // The callback runs on the executor's worker thread, not on the thread that
                // requested the search.
                resultListener.onResultOut(result);
            }
            PbLog.d(logTag, " search work done. keyword:" + bean.keyword);
            // This value is what getSearchResult receives from the future.
            return result;
        }, searchDelay, TimeUnit.MILLISECONDS);
    }

    /**
     * 数据初始化(构建搜索列表）
     */
    public final ArrayList<PbStockSearchDataItem> buildSearchList()
    {
        // The list is built once; later calls return the same object until resetSearchList sets it
        // to null.
        if (searchList != null)
        {
            return searchList;
        }

        searchList = new ArrayList<>();

        ArrayList<Short> levels = null;

        try
        {
            // If the config read fails, levels stays null, step one is skipped, and every market
            // is handled by step four in the market-list order.
            levels = getSearchLevelFromConfig();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        ArrayList<String> allMarketList = PbHQDataManager.getInstance().getAllMarketList();

        // Without a market list nothing can be built. searchList is reset to null so the init job
        // leaves initDone false.
        if (allMarketList == null)
        {
            searchList = null;
            return null;
        }

        //allMarketList不能被修改...
        List<String> marketIdList = new ArrayList<>(allMarketList.size());
        marketIdList.addAll(allMarketList);

        // The set orders futures by extcode. An item whose extcode compares equal to one already
        // in the set is not added, so within one group only the first such future is kept.
        final Comparator<PbStockSearchDataItem> comparator = (o1, o2) -> o1.extcode.compareTo(o2.extcode);
        TreeSet<PbStockSearchDataItem> treeSet = new TreeSet<>(comparator);

        //非期货品种集合
        ArrayList<PbStockSearchDataItem> optionSearchItems = new ArrayList<>();

        // Checked once here and applied in both loops below.
        boolean hqType0Unsupported = !PbGlobalData.getInstance().isHQSupport("0");

        //步骤一：按配置的市场级别遍历
        int size = (levels != null ? levels.size() : 0);
        for (int i = 0; i < size; i++)
        {
            short level = levels.get(i);
            if (hqType0Unsupported && (level == 1000 || level == 1001))
            {
                //不支持行情类型0时，跳过1000、1001市场
                continue;
            }

            ArrayList<PbGroupInfoRecord> groupList = PbHQDataManager.getInstance().getMarketGroupList(level);

            if (groupList == null || groupList.isEmpty())
            {
                continue;
            }

            //iterate level-list
            int groupNum = groupList.size();
            for (int j = 0; j < groupNum; j++)
            {
                // Loads the name table of one group of the current configured market.
                ArrayList<PbNameTableItem> groupStocks = PbHQDataManager.getInstance().getNameTableArrayByGroup(level, groupList.get(j).Code);

                if (groupStocks == null)
                {
                    continue;
                }
                //遍历属于当前市场级别的每个分组内的所有品种
                for (int k = 0; k < groupStocks.size(); k++)
                {
                    PbNameTableItem item = groupStocks.get(k);

                    PbStockSearchDataItem stockItem = toSearchItem(item);

                    // Futures go into the sorted set. Every other item is held back and appended
                    // after all markets are done, so within each group futures come before
                    // non-futures.
                    if (PbDataTools.isStockQH(stockItem.market, stockItem.groupFlag))
                    {
                        treeSet.add(stockItem);
                    }
                    else
                    {
                        optionSearchItems.add(stockItem);
                    }
                }

                //步骤二：一个分组遍历结束后，期货品种按extcode排序后加入列表
                if (!treeSet.isEmpty())
                {
                    // The set is emptied after each group, so futures from different groups are
                    // never sorted together.
                    searchList.addAll(treeSet);//期货品种先于其他品种放入列表中
                    treeSet.clear();
                }
            }

            //步骤三：从市场遍历列表marketIdList中移除已经被遍历的市场ID
            ListIterator listIterator = marketIdList.listIterator();
            while (listIterator.hasNext())
            {
                // Ids in the market list are strings, so each is parsed to int for the comparison.
                // Only the first equal id is removed, which keeps step four from reading this
                // market again.
                if (level == PbSTD.StringToInt((String) listIterator.next()))
                {
                    listIterator.remove();
                    break;
                }
            }
        }

        //步骤四：迭代剩余的marketId列表
        for (int i = 0; i < marketIdList.size(); i++)
        {
            // Markets absent from the config are visited in the order getAllMarketList gave them.
            short level = (short) PbSTD.StringToInt(marketIdList.get(i));
            if (hqType0Unsupported && (level == 1000 || level == 1001))
            {
                //不支持行情类型0时，跳过1000、1001市场
                continue;
            }

            // Step four reads whole-market name tables, not groups. Items are kept in table order
            // with no futures sorting and all go to the trailing list.
            ArrayList<PbNameTableItem> nameTables = PbHQDataManager.getInstance().getNameTableArray(level);

            if (nameTables == null)
            {
                //该市场没有下辖品种
                continue;
            }

            for (int j = 0; j < nameTables.size(); j++)
            {
                PbStockSearchDataItem item = toSearchItem(nameTables.get(j));

                // This repeats the compareCode rule that toSearchItem already applied: extcode
                // when present and the market is not an option market, otherwise code.
                if (item.extcode != null && !item.extcode.isEmpty() && !PbDataTools.isStockQiQuan(item.market))
                {
                    item.compareCode = item.extcode;
                }
                else
                {
                    item.compareCode = item.code;
                }

                optionSearchItems.add(item);
            }
        }

        //步骤五:将其余品种加入列表中
        searchList.addAll(optionSearchItems);

        // An empty build is stored as null, so the init job treats it as not done.
        if (searchList.size() <= 0)
        {
            searchList = null;
        }
        return searchList;
    }

    /**
     * 结果提供，从最接近比较串的分数开始返回指定数量的结果集合
     * @return
     */
    public final ArrayList<PbStockSearchDataItem> collectResults()
    {
        ArrayList<PbStockSearchDataItem> result = new ArrayList<>();
        // Upper bound on returned items, counted across all score buckets.
        int amount = 100;

        if (resultMap.size() == 0)
        {
            return result;
        }

        int count = 0;

        Set<Map.Entry<Double, ArrayList<PbStockSearchDataItem>>> entries = resultMap.entrySet();

        // resultMap iterates keys in ascending order, and each bucket keeps insertion order, which
        // is candidate-list order. For example, buckets -1.0 holding [A] and -0.8 holding [B, C]
        // give A, B, C.
        for (Map.Entry<Double, ArrayList<PbStockSearchDataItem>> entry : entries)
        {
            ArrayList<PbStockSearchDataItem> values = entry.getValue();
            int size = values.size();
            for (int i = 0; i < size; i++)
            {
                result.add(values.get(i));

                // Stops as soon as 100 items are collected, even in the middle of a bucket.
                if (++count >= amount)
                {
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * 退出搜索：取消当前搜索任务并清除结果回调
     */
    public void exitSearching()
    {
        cancelLastTask();
        // With the listener cleared, a task that reaches its callback check afterwards skips the
        // callback.
        resultListener = null;
    }

    public final void cancelLastTask()
    {
        // Finished tasks are left alone, and a null future means no search has been scheduled yet.
        if (searchTask != null && !searchTask.isDone())
        {
            PbLog.d(logTag, " cancel last task.");
            searchTask.cancel(true);
        }
    }

    /**
     * 等待数据初始化完成（最多等待2秒）
     *
     * @throws InterruptedException
     */
    public final void waitForInit() throws InterruptedException
    {
        // Fast path that skips locking once the list has been built.
        if (initDone)
        {
            return;
        }
        synchronized (initLock)
        {
            // The init job holds initLock for the whole build, so a caller arriving mid-build
            // blocks at the synchronized block and then finds initDone set. It only waits here
            // when the build has not started or produced nothing.
            if (!initDone)
            {
                PbLog.d(logTag, "initWorkDone:" + initDone);
                // Returns on notify or after 2000 ms. initDone is not checked again afterwards, so
                // callers may continue with searchList still null.
                initLock.wait(2000);
                PbLog.d(logTag, "INIT_LOCK.wait. Waiting...");
            }
        }
        PbLog.d(logTag, "init work has completed.");
    }


    /**
     * 打分核心模块
     *
     * @param bean 搜索Java Bean持久对象
     */
    public final void scoreFuzzy(SearchBean bean)
    {
        // candidates lets a caller restrict scoring to a subset; null means the whole built list.
        ArrayList<PbStockSearchDataItem> list = bean.candidates;
        String key = bean.keyword;
        if (list == null)
        {
            list = searchList;
        }
        // Recomputed for every fuzzy search; resetResults clears it first.
        elderly = elderlyKeywords.contains(key);

        double score;

        // The null check gives an empty result when neither candidates nor a built list exist.
        for (int i = 0; list != null && i < list.size(); i++)
        {
            PbStockSearchDataItem item = list.get(i);

            // Upper-cased copies feed only the substring fallback below. Each of these item fields
            // must be non-null, because toUpperCase is called on all of them.
            String keyUpper = key.toUpperCase();
            String code = item.compareCode.toUpperCase();
            String tradeJian = item.jianpin.toUpperCase();
            String tradeQuan = item.quanPin.toUpperCase();
            String tradeName = item.name.toUpperCase();
            String codeW = item.compareCode1.toUpperCase();
            String jianE = item.tradeJianpin.toUpperCase();

            // The first test that passes fixes the score: exact code forms -1.0, name -0.98,
            // quanPin -0.95, jianpin -0.9, then the "prefix followed by a digit" tests from -0.8
            // to -0.7. For example, key "AG" against compareCode "ag2412" fails the exact tests,
            // matchCodeDigitSuffix passes, and the score is -0.8.
            if (equalsCompareCode(key, item) || equalsCompareCode1(key, item))
            {
                score = -1.0;
            }
            else if (equalsName(key, item))
            {
                score = -0.98;
            }
            else if (equalsQuanPin(key, item))
            {
                score = -0.95;
            }
            else if (equalsJianpin(key, item) || equalsTradeJianpin(key, item))
            {
                score = -0.9;
            }
            else if (matchCodeDigitSuffix(key, item) || matchCompareCode1Prefix(key, item))
            {
                score = -0.8;
            }
            else if (matchNamePrefix(key, item))
            {
                score = -0.78;
            }
            else if (matchQuanPinPrefix(key, item))
            {
                score = -0.75;
            }
            else if (matchJianpinPrefix(key, item) || matchTradeJianpinPrefix(key, item))
            {
                score = -0.7;
            }
            else
            {
                // Fallback scoring uses the earliest position where the key occurs. Code positions
                // count as they are, and the other fields add 0.1, so at the same position a code
                // hit ranks ahead. All fallback scores are at least 0, so they always sort after
                // the ladder scores above.
                double min = Double.MAX_VALUE;
                int codeIndex = code.indexOf(keyUpper);
                int codeWIndex = codeW.indexOf(keyUpper);
                int nameIndex = tradeName.indexOf(keyUpper);
                int quanIndex = tradeQuan.indexOf(keyUpper);
                int jianIndex = tradeJian.indexOf(keyUpper);
                int jianE1Index = jianE.indexOf(keyUpper);

                if (codeIndex != -1)
                {
                    min = codeIndex;
                }
                // When the name hit sits at the same index as the code hit, it is skipped and the
                // code's whole-number position stands.
                if (nameIndex != -1 && codeIndex != nameIndex)
                {
                    min = Math.min(min, nameIndex + .1);
                }
                if (quanIndex != -1 && codeIndex != quanIndex)
                {
                    min = Math.min(min, quanIndex + .1);
                }
                if (jianIndex != -1 && codeIndex != jianIndex)
                {
                    min = Math.min(min, jianIndex + .1);
                }

                //compareCode1与交易简拼：交易简拼命中时取代compareCode1的位置
                double codeWMin = codeWIndex != -1 ? codeWIndex : Double.MAX_VALUE;
                if (jianE1Index != -1 && codeWIndex != jianE1Index)
                {
                    codeWMin = jianE1Index + .1;
                }

                // Example: key "U", code "XAU1" gives index 2, name "UX" gives 0.1, and there is
                // no compareCode1 or tradeJianpin hit, so the score is 0.1. With no hit in any
                // field, the score stays Double.MAX_VALUE.
                score = Math.min(min, codeWMin);
            }
            // Double.MAX_VALUE marks "no hit", and such items are left out of the results.
            if (score != Double.MAX_VALUE)
            {
                addToResults(item, score);
            }
        }
    }

    /**
     * 将匹配结果暂存于分值TreeMap中
     * @see #resetResults()
     *
     * @param item
     * @param score
     */
    public final void addToResults(PbStockSearchDataItem item, double score)
    {
        // Buckets are keyed by exact double score, and items with an equal score keep their
        // arrival order.
        ArrayList<PbStockSearchDataItem> list = resultMap.get(score);
        if (list == null)
        {
            list = new ArrayList<>();
            resultMap.put(score, list);
        }
        list.add(item);
    }

    /**
     * 代码以关键字开头且其后紧跟数字
     *
     * @param keyword
     * @param item
     * @return
     */
    public final boolean matchCodeDigitSuffix(String keyword, PbStockSearchDataItem item)
    {
        // Only keyword that start with a letter or dash qualify. The field must start with the
        // keyword, and the character right after it must be a digit: "AG" passes against "ag2412"
        // and fails against "agtd". The field must be longer than the keyword, because
        // charAt(offset) needs a following character; scoreFuzzy ensures this by testing equality
        // first.
        char firstChar = keyword.charAt(0);
        if (isLetterOrDash(firstChar))
        {
            String compareCode = item.compareCode;
            keyword = keyword.toUpperCase();
            compareCode = compareCode.toUpperCase();

            if (compareCode.contains(keyword))
            {
                // Because startsWith is required below, indexOf is 0 here and offset equals the
                // keyword length.
                int offset = compareCode.indexOf(keyword) + keyword.length();
                if (!compareCode.startsWith(keyword))
                {
                    return false;
                }
                else
                {
                    return isDigit(compareCode.charAt(offset));
                }
            }
        }
        return false;
    }

    /**
     * compareCode1以关键字开头且其后紧跟数字
     *
     * @param keyword
     * @param item
     * @return
     */
    public final boolean matchCompareCode1Prefix(String keyword, PbStockSearchDataItem item)
    {
        // Same prefix-then-digit test as matchCodeDigitSuffix, applied to compareCode1. The caller
        // must first rule out equality, which equalsCompareCode1 does in scoreFuzzy.
        char firstChar = keyword.charAt(0);
        if (isLetterOrDash(firstChar))
        {
            String compareCode = item.compareCode1;
            keyword = keyword.toUpperCase();
            compareCode = compareCode.toUpperCase();

            if (compareCode.contains(keyword))
            {
                int offset = compareCode.indexOf(keyword) + keyword.length();
                if (!compareCode.startsWith(keyword))
                {
                    return false;
                }
                else
                {
                    return isDigit(compareCode.charAt(offset));
                }
            }
        }
        return false;
    }

    /**
     * 名称以关键字开头且其后紧跟数字
     *
     * @param keyword
     * @param item
     * @return
     */
    public final boolean matchNamePrefix(String keyword, PbStockSearchDataItem item)
    {
        // Same prefix-then-digit test applied to the name, with equalsName checked beforehand by
        // scoreFuzzy.
        char firstChar = keyword.charAt(0);
        if (isLetterOrDash(firstChar))
        {
            String name = item.name;
            keyword = keyword.toUpperCase();
            name = name.toUpperCase();

            if (name.contains(keyword))
            {
                int offset = name.indexOf(keyword) + keyword.length();
                if (!name.startsWith(keyword))
                {
                    return false;
                }
                else
                {
                    return isDigit(name.charAt(offset));
                }
            }
        }
        return false;
    }

    /**
     * 全拼以关键字开头且其后紧跟数字
     *
     * @param keyword
     * @param item
     * @return
     */
    public final boolean matchQuanPinPrefix(String keyword, PbStockSearchDataItem item)
    {
        // Same prefix-then-digit test applied to quanPin, with equalsQuanPin checked beforehand by
        // scoreFuzzy.
        char firstChar = keyword.charAt(0);
        if (isLetterOrDash(firstChar))
        {
            String quanPin = item.quanPin;
            keyword = keyword.toUpperCase();
            quanPin = quanPin.toUpperCase();

            if (quanPin.contains(keyword))
            {
                int offset = quanPin.indexOf(keyword) + keyword.length();
                if (!quanPin.startsWith(keyword))
                {
                    return false;
                }
                else
                {
                    return isDigit(quanPin.charAt(offset));
                }
            }
        }
        return false;
    }

    /**
     * 交易简拼以关键字开头且其后紧跟数字
     *
     * @param keyword
     * @param item
     * @return
     */
    public final boolean matchTradeJianpinPrefix(String keyword, PbStockSearchDataItem item)
    {
        // Same prefix-then-digit test applied to tradeJianpin, with equalsTradeJianpin checked
        // beforehand by scoreFuzzy.
        char firstChar = keyword.charAt(0);
        if (isLetterOrDash(firstChar))
        {
            String tradeJianpin = item.tradeJianpin;
            keyword = keyword.toUpperCase();
            tradeJianpin = tradeJianpin.toUpperCase();

            if (tradeJianpin.contains(keyword))
            {
                int offset = tradeJianpin.indexOf(keyword) + keyword.length();
                if (!tradeJianpin.startsWith(keyword))
                {
                    return false;
                }
                else
                {
                    return isDigit(tradeJianpin.charAt(offset));
                }
            }
        }
        return false;
    }

    /**
     * 简拼以关键字开头且其后紧跟数字
     *
     * @param keyword
     * @param item
     * @return
     */
    public final boolean matchJianpinPrefix(String keyword, PbStockSearchDataItem item)
    {
        // Same prefix-then-digit test applied to jianpin, with equalsJianpin checked beforehand by
        // scoreFuzzy.
        char firstChar = keyword.charAt(0);
        if (isLetterOrDash(firstChar))
        {
            String jianpin = item.jianpin;
            jianpin = jianpin.toUpperCase();
            keyword = keyword.toUpperCase();

            if (jianpin.contains(keyword))
            {
                int offset = jianpin.indexOf(keyword) + keyword.length();
                if (!jianpin.startsWith(keyword))
                {
                    return false;
                }
                else
                {
                    return isDigit(jianpin.charAt(offset));
                }
            }
        }
        return false;
    }

    /**
     * 代码全字匹配
     *
     * @param keyword
     * @param item
     * @return
     */
    public final boolean equalsCompareCode(String keyword, PbStockSearchDataItem item)
    {
        // equalsIgnoreCase returns false for a null argument, so an item without this field simply
        // does not match.
        if (keyword.equalsIgnoreCase(item.compareCode))
        {
            return true;
        }
        return false;
    }

    /**
     * 代码全字匹配
     *
     * @param keyword
     * @param item
     * @return
     */
    public final boolean equalsCompareCode1(String keyword, PbStockSearchDataItem item)
    {
        // Exact case-insensitive match on compareCode1; a tie with compareCode earns the same -1.0
        // in scoreFuzzy.
        if (keyword.equalsIgnoreCase(item.compareCode1))
        {
            return true;
        }
        return false;
    }


    /**
     * 名称全字匹配
     *
     * @param keyword
     * @param item
     * @return
     */
    public final boolean equalsName(String keyword, PbStockSearchDataItem item)
    {
        if (keyword.equalsIgnoreCase(item.name))
        {
            return true;
        }
        return false;
    }


    /**
     * 简拼全字匹配
     *
     * @param keyword
     * @param item
     * @return
     */
    public final boolean equalsJianpin(String keyword, PbStockSearchDataItem item)
    {
        if (keyword.equalsIgnoreCase(item.jianpin))
        {
            return true;
        }
        return false;
    }

    /**
     * 拼音全字匹配
     *
     * @param keyword
     * @param item
     * @return
     */
    public final boolean equalsQuanPin(String keyword, PbStockSearchDataItem item)
    {
        if (keyword.equalsIgnoreCase(item.quanPin))
        {
            return true;
        }
        return false;
    }

    /**
     * 交易简拼全字匹配
     *
     * @param keyword
     * @param item
     * @return
     */
    public final boolean equalsTradeJianpin(String keyword, PbStockSearchDataItem item)
    {
        if (keyword.equalsIgnoreCase(item.tradeJianpin))
        {
            return true;
        }
        return false;
    }


    /**
     * 处理由代码进入的分值匹配判定
     *
     * @param bean
     */
    public final void scoreByCode(SearchBean bean)
    {
        // Used for digit-first keywords. Only compareCode and jianpin are consulted, and matches
        // near the end of a field rank best.
        ArrayList<PbStockSearchDataItem> list = bean.candidates;
        String key = bean.keyword;
        if (list == null)
        {
            list = searchList;
        }

        double score;
        for (int i = 0; list != null && i < list.size(); i++)
        {
            PbStockSearchDataItem item = list.get(i);

            if (equalsCompareCode(key, item))
            {
                score = -1.0;
            }
            else if (equalsJianpin(key, item))
            {
                score = -0.9;
            }
            else
            {
                String keyUpper = key.toUpperCase();
                String code = item.compareCode.toUpperCase();
                String jianpin = item.jianpin.toUpperCase();

                double min = Double.MAX_VALUE;
                // lastIndexOf finds the rightmost occurrence, so a match at the end of the code is
                // detected even when the key also appears earlier.
                int codeIndex = code.lastIndexOf(keyUpper);

                int jianpinIndex = jianpin.lastIndexOf(keyUpper);

                if (codeIndex != -1)
                {
                    // Suffix 0.0, prefix 0.2, otherwise distance from the end. Example:
                    // compareCode "ab2401" and key "01" give index 4 = 6 - 2, so 0.0; key "24"
                    // gives index 2, which is neither end, so 6 - 2 - 2 = 2.
                    if (codeIndex == item.compareCode.length() - key.length())
                    {
                        min = .0;
                    }
                    else if (codeIndex == 0)
                    {
                        min = .2;
                    }
                    else
                    {
                        min = item.compareCode.length() - codeIndex - key.length();
                    }
                }
                // A jianpin hit at a different index than the code hit sets the score by itself:
                // suffix 0.1, prefix 0.3, otherwise distance from the end plus 0.1. Example: key
                // "01" and jianpin "ab01" give 0.1.
                if (jianpinIndex != -1 && jianpinIndex != codeIndex)
                {
                    if (jianpinIndex == item.jianpin.length() - key.length())
                    {
                        min = .1;
                    }
                    else if (jianpinIndex == 0)
                    {
                        min = .3;
                    }
                    else
                    {
                        min = item.jianpin.length() - key.length() - jianpinIndex + .1;
                    }
                }
                score = min;
            }
            if (score != Double.MAX_VALUE)
            {
                addToResults(item, score);
            }
        }
    }

    /**
     * 字符是否属于中日韩文字或中文标点所在的Unicode区块
     *
     * @param key
     * @return
     */
    public final boolean isCjkChar(char key)
    {
        // Compares the character's Unicode block against CJK ideograph, CJK punctuation, general
        // punctuation and full/half-width form blocks.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(key);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * 字符是否为数字字符
     *
     * @param key
     * @return
     */
    public final boolean isDigit(char key)
    {
        // Only ASCII '0' to '9' count; other Unicode digits do not.
        if (key >= '0' && key <= '9')
        {
            return true;
        }
        return false;
    }

    /**
     * 字符是否为字母或 '-'字符
     *
     * @param key
     * @return true 为字母或'-'符号
     */
    public final boolean isLetterOrDash(char key)
    {
        // Only ASCII letters and '-' count, so a keyword starting with a Chinese character is
        // treated as neither a letter nor a digit.
        return (key >= 'a' && key <= 'z') || (key >= 'A' && key <= 'Z') || (key == '-');
    }

    /**
     * 品种名称转换为SearchItem的结果过程
     *
     * @param item 码表品种
     * @return 搜索需要的结果
     */
    public final PbStockSearchDataItem toSearchItem(PbNameTableItem item)
    {
        // Creates a fresh search item and derives its pinyin fields from the contract name;
        // ContractName must be non-null.
        PbStockSearchDataItem stockItem = new PbStockSearchDataItem();

        String contractName = item.ContractName;

        StringBuilder jianpinBuilder = new StringBuilder();
        StringBuilder quanpinBuilder = new StringBuilder();

        for (int i = 0; i < contractName.length(); i++)
        {
            char ch = contractName.charAt(i);

            // ASCII digits, letters and '-' are copied unchanged into both the jianpin and the
            // quanpin.
            if (ch >= '0' && ch <= '9')
            {
                jianpinBuilder.append(ch);
                quanpinBuilder.append(ch);
            }
            else if (ch >= 'a' && ch <= 'z')
            {

                jianpinBuilder.append(ch);
                quanpinBuilder.append(ch);
            }
            else if (ch >= 'A' && ch <= 'Z')
            {
                jianpinBuilder.append(ch);
                quanpinBuilder.append(ch);
            }
            else if (ch == '-')
            {
                jianpinBuilder.append(ch);
                quanpinBuilder.append(ch);
            }
            else
            {
                // For any other character, jianpin takes the pinyin first letter minus ('a' -
                // 'A'), which is 32 and turns a lowercase ASCII letter into uppercase. Quanpin
                // takes the helper's full conversion of that single character.
                jianpinBuilder.append((char) (PbPinYin.pinyinFirstLetter(ch) - ('a' - 'A')));
                quanpinBuilder.append(PbChineseToPinyinHelper.getInstance().convert(String.valueOf(ch)));
            }

        }

        stockItem.name = item.ContractName;
        stockItem.code = item.ContractID;
        stockItem.groupOffset = item.GroupOffset;
        stockItem.market = item.MarketID;
        stockItem.jianpin = jianpinBuilder.toString();
        stockItem.quanPin = quanpinBuilder.toString();
        stockItem.extcode = item.ExchContractID;
        stockItem.groupFlag = item.GroupFlag;
        stockItem.groupCode = item.GroupCode;

        // compareCode, the field scoring matches against, uses the exchange code when it is
        // present and the market is not an option market; otherwise it uses the internal
        // ContractID.
        if (stockItem.extcode != null && !stockItem.extcode.isEmpty() && !PbDataTools.isStockQiQuan(stockItem.market))
        {
            stockItem.compareCode = stockItem.extcode;
        }
        else
        {
            stockItem.compareCode = stockItem.code;
        }
        return stockItem;
    }

    /**
     * 设置搜索结果输出监听，得到匹配处理结果执行回调输出搜索结果集合
     *
     * @param listener 结果输出回调listener
     * @see #collectResults()
     */
    public void setOnResultListener(onResultListener listener)
    {
        // Replaces any previous listener; it applies to tasks that finish after this call.
        resultListener = listener;
    }

    /**
     * 搜索结果回调接口。
     * @see #collectResults() 提供具体结果生成落地
     */
    public interface onResultListener
    {
        void onResultOut(ArrayList<PbStockSearchDataItem> result);
    }

    /**
     * 重置分值结果Map，避免上一次排序结果对下一次排序结果的影响
     */
    public final void resetResults()
    {
        // Created lazily on first use and only cleared afterwards, so searches reuse one map.
        if (resultMap == null)
        {
            resultMap = new TreeMap<>((lhs, rhs) -> {
                // Orders keys by the sign of their difference, ascending, so -1.0 comes before
                // -0.7, which comes before any fallback position.
                if (lhs - rhs > 0)
                {
                    return 1;
                }
                else if (lhs - rhs < 0)
                {
                    return -1;
                }
                return 0;
            });
        }
        else
        {
            resultMap.clear();
        }
        // Cleared here and set again only by scoreFuzzy, so a digit-path search leaves it false.
        elderly = false;
    }

    /**
     * 将搜索代码放入分值框架内,实现同步阻塞式搜索结果获取
     *
     * @param key        模糊匹配关键字
     * @param candidates 提供给新的过滤条件的代码数组
     * @return 排序结果
     */
    public ArrayList<PbStockSearchDataItem> getSearchResult(String key, ArrayList<PbStockSearchDataItem> candidates)
            throws InterruptedException
    {
        if (!TextUtils.isEmpty(key))
        {
            // Keywords that start with neither a digit nor a letter or dash return an empty list
            // without searching. The callback entry points instead send such keywords to
            // scoreFuzzy.
            if (isDigit(key.charAt(0)) || isLetterOrDash(key.charAt(0)))
            {
                ScheduledFuture task;
                waitForInit();
                // scheduleSearch is also synchronized on this object, so holding the lock
                // guarantees that task is the one just scheduled and not one stored by another
                // thread in between.
                synchronized (this)
                {
                    scheduleSearch(new SearchBean(key, candidates));
                    task = searchTask;
                }
                ArrayList<PbStockSearchDataItem> out;
                try
                {
                    // This reads the task that scheduleSearch has just stored and blocks up to 4
                    // s. A timeout or a failure inside the task yields an empty list, while an
                    // interrupt propagates.
                    out = (ArrayList<PbStockSearchDataItem>) task.get(4000, TimeUnit.MILLISECONDS);
                }
                catch (ExecutionException e)
                {
                    out = new ArrayList<>();
                }
                catch (CancellationException e)
                {
                    out = new ArrayList<>();
                }
                catch (TimeoutException e)
                {
                    out = new ArrayList<>();
                }
                return out;
            }
        }
        return new ArrayList<>();
    }

    /**
     * 异步执行搜索任务
     * @see onResultListener
     *
     * @param key
     * @param list
     * @param listener
     * @throws InterruptedException
     */
    public void getSearchResultWithCallBack(String key, ArrayList<PbStockSearchDataItem> list, onResultListener listener)
            throws InterruptedException
    {
        // The listener is replaced before the empty check, so even an empty key installs it.
        this.resultListener = listener;
        if (TextUtils.isEmpty(key))
        {
            return;
        }
        else
        {
            SearchBean bean = new SearchBean(key, list);
            searchWhenReady(bean);
        }
    }

    /**
     * 获取搜索结果，同步方法结果返回
     *
     * @param key
     * @return 指定代码集合中符合代码条件的集合
     * @throws InterruptedException
     */
    public ArrayList<PbStockSearchDataItem> getSearchResult(String key) throws InterruptedException
    {
        return getSearchResult(key, null);
    }

    /**
     * 异步执行搜索任务，结果通过已设置的onResultListener回调。
     */
    public void getSearchResultWithCallBack(String key) throws InterruptedException
    {
        if (TextUtils.isEmpty(key))
        {
            return;
        }
        // Uses the whole built list as candidates.
        SearchBean bean = new SearchBean(key);
        searchWhenReady(bean);
    }

    /**
     * 获得用于搜索的列表
     *
     * @return 用于搜索列表
     * @throws InterruptedException
     */
    public ArrayList<PbStockSearchDataItem> getSearchList() throws InterruptedException
    {
        // May return null if the wait timed out or the build found nothing.
        waitForInit();
        return searchList;
    }

    /**
     * 获得用于不同形式的搜索数据列表
     *
     * @param strMarkets 品种类型
     * @return 用于搜索列表
     * @throws InterruptedException
     */
    public ArrayList<PbStockSearchDataItem> getSearchCodeArrayByLoginType(String strMarkets) throws InterruptedException
    {
        ArrayList<PbStockSearchDataItem> searchArray = new ArrayList<>();
        waitForInit();
        // The returned list may be one of the shared caches rather than searchArray.
        return collectByCategory(strMarkets, searchArray);
    }

    /**
     * 用于H5统一SDK不同登陆搜索交易品种使用
     *
     * @param useH5ForexOnly true 时不使用当前交易登录的可交易列表，直接返回期货类品种
     * @return 用于搜索列表
     * @throws InterruptedException
     */
    public ArrayList<PbStockSearchDataItem> getSearchCodeArrayForH5(boolean useH5ForexOnly)
            throws InterruptedException
    {
        PbTradeData currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        ArrayList<PbStockSearchDataItem> searchArray = new ArrayList<>();

        // With a trade login present and forex-only not requested, the trade-filtered list is used
        // instead of the full search list.
        if (currentTradeData != null && !useH5ForexOnly)
        {
            //如果当前登陆存在，优先使用交易返回可交易列表
            return getTradeSearchStockList(true);
        }
        else
        {
            //返回期货、期货期权及股指期权品种
            waitForInit();
            // Filters the built list; searchList must be non-null by this point.
            return collectFutures(searchArray);
        }
    }

    /**
     * 从本地拿到搜索商品市场优先级;
     *
     * @return PbSearchMarketLevel.json配置的优先级有序集合
     * @throws Exception
     */
    public ArrayList<Short> getSearchLevelFromConfig() throws Exception
    {
        // Read once and then cached; callers receive the cached list itself.
        if (marketLevels == null)
        {
            String path = PbGlobalData.getInstance().getPbresConfPathWithFileName("PbSearchMarketLevel.json");
            PbFileService fileService = new PbFileService(PbGlobalData.getInstance().getContext());
            String result = fileService.readFileWithPath(path);
            if (result != null && !result.isEmpty())
            {
                // Expects a JSON array of objects, each holding a "MarketId" array of numeric
                // strings. Ids are appended in file order, and that order is the market priority
                // used by buildSearchList.
                JSONArray array = (JSONArray) JSONValue.parse(result);
                marketLevels = new ArrayList<>();
                JSONObject levelItem;
                for (int i = 0; i < array.size(); i++)
                {
                    levelItem = (JSONObject) array.get(i);
                    JSONArray marketIds = (JSONArray) levelItem.get("MarketId");
                    for (int j = 0; j < marketIds.size(); j++)
                    {
                        marketLevels.add((short) PbSTD.StringToInt((String) marketIds.get(j)));
                    }
                }
            }
        }
        return marketLevels;
    }

    /**
     * 异步生成搜索数据
     */
    public void initSearchListAsync()
    {
        // Does nothing when a list already exists; resetSearchList clears it first to force a
        // rebuild.
        if (searchList == null)
        {
            Runnable initJob = () -> {
                // Holding initLock for the whole build makes waitForInit callers block until the
                // build ends.
                synchronized (initLock)
                {
                    buildSearchList();
                    initDone = searchList != null;
                    PbLog.d(logTag, "initWorkDone:" + initDone);
                    PbLog.d(logTag, "initSearchListAsync  init work done. record size:" + (searchList != null ? searchList.size() : 0));
                    // notify wakes one waiting thread; any other waiters return when their 2 s
                    // wait expires.
                    initLock.notify();
                    PbLog.d(logTag, "INIT_LOCK notify");
                }
            };
            executor.execute(initJob);
        }
    }

    /**
     * 清空并重新异步生成搜索列表
     */
    public void resetSearchList()
    {
        initDone = false;
        // The clearing runs on the executor, so it happens after any already queued search.
        // initSearchListAsync then queues the rebuild behind it on the same thread.
        executor.execute(() -> {
            if (searchList != null)
            {
                searchList.clear();
                searchList = null;
            }
            futuresCache = null;
            spotHYCache = null;
            initSearchListAsync();
        });
    }

    /**
     * Holds one search request: the keyword to match and an optional candidate list that, when
     * non-null, replaces the whole built list during scoring.
     */
    public class SearchBean
    {

        public ArrayList<PbStockSearchDataItem> candidates;
        public String keyword;

        /**
         * No candidates, so the search covers the whole built list.
         */
        public SearchBean(String key)
        {
            this(key, null);
        }

        public SearchBean(String key, ArrayList<PbStockSearchDataItem> candidates)
        {
            this.keyword = key;
            this.candidates = candidates;
        }
    }

    /**
     * @return 最近一次搜索的关键字是否命中elderlyKeywords
     * @see #resetResults()
     * @see #scoreFuzzy(SearchBean) 中的 elderly 标记
     */
    public boolean isElderly()
    {
        // Reflects the latest fuzzy search; digit-path searches and resetResults leave it false.
        return elderly;
    }

    /**
     * Returns instruments tradable under the current login. A list already stored on the trade
     * data is reused, minus SP contracts; otherwise one is built from the global search array,
     * kept only where the can-trade list maps the code to a matching trade market.
     */
    public ArrayList<PbStockSearchDataItem> getTradeSearchStockList(boolean ignoreSP)
    {
        PbTradeData currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        ArrayList<PbStockSearchDataItem> searchStockList = new ArrayList<>();

        if (currentTradeData == null)
        {
            return searchStockList;
        }

        // Non-empty once an earlier call has filled it through addStockIntoSearchList below.
        ArrayList<PbStockSearchDataItem> storedStockList = currentTradeData.getSearchStockList();
        if (storedStockList != null && storedStockList.size() > 0)
        {
            PbStockSearchDataItem item;
            searchStockList.clear();
            for (int i = 0; i < storedStockList.size(); i++)
            {
                item = storedStockList.get(i);
                if (!PbDataTools.isSPContract(item.code))
                {
                    searchStockList.add(item);
                }
            }
        }
        else
        {
            ArrayList<PbStockSearchDataItem> searchArray;

            try
            {
                // An interrupted wait is treated as an empty search array, which ends in an empty
                // result.
                searchArray = PbGlobalData.getInstance().getSearchCodeArray();
            }
            catch (InterruptedException e)
            {
                searchArray = new ArrayList<>();
            }

            ArrayList<PbTradeDataItem> canTradeOptionList = currentTradeData.getCanTradeOptionList();

            if (canTradeOptionList == null || canTradeOptionList.isEmpty() || searchArray == null || searchArray.isEmpty())
            {
                return searchStockList;
            }

            int size = searchArray.size();

            PbStockSearchDataItem stock;
            // Maps lower-cased hq codes to trade markets; a later entry with the same code
            // overwrites the earlier one.
            HashMap<String, String> map = new HashMap<>();

            for (PbTradeDataItem item : canTradeOptionList)
            {
                map.put(item.hqCode.toLowerCase(), item.tradeMarket);
            }

            String tmMarket;
            String hqMarket;

            boolean isWpLogin = PbGlobalData.getInstance().isWPLogin();

            for (int i = 0; i < size; i++)
            {
                stock = searchArray.get(i);
                // Option, index, sector index, bond, spot, gold spot and gold deferred markets,
                // plus SP contracts, are all excluded from the trade-filtered list.
                boolean isSpOfStock = PbDataTools.isStockQiQuan(stock.market) || (
                        PbDataTools.isStockIndex(stock.market, stock.groupFlag) ||
                                PbDataTools.isStockBKIndex(stock.market, stock.groupFlag) ||
                                PbDataTools.isStockZQ(stock.market, stock.groupFlag) ||
                                PbDataTools.isStockXH(stock.market, stock.groupFlag)
                                || PbDataTools.isStockSHGoldXH(stock.market, stock.groupFlag)
                                || PbDataTools.isStockSHGoldTD(stock.market, stock.groupFlag)
                                || PbDataTools.isSPContract(stock.code));
                boolean isValidFilterCode = false;

                // Under this login type, futures, futures options and index options are excluded
                // as well.
                if (isWpLogin)
                {
                    if (isSpOfStock || PbDataTools.isStockQH(stock.market, stock.groupFlag) || PbDataTools.isStockQHQiQuan(stock.market, stock.groupFlag) || PbDataTools.isStockGZQiQuan(stock.market, stock.groupFlag))
                    {
                        isValidFilterCode = true;
                    }
                }
                else
                {
                    if (isSpOfStock)
                    {
                        isValidFilterCode = true;
                    }
                }

                if (!isValidFilterCode)
                {
                    // A stock is kept only when its trade market from the can-trade map equals the
                    // one derived from its hq market, compared case-insensitively.
                    hqMarket = PbTradeData.GetTradeMarketFromHQMarket(stock.market, 0);
                    tmMarket = map.get(stock.code.toLowerCase());
                    if (tmMarket != null && tmMarket.equalsIgnoreCase(hqMarket))
                    {
                        // Also stored on the trade data, so the next call takes the cached path
                        // above.
                        currentTradeData.addStockIntoSearchList(stock);
                        searchStockList.add(stock);
                    }
                }
            }
        }
        return searchStockList;
    }

    /**
     * 从搜索列表中过滤期货、期货期权及股指期权品种（不含SP合约）
     *
     * @param futures 用于存放结果的集合
     * @return
     */
    public final ArrayList<PbStockSearchDataItem> collectFutures(ArrayList<PbStockSearchDataItem> futures)
    {
        // Walks the built list in order, keeping futures, futures options and index options;
        // searchList must be built first.
        PbStockSearchDataItem tmp;
        boolean isValidFilterCode;
        for (int i = 0; i < searchList.size(); i++)
        {
            tmp = searchList.get(i);
            if (PbDataTools.isSPContract(tmp.code)) {//SP合约不加入搜索列表
                 continue;
            }
            isValidFilterCode = PbDataTools.isStockQH(tmp.market, tmp.groupFlag)
                    || PbDataTools.isStockQHQiQuan(tmp.market, tmp.groupFlag)
                    || PbDataTools.isStockGZQiQuan(tmp.market, tmp.groupFlag);
            if (isValidFilterCode)
            {
                futures.add(tmp);
            }
        }
        return futures;
    }

    /**
     * 根据品种类型字符串过滤集合
     * <p>
     *      参数 类型
     *      0    isStockZQ品种
     *      6    期权
     *      8    期货
     *     10    现货配置中的合约
     * @param strMarkets
     * @param searchArray 用于存放结果的集合
     * @return 过滤结果
     */
    public final ArrayList<PbStockSearchDataItem> collectByCategory(String strMarkets,
            ArrayList<PbStockSearchDataItem> searchArray)
    {
        PbStockSearchDataItem item;
        // "8" futures, "6" options, "0" bonds, "10" configured spot contracts. Any other string
        // returns the empty searchArray. Only "8" and "10" are cached, and once a cache is
        // non-empty the cache object itself is returned.
        if (strMarkets.equalsIgnoreCase("8"))
        {
            if (futuresCache != null && !futuresCache.isEmpty())
            {
                return futuresCache;
            }
            futuresCache = new ArrayList<>();
            for (int i = 0; i < searchList.size(); i++)
            {
                item = searchList.get(i);
                if (PbDataTools.isStockQH(item.market, item.groupFlag))
                {
                    searchArray.add(item);
                }
            }
            // The cache is filled with a copy of the matches, but searchArray itself is what this
            // first call returns.
            futuresCache.addAll(searchArray);
        }
        else if (strMarkets.equalsIgnoreCase("6"))
        {
            for (int i = 0; i < searchList.size(); i++)
            {
                item = searchList.get(i);
                if (PbDataTools.isStockQiQuan(item.market))
                {
                    searchArray.add(item);
                }
            }
        }
        else if (strMarkets.equalsIgnoreCase("0"))
        {
            for (int i = 0; i < searchList.size(); i++)
            {
                item = searchList.get(i);
                if (PbDataTools.isStockZQ(item.market, item.groupFlag))
                {
                    searchArray.add(item);
                }
            }
        }
        else if (strMarkets.equalsIgnoreCase("10"))
        {
            if (spotHYCache != null && !spotHYCache.isEmpty())
            {
                return spotHYCache;
            }

            spotHYCache = new ArrayList<>();

            //从现货配置中获取合约列表
            ArrayList<PbCodeInfo> spotHyList = PbSpotConfigBean.getInstance().getSpotHY();

            if (spotHyList != null && !spotHyList.isEmpty())
            {
                int hySize = spotHyList.size();
                PbCodeInfo spotHy;
                for (int i = 0; i < hySize; i++)
                {
                    spotHy = spotHyList.get(i);
                    // Finds the first built item with the same market and code (case-insensitive),
                    // so the output follows the spot config order, with at most one item per
                    // config entry.
                    for (int j = 0; j < searchList.size(); j++)
                    {
                        item = searchList.get(j);
                        if (spotHy.MarketID == item.market && spotHy.ContractID.equalsIgnoreCase(item.code))
                        {
                            searchArray.add(item);
                            break;
                        }
                    }
                }
            }

            // An empty result leaves the cache empty, so the next "10" request recomputes it.
            spotHYCache.addAll(searchArray);
        }
        return searchArray;
    }
}
