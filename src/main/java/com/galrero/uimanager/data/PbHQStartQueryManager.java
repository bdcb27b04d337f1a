/*
 * Sends the market-data startup queries (option base data, general data, block and spconfig config
 * files, daylight and holiday files) through the controller and tracks each recorded request as an
 * entry keyed by its request code. startQuery clears the list and issues the requests in order.
 * processHQStartupQuery and processHQStartupQueryTimeout mark matching entries as returned and
 * recompute isAllQueryReturnFlag. Failed or timed-out config-file replies schedule delayed
 * re-sends on Timer threads, with a limited count and a growing delay. All of this state lives on
 * the singleton, and setModule must run before any config query, because contextRef is
 * dereferenced without a null check.
 */
package com.galrero.uimanager.data;

import android.content.Context;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.config.system.PbFuturesOptionConfigBean;
import com.galrero.pbkit.config.system.PbIndexOptionConfigBean;
import com.galrero.pbkit.config.system.PbStockOptionConfigBean;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.uimanager.uicontroll.PbDataCommand;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 管理行情启动时的查询数据发送和数据返回解析处理
 */
public class PbHQStartQueryManager {
    public static final String TAG = PbHQStartQueryManager.class.getName();
    public static final int NONE = 0;
    public static final int QUERYING = 11;//查询中
    public static final int SUCCESS = 12;//请求返回
    public static final int TIMEOUT = 13;//请求超时
    /**
     * Set only by updateAllReturnFlag and resetQueryStatus; once true, both startup reply handlers
     * ignore further commands until the list is reset.
     */
    public boolean isAllQueryReturnFlag = false;
    /**
     * Set true when a base-data reply is matched; nothing in this class sets it back to false, and
     * queryOptionAndBiaoDiHQData refuses to run until it is true.
     */
    public boolean baseDataReturned = false;//期权基础数据重新请求时，判断用
    public boolean quotationDataReturned = false;//仅用于判断期权基础数据重新请求时判断用

    /**
     * Returns the request code of the first BASEDATA entry, or -1 when the list was never created
     * or has no such entry. A recorded code can itself be negative, because queryOptionInfo
     * records the controller's return value even on error.
     */
    public int getOptionBaseDataRequestCode() {
        if (null != queryEntries) {
            for (DataQueryEntry queryEntry : queryEntries) {
                if (queryEntry.functionNo == HQ_QUERY_FUNCTION_NO.BASEDATA) {
                    return queryEntry.requestCode;
                }
            }
        }
        return -1;
    }

    /**
     * 查看从行情请求基础数据和行情的请求状态
     *
     * @param functionNo NONE //没发请求
     *                   QUERYING//查询中
     *                   SUCCESS//请求返回
     *                   TIMEOUT//请求超时
     */
    public int getRequestStatus(int functionNo) {
        if (queryEntries == null) {
            PbLog.d("==>没有发请求");
            return NONE;
        }
        for (DataQueryEntry queryEntry : queryEntries) {
            if (queryEntry.functionNo == functionNo) {
                return queryEntry.status;
            }
        }
        PbLog.d("==>期权基础数据没有返回");
        return NONE;
    }


    /**
     * Never returns null; it collects the entries that setStatusWhenTimeout moved to TIMEOUT into
     * a new list, which sendTimeoutQueries then works from.
     */
    public ArrayList<DataQueryEntry> getTimeoutQueries() {
        ArrayList<DataQueryEntry> queries = new ArrayList<DataQueryEntry>();
        if (null == queryEntries) {
            return queries;
        }
        for (DataQueryEntry queryEntry : queryEntries) {
            if (queryEntry.status == TIMEOUT) {
                queries.add(queryEntry);
            }
        }
        return queries;
    }

    //更新各个数据返回标志，并设置所有数据返回标志（正确返回或者返回错误），用于行情开始和超时重试
    public final synchronized void updateAllReturnFlag() {
        // An empty or missing list counts as not all returned, so a startup that recorded nothing
        // never raises the flag here.
        if (queryEntries == null || queryEntries.isEmpty()) {
            isAllQueryReturnFlag = false;
            return;
        }
        boolean isAllReturned = true;
        for (DataQueryEntry queryEntry : queryEntries) {
            if (!queryEntry.returned) {
                isAllReturned = false;
                break;
            }
        }
        isAllQueryReturnFlag = isAllReturned;
        if (isAllQueryReturnFlag) {
            PbLog.d("zlhy", " all request returned #$%#%$");
        }
    }


