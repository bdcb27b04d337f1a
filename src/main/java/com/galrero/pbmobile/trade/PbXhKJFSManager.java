/*
 * Runs a two-step order sequence through the PbJYDataManager singleton. processKJFS sends the
 * order for the QBPC record, split into chunks when a preference sets a size. processMsg matches
 * replies to the saved request handles, collects the returned order numbers in mTradeWTBHArray,
 * and then starts a timer that asks to cancel those numbers if the QBPC record's mWTZT is still
 * "1". Once a 6019 reply shows every collected number as traded, the KJFS record is sent as its
 * own order. While mbKJFSRuning is set, each processed message re-subscribes to quotes for the
 * KJFS contract, and quote pushes compare listed order prices with the market to schedule another
 * list query. All state sits in one lazily created instance shared by the caller's thread, the
 * handler's thread and two java.util.Timer threads.
 */
package com.galrero.pbmobile.trade;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.hq.PbHQListener;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Implements PbHQListener so processKJFS can register it with PbHQController; of the callbacks,
 * only onHQQuotationPushResult does any work.
 */
public class PbXhKJFSManager implements PbHQListener {
    private static final String TAG ="PbXhKJFSManager";
    /**
     * Both records are set by setQBFS and changed in place: mWTZT of QBPC moves through "1"
     * (pending), "2" (all traded) and "3" (no longer cancellable).
     */
    private PbTradeLocalRecord mTradeRecordQBPC = null;
    private PbTradeLocalRecord mTradeRecordKJFS = null;
    private PbAlertDialog mErrDialog = null;
    private PbHandler mHandler = null;
    /**
     * mOwner and mReceiver are overwritten with the top page id before almost every request, so
     * values passed to processKJFS are not kept for long.
     */
    private int mOwner;
    private int mReceiver;
    /**
     * Stays -1 until processKJFS runs, so getCurrentTradeData(mCid) is called with -1 before then.
     */
    private int mCid =-1;

    private Timer mTimerRequestDRWT = null;
    /**
     * Delay in milliseconds taken from maybeCloseWT's result; it is both the first delay and the
     * period of mTimerRequestDRWT.
     */
    private long mTimerForRequestDRWT = 0;
    /**
     * Set only after a matching reply succeeds; while true, processKJFS refuses to start and
     * requestHQPushData keeps subscribing.
     */
    private boolean mbKJFSRuning = false;
    private Timer mTimerKJFS = null;

    private static PbXhKJFSManager mInstance = null;
    /**
     * Order numbers taken from successful replies to this sequence's requests; they are removed as
     * rows show them traded, and the cancel timer walks this list.
     */
    private ArrayList<String> mTradeWTBHArray = new ArrayList<String>();

    /*
     * 快捷反手已发出、尚未收到回报的委托请求号
     * */
    private ArrayList<Integer> mKJFSRequestCodeArray = new ArrayList<Integer>();

    private PbXhKJFSManager() {
    }

    /*
     * the method for get Instance
     */
    public static PbXhKJFSManager getInstance() {
        // Created on the first call and reused afterwards, so every caller shares the records,
        // timers and lists below.
        if (mInstance == null) {
            mInstance = new PbXhKJFSManager();
        }
        return mInstance;
    }

    /*
     * the method for setting the close-all and reverse records
     */
    public void setQBFS(PbTradeLocalRecord QBPC, PbTradeLocalRecord KJFS) {
        // processKJFS reads mTradeRecordKJFS without a null check, so this must be called with
        // non-null records before it.
        mTradeRecordQBPC = QBPC;
        mTradeRecordKJFS = KJFS;
    }