    /**
     * 检查行情启动查询是否完成：所有请求已返回，或者需要等待的请求都已返回
     */
    public boolean isAllStartQueryReady() {

        if (isAllQueryReturnFlag) {
            return true;
        } else {
            if (queryEntries == null) {
                return true;
            }

            for (DataQueryEntry queryEntry : queryEntries) {
                if (queryEntry.required && !queryEntry.returned) {
                    return false;
                }

            }
            return true;
        }
    }

    public boolean isQQBaseDataReturn() {
        return baseDataReturned;
    }

    public boolean isQQQuotationDataReturn() {
        return quotationDataReturned;
    }


    /**
     * Entries start as QUERYING in recordRequest and leave that state on a reply, a timeout mark,
     * or setBaseDataNeedRequestAgain, so this is true while any recorded request is still
     * outstanding.
     */
    public boolean isQuering() {
        if (queryEntries == null) {
            return false;
        } else {
            for (DataQueryEntry queryEntry : queryEntries) {
                if (queryEntry.status == QUERYING) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Raised after a successful block, 1000.ini or spconfig reply has been stored and initZLHY
     * rerun; only resetZLHYState lowers it.
     */
    public boolean zlhyUpdated = false;

    public boolean isZLHYUpdated(){
        return zlhyUpdated;
    }

    public void resetZLHYState(){
        zlhyUpdated = false;
    }
    /**
     * 数据返回处理
     *
     * @param command 数据请求返回的Command
     */
    public void processHQStartupQuery(PbDataCommand command) {
        if (isAllQueryReturnFlag) {
            return;
        }
        if (queryEntries == null || queryEntries.isEmpty()) {
            return;
        }

        int reqNo = command.mReqNo;
        int functionNo = command.mFunctionNo;
        JSONObject jsonObject = command.mJsonData;

        // The whole scan and the flag update hold the list's monitor, so two replies cannot
        // interleave their entry updates and flag recomputation.
        synchronized (queryEntries) {
            // Deferred so initOptionQuotation runs once, after the loop, rather than once per
            // matching entry.
            boolean needUpdateOptionQuery = false;
            for (DataQueryEntry queryEntry : queryEntries) {
                // A base-data reply is accepted whatever its error code; the entry is marked
                // returned and the option quotation request follows.
                if (queryEntry.requestCode == reqNo && queryEntry.functionNo == HQ_QUERY_FUNCTION_NO.BASEDATA) {
                    queryEntry.returned = true;
                    queryEntry.status = SUCCESS;//请求返回
                    baseDataReturned = true;
                    PbLog.d("zlhy", " request returned. order:" + queryEntry.functionNo + " code:" + reqNo + "  function no:" + functionNo);
                    needUpdateOptionQuery = true;

                    // The loop continues instead of breaking, so every entry carrying this request
                    // code gets updated.
                    continue;
                }

                if (queryEntry.requestCode == reqNo && queryEntry.functionNo == HQ_QUERY_FUNCTION_NO.QUOTATION) {
                    queryEntry.returned = true;
                    queryEntry.status = SUCCESS;//请求返回
                    PbLog.d("zlhy", " request returned. order:" + queryEntry.functionNo + " code:" + reqNo + "  function no:" + functionNo);
                    continue;
                }

                if (queryEntry.requestCode == reqNo && queryEntry.functionNo == HQ_QUERY_FUNCTION_NO.CONFIGFILE) {
                    // Config replies are told apart by the file name stored when the request was
                    // recorded, compared ignoring case.
                    if (!TextUtils.isEmpty(queryEntry.fileName) && queryEntry.fileName.equalsIgnoreCase(HOLIDAY_FILE)) {
                        //日历
                        queryEntry.returned = true;
                        queryEntry.status = SUCCESS;
                        if (command.mErrorcode < 0) {
                            retryHolidayQuery();
                            PbLog.d("zlhy", " !!! holidayx is updated from server failed !!!!");
                        } else {
                            PbLog.d("zlhy", " holidayx is updated from server success");
                        }
                    } else if (!TextUtils.isEmpty(queryEntry.fileName) && queryEntry.fileName.equalsIgnoreCase(BLOCK_1000_FILE)) { //直接请求block中的1000.ini文件，兼容旧版期货
                        queryEntry.returned = true;
                        queryEntry.status = SUCCESS;
                        PbLog.d("zlhy", " request returned. order:" + queryEntry.functionNo + " code:" + reqNo + "  function no:" + functionNo);

                        if (command.mErrorcode < 0) {
                            retryZlhyQuery();
                            PbLog.d("zlhy", " !!! zlhy is updated from server failed !!!!");
                        } else {
                            if (jsonObject != null) {
                                PbPreferenceEngine mPreferenceEngine = PbPreferenceEngine.getInstance();
                                // queryBlockConfigs later reads this string back from the same key
                                // and looks for FileSize, FileDate and FileTime in it to build its
                                // next request.
                                mPreferenceEngine.saveString("com.galrero.preference.application", PREF_KEY_HQ_ZLHY, jsonObject.toString());
                            }
                            // initZLHY is rerun on any non-negative error code, even when the
                            // reply carried no JSON and nothing was saved.
                            PbFuturesConfigBean.getInstance().initZLHY();
                            zlhyUpdated = true;
                            PbLog.d("zlhy", " zlhy is updated from server success");
                        }
                    } else if (!TextUtils.isEmpty(queryEntry.fileName) && queryEntry.fileName.equalsIgnoreCase(SPCONFIG_FILE)) { //期货请求公共spconfig文件
                        queryEntry.returned = true;
                        queryEntry.status = SUCCESS;
                        PbLog.d("zlhy2", " request returned. order:" + queryEntry.functionNo + " code:" + reqNo + "  function no:" + functionNo);

                        if (command.mErrorcode < 0) {
                            retryZlhyQuery();
                            PbLog.d("zlhy", " !!! zlhy is updated from server failed !!!!");
                        } else {
                            if (jsonObject != null) {
                                PbPreferenceEngine mPreferenceEngine = PbPreferenceEngine.getInstance();
                                mPreferenceEngine.saveString("com.galrero.preference.application", PREF_KEY_HQ_SPCONFIG_ALL, jsonObject.toString());
                            }

                            PbFuturesConfigBean.getInstance().initZLHY();
                            zlhyUpdated = true;
                            PbLog.d("zlhy", " zlhy is updated from server success");
                        }
                    } else { //期权请求block目录下的所有文件
                        queryEntry.returned = true;
                        queryEntry.status = SUCCESS;
                        PbLog.d("zlhy", " request returned. order:" + queryEntry.functionNo + " code:" + reqNo + "  function no:" + functionNo);

                        if (command.mErrorcode < 0) {
                            retryZlhyQuery();
                            PbLog.d("zlhy", " !!! zlhy is updated from server failed !!!!");
                        } else {
                            if (jsonObject != null) {
                                PbPreferenceEngine mPreferenceEngine = PbPreferenceEngine.getInstance();
                                mPreferenceEngine.saveString("com.galrero.preference.application", PREF_KEY_HQ_BLOCK_ALL, jsonObject.toString());
                            }

                            PbFuturesConfigBean.getInstance().initZLHY();
                            zlhyUpdated = true;
                            PbLog.d("zlhy", " zlhy is updated from server success");
                        }
                    }
                    continue;
                }

                if (queryEntry.requestCode == reqNo && queryEntry.functionNo == HQ_QUERY_FUNCTION_NO.GENERALDATA) {
                    queryEntry.returned = true;
                    queryEntry.status = SUCCESS;//请求返回
                    PbLog.d("zlhy", " request returned. order:" + queryEntry.functionNo + " code:" + reqNo + "  function no:" + functionNo);
                    continue;
                }

            }
            if (needUpdateOptionQuery) {
                //请求 3_1或4_1
                PbHQController.getInstance().initOptionQuotation();
            }
            // Recomputed inside the lock, after every entry for this reply has been updated.
            updateAllReturnFlag();
        }

    }

    /**
     * 请求超时处理
     *
     * @param command 超时过程中的Command
     */
    public void processHQStartupQueryTimeout(PbDataCommand command) {
        // Only config-file timeouts are handled here; other request kinds go through
        // setStatusWhenTimeout and sendTimeoutQueries instead.
        if (command.mFunctionNo != HQ_QUERY_FUNCTION_NO.CONFIGFILE) {
            return;
        }
        if (isAllQueryReturnFlag) {
            return;
        }
        if (queryEntries == null || queryEntries.isEmpty()) {
            return;
        }

        int reqNo = command.mReqNo;
        for (DataQueryEntry queryEntry : queryEntries) {
            if (queryEntry.requestCode == reqNo && queryEntry.functionNo == HQ_QUERY_FUNCTION_NO.CONFIGFILE) {
                // A timeout is treated like an error reply: the entry counts as returned with
                // status SUCCESS, and a delayed retry records a new entry under a new request
                // code.
                if (!TextUtils.isEmpty(queryEntry.fileName) && queryEntry.fileName.equalsIgnoreCase(HOLIDAY_FILE)) {
                    queryEntry.returned = true;
                    queryEntry.status = SUCCESS;
                    retryHolidayQuery();
                    PbLog.d("zlhy", " !!! holidayx is updated from server failed !!!!. timeout");

                } else {
                    queryEntry.returned = true;
                    queryEntry.status = SUCCESS;
                    retryZlhyQuery();
                    PbLog.d("zlhy", " !!! zlhy is updated from server failed !!!!. timeout");
                }
            }
        }
        updateAllReturnFlag();
    }

    /**
     * Tracks the single quotationQuery, which is kept outside queryEntries. A negative error code
     * leaves it pending. The first matching success latches quotationDataReturned until
     * queryOptionAndBiaoDiHQData clears it again.
     */
    public void processQiQuanQuotationQuery(PbDataCommand command) {
        if (quotationDataReturned) {
            return;
        }
        if (quotationQuery == null) {
            return;
        }

        int reqNo = command.mReqNo;
        int functionNo = command.mFunctionNo;

        if (command.mErrorcode < 0) {
            return;
        }

        if (quotationQuery.requestCode == reqNo && quotationQuery.functionNo == HQ_QUERY_FUNCTION_NO.QUOTATION) {
            quotationQuery.returned = true;
            quotationQuery.status = SUCCESS;//请求返回
            quotationDataReturned = true;
            PbLog.d("zlhy", " request returned. order:" + quotationQuery.functionNo + " code:" + reqNo + "  function no:" + functionNo);
        }
    }

    /**
     * 重发超时请求
     *
     * @return true : 有超时请求并已重发 false:没有超时请求
     */
    public boolean sendTimeoutQueries() {
        // Timed-out entries must be collected before resetQueryStatus clears the list; in the
        // other order nothing would be found to re-send.
        ArrayList<DataQueryEntry> queries = getTimeoutQueries();
        if (queries == null || queries.size() <= 0) {
            return false;
        }
        resetQueryStatus();

        int functionNo;
        // Each re-send records a fresh QUERYING entry with a new request code. For example, a
        // timed-out BASEDATA entry and a timed-out holiday entry produce one queryOptionInfo call
        // and one queryHolidayConfig call, leaving two new entries.
        for (DataQueryEntry queryEntry : queries) {
            functionNo = queryEntry.functionNo;
            if (functionNo == HQ_QUERY_FUNCTION_NO.BASEDATA) {
                queryOptionInfo();
                continue;
            }

            if (functionNo == HQ_QUERY_FUNCTION_NO.GENERALDATA) {
                queryGeneralData();
                continue;
            }

            // Timed-out QUOTATION entries are dropped by the reset and are not recorded again
            // here.
            if (functionNo == HQ_QUERY_FUNCTION_NO.QUOTATION) {
                //3_2重发处理不需要动，在处理3_1时，重新请求过3_2
                continue;
            }

            if (functionNo == HQ_QUERY_FUNCTION_NO.CONFIGFILE) {
                if (!TextUtils.isEmpty(queryEntry.fileName) && queryEntry.fileName.equalsIgnoreCase(HOLIDAY_FILE)) {
                    queryHolidayConfig();
                    continue;
                }

                // Each non-holiday config entry triggers its own queryBlockConfigs call, so
                // timed-out wildcard and spconfig entries give two calls.
                queryBlockConfigs();
            }
        }
        return true;
    }

    /**
     * 清空请求记录
     */
    public synchronized void resetQueryStatus() {
        if (null != queryEntries) {
            queryEntries.clear();
        }
        isAllQueryReturnFlag = false;
    }

    /**
     * 重发3_2
     *
     * @return 返回要重发的3_2的请求号 -1：不需要重发
     */
    public int queryOptionAndBiaoDiHQData() {
        // Does nothing and returns -1 until a base-data reply has been seen.
        if (!baseDataReturned)
            return -1;

        int code = PbHQController.getInstance().initOptionQuotation();
        if (code < 0) {
            PbLog.e(TAG, "HQQueryQuotation Errorcode=" + code);
        }
        if (quotationQuery == null) {
            // A single entry is reused; it is rewritten to QUERYING with the new code even when
            // the code is negative, so a failed send will not match any reply.
            quotationQuery = new DataQueryEntry();
        }
        quotationDataReturned = false;
        quotationQuery.functionNo = HQ_QUERY_FUNCTION_NO.QUOTATION;
        quotationQuery.requestCode = code;
        quotationQuery.returned = false;
        quotationQuery.required = true;
        quotationQuery.status = QUERYING;
        quotationQuery.fileName = "";

        return code;
    }


    /**
     * Kept apart from queryEntries, so resetQueryStatus and updateAllReturnFlag do not see it.
     */
    public DataQueryEntry quotationQuery;

    /**
     * Non-static inner class, so each entry is bound to the manager instance that created it;
     * requestCode is matched against PbDataCommand.mReqNo.
     */
    public class DataQueryEntry {
        public int functionNo;//请求
        public boolean returned;//请求是否已返回
        public boolean required;//是否必须等待返回
        public int status;//状态
        public int requestCode;//请求号，区分是否是同一次请求返回
        public String fileName;//如果是配置文件的名字
    }


    /**
     * These values are passed to the controller as function numbers and compared with
     * DataQueryEntry.functionNo when replies arrive.
     */
    public interface HQ_QUERY_FUNCTION_NO {
        /**
         * 基础数据
         */
        int BASEDATA = 5;
        /**
         * 静态数据
         */
        int QUOTATION = 10;

        /**
         * 发送配置文件的请求
         */
        int CONFIGFILE = 11927552;


        /**
         * 模块初始化请求,即通用查询
         */
        int GENERALDATA = 999;
    }

    /**
     * Created lazily by recordRequest, so null means nothing has been recorded yet. The
     * copy-on-write list lets handlers iterate while timer threads add retry entries.
     */
    public CopyOnWriteArrayList<DataQueryEntry> queryEntries;
    /**
     * Held weakly; the config query methods return -1 once the context has been collected.
     */
    public WeakReference<Context> contextRef;
    public int moduleId;
    /**
     * Decremented for each scheduled retry and never restored, so each counter allows at most two
     * delayed retries over the singleton's lifetime.
     */
    public int holidayRetryCount = 2;
    public int zlhyRetryCount = 2;
    /**
     * Grows by 7000 ms per scheduled retry: the first retry waits 3000 ms and the second 10000 ms.
     */
    public long holidayRetryDelay = 3000;
    public long zlhyRetryDelay = 3000;

    /**
     * 设置行情白名单
     */
    public void setOptionMarket() {
        //股票行情白名单
        ArrayList<String> data = PbStockOptionConfigBean.getInstance().getQQHQMarketFromMainCfg();
        if (data != null) {
            int camount = data.size();
            int[] marketids = new int[camount];
            for (int j = 0; j < camount; j++) {
                PbJSONObject obj = new PbJSONObject();
                String marketId = data.get(j);
                obj.put("3", marketId, false);
                marketids[j] = PbSTD.StringToInt(marketId);
            }
            PbHQController.getInstance().setOptionMarket(1, marketids, camount);
        }
        //期货行情白名单
        data = PbFuturesOptionConfigBean.getInstance().getMarketList();
        if (data != null) {
            int camount = data.size();
            int[] marketids = new int[camount];
            for (int j = 0; j < camount; j++) {
                PbJSONObject obj = new PbJSONObject();
                String marketId = data.get(j);
                obj.put("3", marketId, false);
                marketids[j] = PbSTD.StringToInt(marketId);
            }
            PbHQController.getInstance().setOptionMarket(2, marketids, camount);
        }

        //期权指标行情白名单
        data = PbIndexOptionConfigBean.getInstance().getMarketList();
        if (data != null) {
            int camount = data.size();
            int[] marketids = new int[camount];
            for (int j = 0; j < camount; j++) {
                PbJSONObject obj = new PbJSONObject();
                String marketId = data.get(j);
                obj.put("3", marketId, false);
                marketids[j] = PbSTD.StringToInt(marketId);
            }
            PbHQController.getInstance().setOptionMarket(4, marketids, camount);
        }
    }

    /**
     * Must be called before any config query; moduleId is sent as both module arguments of
     * HQQueryConfigFile.
     */
    public void setModule(Context context, int moduleId) {
        contextRef = new WeakReference<>(context);
        this.moduleId = moduleId;
    }


    /**
     * Only the status changes, not returned, so getRequestStatus reports NONE while the
     * all-returned check still counts the entry as returned.
     */
    public void setBaseDataNeedRequestAgain(){
        if (queryEntries == null) {
            return;
        }
        for (DataQueryEntry queryEntry : queryEntries) {
            if (queryEntry.functionNo == HQ_QUERY_FUNCTION_NO.BASEDATA) {
                queryEntry.status = NONE;
            }
        }
    }
    //设置请求超时的状态
    public void setStatusWhenTimeout() {
        if (queryEntries == null) {
            return;
        }
        for (DataQueryEntry queryEntry : queryEntries) {
            if (!queryEntry.returned) {
                queryEntry.status = TIMEOUT;
            }
        }
    }

    /**
     * Stamped in startQuery after the option and block requests and before the daylight and
     * holiday requests.
     */
    public long mRequestTime;
    public static PbHQStartQueryManager instance;

    /**
     * Lazy creation is guarded by the class lock, but the instance field is public and can be
     * replaced directly.
     */
    public final static synchronized PbHQStartQueryManager getInstance() {
        if (instance == null) {
            instance = new PbHQStartQueryManager();
        }
        return instance;
    }

    public static final String HOLIDAY_FILE = "holidayx.ini";
    public static final String DAYLIGHT_FILE = "daylight.ini";
    public static final String SPCONFIG_FILE = "spconfig.ini";
    /**
     * Uses backslash separators and a parent-directory prefix; it is passed to the controller as a
     * file name in this exact form.
     */
    public static final String BLOCK_1000_FILE = "..\\block\\1000.ini";

    /**
     * All three keys live in the "com.galrero.preference.application" store and hold the last
     * successful reply JSON for their request kind.
     */
    public static final String PREF_KEY_HQ_ZLHY = "hq_zlhy_preference";
    public static final String PREF_KEY_HQ_BLOCK_ALL = "hq_block_all_preference";
    public static final String PREF_KEY_HQ_SPCONFIG_ALL = "hq_spconfig_preference";

    /**
     * Order matters: the list is reset first, then option base data and general data are sent,
     * then block configs, then the time stamp, daylight and holiday. The first negative code
     * returns false and skips every later step, while the daylight result is ignored.
     */
    public boolean startQuery() {

        resetQueryStatus();
        boolean ific_optiondata = PbGlobalData.getInstance().isHQSupport("6");
        // queryOptionInfo returns 0 without sending when no option markets are configured, and
        // startQuery still continues to the general-data query.
        if (ific_optiondata || PbFuturesOptionConfigBean.getInstance().getMarketList().size() > 0) {
            /**
             * 支持期权数据的接入情况下才发查询
             * 非期权行情（国际行情和矩阵行情）不需要查询期权数据
             */
            int nRet = queryOptionInfo();
            if (nRet < 0) {
                return false;
            }
            nRet = queryGeneralData();
            if (nRet < 0) {
                return false;
            }
        }

        //查询期货配置文件、zlhy
        boolean isSupportLowVer = PbGlobalData.getInstance().isHQSupport("8");//1000.ini兼容
        if (isSupportLowVer || PbGlobalData.getInstance().isHQSupport("0")) {
            int nRet = queryBlockConfigs();
            if (nRet < 0)
                return false;
        }

        mRequestTime = System.currentTimeMillis();

        //查询服务器日历表  合约配置文件
        queryDaylightConfig();
        int nRet = queryHolidayConfig();
        if (nRet < 0) {
            return false;
        }
        return true;
    }


    /**
     * Records the request even when the controller returned a negative code; the entry starts as
     * QUERYING and not returned, and the list is created here on first use.
     */
    public final synchronized void recordRequest(int functionNo, int requestCode, boolean required, String fileName) {
        if (queryEntries == null) {
            queryEntries = new CopyOnWriteArrayList<>();
        }
        DataQueryEntry queryEntry = new DataQueryEntry();
        queryEntry.functionNo = functionNo;
        queryEntry.requestCode = requestCode;
        queryEntry.returned = false;
        queryEntry.required = required;
        queryEntry.status = QUERYING;
        queryEntry.fileName = fileName;

        queryEntries.add(queryEntry);

        PbLog.d("zlhy", " sent data request. order:" + queryEntry.functionNo + " request code:" + requestCode);
    }

    public final int queryDaylightConfig() {
        Context context = contextRef.get();
        if (context == null)
            return -1;

        // Uses the same default parameter set that the other config queries fall back to when no
        // cached file info exists.
        String data = "{\"2\":\"0\",\"3\":\"0\",\"4\":\"0\"}";
        // Not passed to recordRequest, so a daylight reply or timeout never changes queryEntries
        // or the all-returned flag.
        int code = sendConfigFileQuery(context, data, DAYLIGHT_FILE, "");

        return code;
    }

    public final int querySpConfig() {

        Context context = contextRef.get();
        if (context == null)
            return -1;

        // Without isHQSupport("0") the cache is not read, so the empty string is parsed; any parse
        // exception is swallowed and leaves spJson null.
        String spJsonData = "";
        boolean isSupportLowVer = PbGlobalData.getInstance().isHQSupport("0");//公共spconfig.ini，期货使用
        if (isSupportLowVer) {
            spJsonData = PbPreferenceEngine.getInstance().getString("com.galrero.preference.application", PREF_KEY_HQ_SPCONFIG_ALL, spJsonData);
        }
        JSONObject spJson = null;
        try {
            spJson = (JSONObject) JSONValue.parse(spJsonData);
        } catch (Exception e) {

        }

        String strSize = null, strDate = null, strTime = null;
        if (spJson != null) {
            strSize = (String) spJson.get("FileSize");
            strDate = (String) spJson.get("FileDate");
            strTime = (String) spJson.get("FileTime");
        }
        String data = "{\"2\":\"0\",\"3\":\"0\",\"4\":\"0\"}";
        // Cached values are used only when all three are present and non-empty, going under keys
        // "2", "3" and "4"; if FileTime is missing, the default parameters are sent.
        if (strSize != null && !strSize.isEmpty() && strDate != null && !strDate.isEmpty() && strTime != null && !strTime.isEmpty()) {
            PbJSONObject obj = new PbJSONObject();
            obj.put("2", strSize, true);
            obj.put("3", strDate, true);
            obj.put("4", strTime, true);
            data = obj.toJSONString();
        }

        // Saved under the module work path rather than the app files directory; the returned code
        // is recorded but does not affect the caller's result in queryBlockConfigs.
        int code = sendConfigFileQuery(context, data, SPCONFIG_FILE, PbKitMain.getInstance().getModuleWorkPath());

        recordRequest(HQ_QUERY_FUNCTION_NO.CONFIGFILE, code, false, SPCONFIG_FILE);

        return code;
    }

    public final int queryBlockConfigs() {
        Context context = contextRef.get();
        if (context == null)
            return -1;

        // The cache key follows the same isHQSupport("0") test as the request below: the wildcard
        // block reply is read from PREF_KEY_HQ_BLOCK_ALL, the 1000.ini reply from
        // PREF_KEY_HQ_ZLHY.
        String zlhyJsonData = "";
        boolean isSupportLowVer = PbGlobalData.getInstance().isHQSupport("0");//期货直接请求公共zlhy文件
        if (isSupportLowVer) {
            zlhyJsonData = PbPreferenceEngine.getInstance().getString("com.galrero.preference.application", PREF_KEY_HQ_BLOCK_ALL, zlhyJsonData);
        } else {
            zlhyJsonData = PbPreferenceEngine.getInstance().getString("com.galrero.preference.application", PREF_KEY_HQ_ZLHY, zlhyJsonData);
        }
        JSONObject zlhyJson = null;
        try {
            zlhyJson = (JSONObject) JSONValue.parse(zlhyJsonData);
        } catch (Exception e) {

        }

        String strSize = null, strDate = null, strTime = null;
        if (zlhyJson != null) {
            strSize = (String) zlhyJson.get("FileSize");
            strDate = (String) zlhyJson.get("FileDate");
            strTime = (String) zlhyJson.get("FileTime");
        }
        String data = "{\"2\":\"0\",\"3\":\"0\",\"4\":\"0\"}";
        if (strSize != null &&!strSize.isEmpty() && strDate != null && !strDate.isEmpty() && strTime != null && !strTime.isEmpty()) {
            PbJSONObject obj = new PbJSONObject();
            obj.put("2", strSize, true);
            obj.put("3", strDate, true);
            obj.put("4", strTime, true);
            data = obj.toJSONString();
        }

        // Three outcomes: with "0", the wildcard request plus spconfig; otherwise with "8", the
        // 1000.ini file always sent with default parameters and ignoring the cached values;
        // otherwise nothing is sent or recorded and 0 is returned.
        int code;
        if (isSupportLowVer) {
            //期货直接请求公共block下的空白文件或指定文件（本地文件中不存在的）
            code = sendConfigFileQuery(context, data, "..\\block\\*.ini", "");
            recordRequest(HQ_QUERY_FUNCTION_NO.CONFIGFILE, code, false, "..\\block\\*.ini");
            querySpConfig();
        }else{
            //兼容处理，直接请求block中的1000.ini
            boolean isSupport1000= PbGlobalData.getInstance().isHQSupport("8");
            if (isSupport1000){
                code = sendConfigFileQuery(context, "{\"2\":\"0\",\"3\":\"0\",\"4\":\"0\"}", "..\\block\\1000.ini", "");
                recordRequest(HQ_QUERY_FUNCTION_NO.CONFIGFILE, code, false, "..\\block\\1000.ini");
            }else{
                code = 0;
            }
        }

        return code;
    }

    public final int queryHolidayConfig() {
        Context context = contextRef.get();
        if (context == null)
            return -1;

        String data = "{\"2\":\"0\",\"3\":\"0\",\"4\":\"0\"}";

        // Always sent with default parameters and saved under the module work path, so each call
        // fetches the holiday file again.
        int code = sendConfigFileQuery(context, data, HOLIDAY_FILE, PbKitMain.getInstance().getModuleWorkPath());
        recordRequest(HQ_QUERY_FUNCTION_NO.CONFIGFILE, code, false, HOLIDAY_FILE);
        return code;
    }


    /**
     * Records an entry that is not required and has an empty file name, as used for base data.
     */
    public final void recordRequestWithoutFlags(int functionNo, int requestCode) {
        recordRequest(functionNo, requestCode, false, "");
    }

    public final int queryGeneralData() {
        PbJSONObject jsonObject = new PbJSONObject();
        /** 通用查询key * */
        jsonObject.put("2", "999", false);

        String jsonParam = jsonObject.toJSONString();
        //动态数据行情服务请求
        int code = PbHQController.getInstance().HQQueryGeneralData(0, 0, HQ_QUERY_FUNCTION_NO.GENERALDATA, jsonParam);
        if (code < 0) {
            PbLog.e(TAG, "HQQueryGeneralData Errorcode=" + code);
        }

        // Recorded even on a negative code, so a failed send still leaves a QUERYING entry that no
        // reply will match.
        recordRequest(HQ_QUERY_FUNCTION_NO.GENERALDATA, code, false, "");
        return code;
    }

    //请求期权基础数据
    public int queryOptionInfo() {
        /******期权基础数据********/
        PbJSONObject jsonObject = new PbJSONObject();

        /** 需要查询的期权交易所key * */
        PbJSONArray child = new PbJSONArray();

        ArrayList<String> stockData = PbStockOptionConfigBean.getInstance().getQQHQMarketFromMainCfg();
        if (stockData != null && stockData.size() > 0) {
            for (int j = 0; j < stockData.size(); j++) {
                PbJSONObject obj = new PbJSONObject();
                obj.put("3", stockData.get(j), false);
                child.add(obj.getString());
            }
        }

        ArrayList<String> futuresData = PbFuturesOptionConfigBean.getInstance().getMarketList();
        if (futuresData != null && futuresData.size() > 0) {
            for (int j = 0; j < futuresData.size(); j++) {
                PbJSONObject obj = new PbJSONObject();
                obj.put("3", futuresData.get(j), false);
                child.add(obj.getString());
            }
        }

        ArrayList<String> indexData = PbIndexOptionConfigBean.getInstance().getMarketList();
        if (indexData != null && indexData.size() > 0) {
            for (int j = 0; j < indexData.size(); j++) {
                PbJSONObject obj = new PbJSONObject();
                obj.put("3", indexData.get(j), false);
                child.add(obj.getString());
            }
        }
        //三个都为0才返回
        if (stockData.size() == 0 && futuresData.size() == 0 && indexData.size() == 0) {
            return 0;
        }

        jsonObject.put("2", child.getString(), true);

        String jsonParam = jsonObject.toJSONString();
        //动态数据行情服务请求
        int code = PbHQController.getInstance().HQQueryBaseData(0, 0, HQ_QUERY_FUNCTION_NO.BASEDATA, jsonParam);
        if (code < 0) {
            PbLog.e(TAG, "HQQueryBaseData Errorcode=" + code);
        }

        // The recorded request code is what processHQStartupQuery later matches against the
        // reply's mReqNo.
        recordRequestWithoutFlags(HQ_QUERY_FUNCTION_NO.BASEDATA, code);
        return code;
    }

    public final int sendConfigFileQuery(Context context, String data, String fileName, String filePath) {
        // An empty or null path falls back to the app files directory with a trailing separator;
        // callers are responsible for recording the request.
        if (TextUtils.isEmpty(filePath)) {
            //未指定路径时存到应用files目录下
            filePath = context.getFilesDir().getPath() + File.separator;
        }
        int code = PbHQController.getInstance().HQQueryConfigFile(moduleId, moduleId, fileName, filePath, data);

        PbLog.d("zlhy", " trade future. zlhy request sent:" + data + " block:" + fileName);
        return code;
    }
    /**
     * Each call that still has a count left schedules one one-shot Timer. The task cancels its own
     * timer so the thread ends, re-sends the holiday query (which records a new entry) and
     * recomputes the flag. Count and delay change when the retry is scheduled: first failure waits
     * 3000 ms, second 10000 ms, and a third call does nothing.
     */
    public final void retryHolidayQuery() {
        if (holidayRetryCount > 0) {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    queryHolidayConfig();
                    updateAllReturnFlag();
                }
            }, holidayRetryDelay);

            PbLog.d("zlhy", " try download holidayx again from server in delay:" + holidayRetryDelay);
            holidayRetryDelay += 7000;
            holidayRetryCount--;
        }
    }

    /**
     * Same scheme as retryHolidayQuery, but it re-sends through queryBlockConfigs, which may issue
     * the wildcard and spconfig requests or the 1000.ini request depending on the support flags at
     * that moment.
     */
    public final void retryZlhyQuery() {
        if (zlhyRetryCount > 0) {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    queryBlockConfigs();
                    updateAllReturnFlag();
                }
            }, zlhyRetryDelay);

            PbLog.d("zlhy", " try download zlhy again from server in delay:" + zlhyRetryDelay);
            zlhyRetryDelay += 7000;
            zlhyRetryCount--;
        }
    }
}