    /*
     * the method for process request data
     */
    public void processMsg(Message msg) {
        PbTradeData m_tradeData = PbJYDataManager.getInstance().getCurrentTradeData(mCid);
        if (m_tradeData == null)
            return;
        // The subscription is refreshed before the msg.what filter, so any message is enough as
        // long as trade data exists and the sequence is running.
        requestHQPushData();
        if (msg.what != 1000) {
            return;
        }
        if (mTradeRecordKJFS == null || mTradeRecordQBPC == null) {
            return;
        }

        Bundle bundle = msg.getData();
        if (bundle == null) {
            return;
        }

        int nCommMdlID = bundle.getInt("moduleId");
        // not the expected module, return
        if (nCommMdlID != 90002) {
            return;
        }

        // reservId is used as a cid to look up the user; replies for users whose login type is not
        // "10" are dropped.
        int nReserv = bundle.getInt("reservId");
        // only handle users whose login type is 10
        PbUser phUser = PbJYDataManager.getInstance().getUserByCid(nReserv);
        if (phUser == null || !phUser.getLoginType().equals("10"))
            return;

        int nRequestNo = bundle.getInt("requestNO");
        int nFunNo = bundle.getInt("functionNO");

        JSONObject jRetData = (JSONObject) bundle.getSerializable("jData");
        if (jRetData == null) {
            return;
        }

        if (nFunNo == 6021) {
            boolean bOk;
            boolean isTimerTask = false;
            // A request number counts as part of this sequence only if it is one of the handles
            // saved by requestWT with isKjfs true.
            if (mKJFSRequestCodeArray.size() > 0 && mKJFSRequestCodeArray.contains(nRequestNo)) {// 如果在快捷反手请求列表中，就删除
                isTimerTask = true;
                // Integer.valueOf makes this remove by value; remove(int) would treat the request
                // number as a list index.
                mKJFSRequestCodeArray.remove(Integer.valueOf(nRequestNo));
            }
            // Field "1" is parsed as the result code, and any negative value counts as failure,
            // e.g. "-1" fails and "0" succeeds.
            int KJFSResult = PbSTD.StringToInt(jRetData.getAsString("1"));
            if (KJFSResult < 0) {// 小于0表示失败
                bOk = false;
            } else {
                bOk = true;
            }

            // On failure the running flag is cleared only for this sequence's own requests, while
            // the quote listener is unregistered in every case, and field "2" is shown as the
            // message.
            if (!bOk) {
                if (isTimerTask) {
                    mbKJFSRuning = false;
                }
                PbHQController.getInstance().removeHQListener(this);
                String errMsg = jRetData.getAsString("2");
                showErrMsg(errMsg);
                return;
            }

            // A successful result triggers a fresh DRWT list request, whose reply lets the 6019
            // branch update the QBPC status.
            requestDRWT();
            String eCode;
            String wtbh = "";
            // The order number comes from field "65" of the first "data" item; when that is
            // missing, an empty string is recorded instead.
            JSONArray items = (JSONArray) jRetData.get("data");
            if (items != null && items.size() > 0) {
                JSONObject item = (JSONObject) items.get(0);
                if (item != null) {
                    eCode = item.getAsString("65");
                    wtbh = eCode;
                }
            }
            String strText = String.format("委托编号：%s", wtbh);
            Toast.makeText(PbActivityStack.getInstance().currentActivity(), strText, Toast.LENGTH_SHORT).show();

            if (isTimerTask) {
                mbKJFSRuning = true;
                mTradeWTBHArray.add(wtbh);
                // With split orders each handle is removed as its reply arrives, e.g. three chunks
                // empty the list on the third reply, and only then is the cancel timer started.
                if (mKJFSRequestCodeArray.size() == 0) {// 只有全部收到委托回报，才开始启动撤单计时器
                    startKJFS(mTradeRecordKJFS, mTradeRecordQBPC);
                }
            }
        } else if (nFunNo == 6019) {
            // The KJFS order goes out only after refreshPCRecordStatus reports every collected
            // QBPC order as traded.
            if (!refreshPCRecordStatus()) {
                return;
            }
            // 保证反手的数据没有撤单完毕以前，都不发起，别的盘口的操作。
            if (mTradeRecordKJFS.mWTZT.isEmpty()
                    || mTradeRecordKJFS.mWTZT.equals("0")) {
                if (!mTradeRecordKJFS.mStockCode.isEmpty()) {
                    requestWT(mTradeRecordKJFS, false);
                    // Setting mWTZT to "1" keeps a later 6019 reply from resending; processKJFS
                    // also stays blocked until this field is reset to empty or "0".
                    mTradeRecordKJFS.mWTZT = "1";
                    mbKJFSRuning = false;
                }
            }
        }
    }

    /**
     * Trend, K-line, detail and ReChao results are ignored; only quotation pushes drive this
     * class.
     */
    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> codeArray,
                                           int errorNo) {

    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> codeArray,
                                           int errorNo) {

    }

    @Override
    public void onHQDetailDataResult(ArrayList<PbCodeInfo> codeArray,
                                            int errorNo) {

    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> codeArray,
                                            int errorNo) {

    }

    @Override
    public void onHQQuotationPushResult(final ArrayList<PbCodeInfo> codeArray,
                                               int pushType, int type, int protocol, JSONObject jResult) {
        if (codeArray == null)
            return;
        if (mHandler != null) {
            // The work is posted to the handler given to processKJFS, so pushes are ignored until
            // that call has stored one.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    PbTradeData m_tradeData = PbJYDataManager.getInstance()
                            .getCurrentTradeData(mCid);
                    if(m_tradeData == null)
                        return;
                    if (mTradeRecordKJFS == null || mTradeRecordQBPC == null) {
                        return;
                    }
                    JSONArray QBPCList = m_tradeData.GetDRWT_CD();
                    if (QBPCList == null) {
                        return;
                    }
                    // One record is reused across rows; getHQData refills it for each matched
                    // contract before maybeCloseWT reads it.
                    PbStockRecord stockRecord = new PbStockRecord();
                    for (int i = 0; i < QBPCList.size(); i++) {
                        JSONObject obj = (JSONObject) QBPCList.get(i);
                        String marketCode = obj.getAsString("54");
                        String contractCode = obj.getAsString("63");
                        int nHQMarketID = PbTradeData
                                .GetHQMarketFromTradeMarket(marketCode,
                                        contractCode);
                        // 只处理全部平仓或快捷反手合约的委托
                        if ((marketCode
                                .equalsIgnoreCase(mTradeRecordQBPC.mMarketCode) && contractCode
                                .equalsIgnoreCase(mTradeRecordQBPC.mStockCode))
                                || (marketCode
                                .equalsIgnoreCase(mTradeRecordKJFS.mMarketCode) && contractCode
                                .equalsIgnoreCase(mTradeRecordKJFS.mStockCode))) {
                            // The list is walked backwards because a matched entry is removed from
                            // it, which would shift later indexes in a forward loop.
                            for (int index = codeArray.size() - 1; index >= 0; index--) {
                                PbCodeInfo codeInfo = codeArray.get(index);
                                if (codeInfo != null && codeInfo.MarketID == nHQMarketID
                                        && codeInfo.ContractID.equalsIgnoreCase(contractCode)) {
                                    boolean bFindHQData = PbHQDataManager
                                            .getInstance().getHQData(stockRecord,
                                                    (short) nHQMarketID, contractCode,
                                                    0);
                                    if (bFindHQData) {
                                        // The first positive delay starts the query timer and ends
                                        // the whole scan; later rows wait for the next push.
                                        long repeatTime = maybeCloseWT(obj, stockRecord);
                                        if (repeatTime > 0) {
                                            mTimerForRequestDRWT = repeatTime;
                                            startRequestDRWTTimer();
                                            return;
                                        }
                                    }
                                    // Removing the code from the pushed list means each pushed
                                    // contract is checked against at most one order row per push.
                                    codeArray.remove(index);
                                    break;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns a delay in milliseconds before the order list is queried again, or 0 for no query.
     * Any status whose first character is not '0', or that is not empty, gives 3000. Otherwise,
     * when field "117" parses to 0 the buy rules apply and the sell rules apply to all other
     * values. Field "129" is compared with the quote from getPriceByFieldNo(5) and with the
     * average traded price, using a tolerance of 0.00009. For example, a buy at 10.50 against a
     * quote of 10.40 gives deltaPrice 0.10, so the result is 2000.
     */
    private long maybeCloseWT(JSONObject item, PbStockRecord stockRecord) {

        String wtzt = item.getAsString("127");
        char status = 0;
        if (wtzt != null && wtzt.length() > 0) {
            status = wtzt.charAt(0);
        }
        if ('0' == status || '\0' == status) {
            float buysell = PbSTD.StringToValue(item.getAsString("117"));
            boolean bOpen = false;
            if (buysell == 0) {// 买入
                bOpen = true;
            } else {// 卖出
                bOpen = false;
            }
            float wtPrice = PbSTD.StringToValue(item.getAsString("129"));
            float hqPrice = 0;
            hqPrice = PbViewTools.getPriceByFieldNo(5, stockRecord);
            float averagePrice = (float) stockRecord.HQRecord.currentCJAveragePrice;
            if (bOpen) {// 买开
                // When the first sell price is below 1, the buy rules give 0 and no query is
                // scheduled.
                if (stockRecord.HQRecord.sellPrice[0] < 1) {
                    return 0;
                }
                float deltaPrice = wtPrice - hqPrice;
                float deltaAverage = wtPrice - averagePrice;
                if (deltaPrice > 0.00009f || (deltaAverage > 0.00009f && averagePrice != 0)) {
                    return 2000;// 重复查询委托的间隔时间
                } else if ((deltaPrice <= 0.00009f && deltaPrice > -0.00009f)
                        || (deltaAverage <= 0.00009f && deltaAverage > -0.00009f && averagePrice != 0)) {
                    // A price equal within tolerance schedules a query only when currentCJ is
                    // positive; an order price below the quote falls through to 0.
                    if (stockRecord.HQRecord.currentCJ > 0) {
                        return 2000;
                    }
                }
            } else {// 卖开
                // Mirrors the buy rules with the signs reversed: an order price below the quote,
                // or below the average, gives 2000.
                if (stockRecord.HQRecord.buyPrice[0] < 1) {
                    return 0;
                }
                float deltaPrice = hqPrice - wtPrice;
                float deltaAverage = averagePrice - wtPrice;
                if (deltaPrice > 0.00009f || (deltaAverage > 0.00009f && averagePrice != 0)) {
                    return 2000;// 重复查询委托的间隔时间
                } else if ((deltaPrice <= 0.00009f && deltaPrice > -0.00009f)
                        || (deltaAverage <= 0.00009f && deltaAverage > -0.00009f && averagePrice != 0)) {
                    if (stockRecord.HQRecord.currentCJ > 0) {
                        return 2000;// 重复查询委托的间隔时间
                    }
                }
            }
        } else {
            return 3000;
        }

        return 0;
    }

    /**
     * Returns true only when all collected numbers are traded. A stored "2" answers at once and
     * "3" or an empty list answers false. Otherwise it scans DRWT rows that match both a collected
     * number and the QBPC contract. For example, with numbers A and B, a reply showing A traded
     * and B pending removes A, leaves mWTZT "1" and returns false, and a later reply showing B
     * traded sets "2" and returns true.
     */
    private boolean refreshPCRecordStatus() {
        if (mTradeWTBHArray.size() == 0) {
            return false;
        } else if (mTradeRecordQBPC.mWTZT.equals("2")) {// 全部平仓委托已全部成交
            return true;
        } else if (mTradeRecordQBPC.mWTZT.equals("3")) {// 全部平仓委托已不能撤单
            return false;
        }
        PbTradeData m_tradeData = PbJYDataManager.getInstance().getCurrentTradeData(mCid);
        if(m_tradeData == null)
            return false;
        JSONObject jData = m_tradeData.GetDRWT();
        if (jData == null) {
            return false;
        }
        JSONArray items = (JSONArray) jData.get("data");
        if (items == null) {
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = (JSONObject) items.get(i);
            String wtbh = item.getAsString("65");
            String code = item.getAsString("63");
            for (int j = 0; j < mTradeWTBHArray.size(); j++) {
                if (wtbh.equals(mTradeWTBHArray.get(j))
                        && code.equalsIgnoreCase(mTradeRecordQBPC.mStockCode)) {
                    String strWTZT = item.getAsString("156");
                    if (PbDataTools.isTradeSucceed(strWTZT)) {
                        // The inner loop breaks right after the removal, so the shifted index j is
                        // never read again.
                        mTradeWTBHArray.remove(j);
                        if (mTradeWTBHArray.size() == 0) {// 全部委托都成交才算完成
                            mTradeRecordQBPC.mWTZT = "2";
                            stopKJFSCDTimer();
                            return true;
                        }
                        break;
                    } else if (!PbDataTools.isCDStatusEnabled(strWTZT)) {// 不能再撤单的委托
                        mTradeRecordQBPC.mWTZT = "3";
                        stopKJFSCDTimer();
                        setKJFSRuning(false);
                        break;
                    }
                    mTradeRecordQBPC.mWTZT = "1";
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Starts a sequence only when none is running and the KJFS record is unsent (mWTZT empty or
     * "0") with a non-empty contract. The listener is removed first, so a call that returns early
     * leaves it unregistered.
     */
    public void processKJFS(int nOwner, int nReceiver, int cid, PbHandler Handler) {
        mHandler = Handler;
        PbHQController.getInstance().removeHQListener(this);
        if (mbKJFSRuning) {
            Toast.makeText(PbActivityStack.getInstance().currentActivity(),
                    "之前的快捷反手还未完成，请稍后再操作！", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        mTradeWTBHArray.clear();
        // 保证反手的数据没有撤单完毕以前，都不发起，别的盘口的操作。
        if (mTradeRecordKJFS.mWTZT.isEmpty()
                || mTradeRecordKJFS.mWTZT.equals("0")) {
            if (!mTradeRecordKJFS.mStockCode.isEmpty()) {
                PbHQController.getInstance().addHQListener(this);
                mOwner = nOwner;
                mReceiver = nReceiver;
                mCid = cid;
                // The running flag stays false until the first matching reply succeeds in
                // processMsg.
                mbKJFSRuning = false;

                requestWT(mTradeRecordQBPC, true);
            }
        }
    }

    /**
     * Sends wtRecord as one order, or as several orders when the "DEFAULT_CHAIDAN_NUM_XH"
     * preference is positive and smaller than the KJFS record's mWTSL. For example, 25 with a
     * chunk of 10 sends 10, 10 and 5 as three handles. The split total always comes from the KJFS
     * record, while the single order uses wtRecord.mWTSL.
     */
    private void requestWT(PbTradeLocalRecord wtRecord, boolean isKjfs) {

        int chaidan = PbPreferenceEngine.getInstance().getInt(
                "MySettingConfig",
                "DEFAULT_CHAIDAN_NUM_XH", 0);

        int wtsl = (int) PbSTD.StringToValue(mTradeRecordKJFS.mWTSL);
        mOwner = PbUIManager.getInstance().getTopPageId();
        mReceiver = PbUIManager.getInstance().getTopPageId();
        if (chaidan > 0 && chaidan < wtsl) {
            if (mKJFSRequestCodeArray == null) {
                mKJFSRequestCodeArray = new ArrayList<Integer>();
            }
            // Handles still unanswered from a previous call are discarded, so only this call's
            // replies can finish the collection.
            mKJFSRequestCodeArray.clear();
            while (wtsl > 0) {
                int wtSL;
                if (wtsl > chaidan) {
                    wtSL = chaidan;
                } else {
                    wtSL = wtsl;
                }
                wtsl = wtsl - wtSL;
                String wtsl_now = PbSTD.IntToString(wtSL);
                int handle = PbJYDataManager.getInstance().Request_WT(-1,
                        mOwner, mReceiver, wtRecord.mMarketCode,
                        wtRecord.mStockCode, wtRecord.mMMLB, wtRecord.mKPBZ,
                        wtsl_now, wtRecord.mWTPrice, wtRecord.mGDZH,
                        wtRecord.mXWH, wtRecord.mBDFlag, wtRecord.mSJType, "3");
                if (isKjfs) {// 只有快捷反手才添加到请求列表
                    mKJFSRequestCodeArray.add(handle);// 添加未回报的委托
                }
                // 快捷反手时各单子间需要一定间隔时间
                try {
                    // Blocks the calling thread for m_wtIntervalTime after every chunk, including
                    // the last one.
                    Thread.sleep(PbJYDataManager.getInstance()
                            .getCurrentTradeData(mCid).m_wtIntervalTime);
                } catch (final InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            if (mKJFSRequestCodeArray == null) {
                mKJFSRequestCodeArray = new ArrayList<Integer>();
            }
            mKJFSRequestCodeArray.clear();
            int handle = PbJYDataManager.getInstance().Request_WT(-1, mOwner,
                    mReceiver, wtRecord.mMarketCode, wtRecord.mStockCode,
                    wtRecord.mMMLB, wtRecord.mKPBZ, wtRecord.mWTSL,
                    wtRecord.mWTPrice, wtRecord.mGDZH, wtRecord.mXWH,
                    wtRecord.mBDFlag, wtRecord.mSJType, "3");
            if (isKjfs) {// 只有快捷反手才添加到请求列表
                mKJFSRequestCodeArray.add(handle);// 添加未回报的委托
            }
        }
    }

    /*
     * the method for starting the quick  timer
     */
    private void startKJFS(PbTradeLocalRecord KJFS, PbTradeLocalRecord QBPC) {
        // The arguments are not read; the fields are used, and marking QBPC "1" is what lets the
        // cancel timer act.
        if(mTradeRecordQBPC == null || mTradeRecordKJFS == null)
            return;
        mTradeRecordQBPC.mWTZT = "1";

        startKJFSCDTimer();
    }

    /**
     * 查询委托的间隔定时器
     */
    private void startRequestDRWTTimer() {
        // A delay of zero or less starts nothing; otherwise any running query timer is replaced.
        if (mTimerForRequestDRWT <= 0) {
            return;
        }
        stopRequestDRWTTimer();
        mTimerRequestDRWT= new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                onRequestDRWT();
            }
        };
        mTimerRequestDRWT.schedule(task, mTimerForRequestDRWT, mTimerForRequestDRWT);
    }

    /*
     * the timer for RequestDRWT
     */
    private void stopRequestDRWTTimer() {
        if (mTimerRequestDRWT != null) {
            mTimerRequestDRWT.cancel();
        }
        mTimerRequestDRWT = null;
    }

    private void onRequestDRWT() {
        // Stopping first turns the periodic schedule into a single query after the delay.
        stopRequestDRWTTimer();
        requestDRWT();
    }

    /*
     * the method for starting the quick reverse timer
     */
    private void startKJFSCDTimer() {
        stopKJFSCDTimer();
        // The preference is in seconds with a default of 10, and values of 10 or less are raised
        // to 10, e.g. 5 becomes 10 and 30 stays 30.
        long timeValueSeconds = PbPreferenceEngine.getInstance().getInt(
                "MySettingConfig",
                "KJFS_ZDCD_TIME_XH", 10);
        // 最小值10秒
        long delayTime = timeValueSeconds;
        if (delayTime <= 10) {
            delayTime = 10;
        }

        final Timer timer = new Timer();
        mTimerKJFS = timer;
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                // Cancelling its own timer on the first run makes the task fire only once.
                timer.cancel();
                // The running flag is cleared and the quote listener removed before the cancel
                // requests, whether or not any are sent.
                setKJFSRuning(false);
                if (mTradeWTBHArray.size() <= 0) {
                    return;
                }
                PbTradeData m_tradeData = PbJYDataManager.getInstance().getCurrentTradeData(mCid);
                // Cancels are sent only while the trade login flag is set and QBPC is still "1",
                // so "2" or "3" from refreshPCRecordStatus skips them.
                if (m_tradeData.mTradeLoginFlag
                        && mTradeRecordQBPC.mWTZT.equals("1")) {// 仍在登录且全部平仓委托未完成时撤单
                    PbLog.d(TAG, "WTBHSIZE:" + mTradeWTBHArray.size());
                    for (int i = 0; i < mTradeWTBHArray.size(); i++) {
                        String WTBH = mTradeWTBHArray.get(i);
                        PbLog.d(TAG, "WTBH:" + WTBH);
                        requestWTCD(mTradeRecordQBPC, WTBH);
                        try {
                            Thread.sleep(PbJYDataManager.getInstance()
                                    .getCurrentTradeData(mCid).m_wtIntervalTime);
                        } catch (final InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                    setKJFSRuning(false);
                }
            }
        };
        mTimerKJFS.schedule(timerTask, delayTime * 1000, delayTime * 1000);
    }

    /*
     * the method for requestDRWT
     */
    private void requestDRWT() {
        // The current top page id is passed as both owner and receiver of the query.
        mOwner = PbUIManager.getInstance().getTopPageId();
        mReceiver = PbUIManager.getInstance().getTopPageId();
        PbJYDataManager.getInstance().Request_DRWT(-1, mOwner, mReceiver);
    }

    /**
     * Searches the cached DRWT rows for WTBH, compared without regard to case, and returns without
     * a request if that row can no longer be cancelled. A match overwrites many fields of the
     * shared QBPC record, including mStockCode, mMarketCode, mWTPrice and mWTSL, with the row's
     * values.
     */
    private void requestWTCD(PbTradeLocalRecord QBPC, String WTBH) {
        PbTradeData m_tradeData = PbJYDataManager.getInstance().getCurrentTradeData(mCid);
        JSONObject data = m_tradeData.GetDRWT();
        JSONArray items = (JSONArray) data.get("data");

        mOwner = PbUIManager.getInstance().getTopPageId();
        mReceiver = PbUIManager.getInstance().getTopPageId();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = (JSONObject) items.get(i);
            String wtbh = item.getAsString("65");
            // Only the matching, still cancellable row's contract is copied into mStockCode.
            if (!wtbh.equalsIgnoreCase(WTBH)) {
                continue;
            }
            String wtzt = item.getAsString("156");
            if (!PbDataTools.isCDStatusEnabled(wtzt)) {// 不能再撤单的委托
                return;
            }

            QBPC.mWTBH = item.getAsString("65");
            QBPC.mStockCode = item.getAsString("63");
            QBPC.mWTSHJ = item.getAsString("160");
            QBPC.mGDZH = QBPC.mGDZH;
            QBPC.mMarketCode = item.getAsString("54");
            QBPC.mXWH = QBPC.mXWH;
            QBPC.mXDXW = item.getAsString("162");
            QBPC.mWTZTMC = item.getAsString("157");
            QBPC.mBiaodiCode = item.getAsString("121");
            QBPC.mBiaodiMC = item.getAsString("122");
            QBPC.mWTPrice = item.getAsString("129");
            QBPC.mWTSL = item.getAsString("130");
            PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver,
                    QBPC.mWTBH, QBPC.mWTSHJ, QBPC.mGDZH, QBPC.mMarketCode,
                    QBPC.mStockCode, QBPC.mXWH, QBPC.mXDXW, null);
            break;
        }
        // This clears the flag directly, without the listener removal that setKJFSRuning does.
        if (mTradeWTBHArray.contains(QBPC.mWTBH)) {
            mbKJFSRuning = false;
        }
    }

    private void stopKJFSCDTimer() {
        if (mTimerKJFS != null) {
            mTimerKJFS.cancel();
        }
        mTimerKJFS = null;
    }

    /**
     * Only false has a side effect: it also unregisters this object from quote pushes.
     */
    private void setKJFSRuning(boolean bFlag) {
        mbKJFSRuning = bFlag;
        if (mbKJFSRuning == false) {
            PbHQController.getInstance().removeHQListener(this);
        }
    }

    private void showErrMsg(String msg) {
        // The dialog cannot be dismissed by touch or back; its confirm button also cancels a
        // pending query timer.
        mErrDialog = new PbAlertDialog(PbActivityStack.getInstance().currentActivity())
                .builder().setTitle("委托").setCancelable(false)
                .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTimerRequestDRWT != null) {
                            mTimerRequestDRWT.cancel();
                        }
                    }
                });

        mErrDialog.setMsg(msg).show();
    }

    ///行情下发请求
    private void requestHQPushData() {
        // Does nothing unless a sequence is running and both records are set.
        if(mbKJFSRuning == false || mTradeRecordQBPC == null|| mTradeRecordKJFS == null)
            return;
        String marketCode = mTradeRecordKJFS.mMarketCode;
        String contractCode = mTradeRecordKJFS.mStockCode;

        StringBuffer hqContractCode = new StringBuffer();
        StringBuffer hqMarketCode = new StringBuffer();
        // Converts the KJFS trade market and code to the quote market id and code used in the
        // subscription.
        int HQMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketCode,
                contractCode, hqContractCode, hqMarketCode);
        contractCode = hqContractCode.toString();

        PbCodeInfo code = new PbCodeInfo((short) HQMarket, contractCode);
        ArrayList<PbCodeInfo> codeArray = new ArrayList<>();
        codeArray.add(code);
        PbJSONArray pbjs_codelist = new PbJSONArray();
        for (int i = 0; i < codeArray.size(); i++) {
            code = codeArray.get(i);

            PbJSONObject pbjs_code = new PbJSONObject();
            pbjs_code.put("2", PbSTD.IntToString(code.MarketID), false);
            pbjs_code.put("3", code.ContractID, false);
            String code_str = pbjs_code.getString();

            pbjs_codelist.add(code_str);
        }

        // The body has the form {"1": list}, where each entry holds the market id under "2" and
        // the contract under "3".
        PbJSONObject jsReqData = new PbJSONObject();
        jsReqData.put("1", pbjs_codelist.getString(), true);
        String body_str = jsReqData.toJSONString();

        PbHQController.getInstance().HQSubscribe(-1, -1, 1, body_str);

    }

    /**
     * Snapshot of the cancellable order list that findKJFSWT compares with the current list.
     */
    JSONArray drwtListBeforKJFS;

    /**
     * Any order number found in only one of the snapshot and the current list is added to
     * mTradeWTBHArray if it is not there yet. It uses getCurrentTradeData() without mCid.
     */
    private void findKJFSWT(){
        if(drwtListBeforKJFS == null)
            return;
        PbTradeData m_tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        JSONArray drwtListBack = m_tradeData.GetDRWT_CD();
        List<String> drwtListBeforKJFSStringList = getWTBHList(drwtListBeforKJFS);
        List<String> drwtListBackStringList = getWTBHList(drwtListBack);
        List<String> diffrentLedtTwo = getDiffrent3(drwtListBeforKJFSStringList, drwtListBackStringList);
        for(String wtbh:diffrentLedtTwo){
            if (!mTradeWTBHArray.contains(wtbh)) {
                mTradeWTBHArray.add(wtbh);
            }
        }
    }

    /**
     * 找出List不同的元素
     *
     */
    private List<String> getDiffrent3(List<String> list1, List<String> list2) {
        // Returns the values that occur in exactly one list, in HashMap order. For example, [A,B]
        // and [B,C] give A and C. Repeats inside list1 count once, but a value repeated only in
        // list2, like [C,C], counts twice and is left out.
        Map<String, Integer> countMap = new HashMap<>(list1.size() + list2.size());
        List<String> result = new ArrayList<String>();
        for (String value : list1) {
            countMap.put(value, 1);
        }
        for (String value : list2) {
            Integer count = countMap.get(value);
            if (count != null) {
                countMap.put(value, count + 1);
            }else{
                countMap.put(value, 1);
            }
        }
        for (Map.Entry<String, Integer> entry : countMap.entrySet()) {
            if (entry.getValue() == 1) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    /**
     * A null array gives an empty list, and rows without field "65" are skipped.
     */
    private ArrayList<String> getWTBHList(JSONArray array){
        ArrayList<String> stringArray = new ArrayList<>();

        if(array != null){
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = (JSONObject) array.get(i);
                String wtbh = item.getAsString("65");
                if(wtbh != null){
                    stringArray.add(wtbh);
                }
            }
        }
        return stringArray;
    }

    private void getDRWTBeforKJFS(){
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        // Stores whatever GetDRWT_CD returns at this moment as the comparison base for findKJFSWT.
        drwtListBeforKJFS= tradeData.GetDRWT_CD();
    }

    /**
     * Bulk and raw push callbacks are not used.
     */
    @Override
    public void onHQDataAllReturn(int count, int datatype, int type, int count1, int count2, int count3, long count4, int count5, int count6, JSONObject object) {

    }

    @Override
    public void onHQDataPush(int count, int datatype, int type, int count1, JSONObject object) {

    }


}
