/*
 * Runs a two-step order sequence: it sends the order held in mTradeRecordQBPC, tracks the replies,
 * and sends the mTradeRecordKJFS order only after every tracked first-step order shows as filled
 * in today's order list. processKJFS starts a run, and processMsg drives it from trade replies:
 * 6021 is an order reply and 6019 is today's order list. Quote pushes decide when today's orders
 * are fetched again, and a timer cancels first-step orders still open after a configured number of
 * seconds. The records, request codes, order numbers and running flag are shared by the main
 * thread, a batch-sending thread and timer threads. setQBFS must be called before processKJFS.
 */
package com.galrero.pbmobile.trade;

import android.app.Dialog;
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
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.hq.PbHQListener;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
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
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * It is registered as a quote listener while a run is set up and removed when the run stops. Only
 * onHQQuotationPushResult has a body; the other callbacks do nothing.
 */
public class PbKJFSManager implements PbHQListener {
    private static final String TAG = "PbKJFSManager";

    /**
     * Created on the first getInstance call, so every caller shares one set of run state.
     */
    private static PbKJFSManager mInstance;
    /**
     * The order sent first. Its mWTZT becomes "1" when all batch replies are in, "2" when every
     * tracked order fills, and "3" when a tracked order can neither fill nor be cancelled.
     */
    private PbTradeLocalRecord mTradeRecordQBPC;
    /**
     * The order sent second, only after refreshPCRecordStatus returns true. Its mWTZT is set to
     * "1" right after sending, which stops a repeat send.
     */
    private PbTradeLocalRecord mTradeRecordKJFS;
    private PbHandler mHandler;
    private int mOwner;
    private int mReceiver;
    /**
     * Stays -1 until processKJFS runs, so until then processMsg finds no trade data and returns.
     */
    private int mCid = -1;
    /**
     * Delay and period in ms for the today's-orders refresh, taken from maybeCloseWT as 1000 or
     * 2000.
     */
    private long mTimerForRequestDRWT = 0L;
    private Timer mTimerRequestDRWT = null;
    /**
     * Set true by the first accepted 6021 reply. While it is true, processKJFS only shows a toast
     * and processMsg keeps re-subscribing quotes.
     */
    private boolean mbKJFSRuning = false;
    private Timer mTimerKJFS = null;
    private Dialog mProgress;
    private Timer mWTtimer;
    /**
     * Cleared when the progress dialog opens and set when all replies are in. If it is still false
     * at the timeout, a -2000 message is dispatched.
     */
    private boolean mIsWTBack = true;
    private PbAlertDialog mErrDialog;
    /**
     * Order numbers (field "65") from successful replies to first-step sends. Each is removed when
     * it fills, and the cancel timer cancels whatever remains.
     */
    private ArrayList<String> mTradeWTBHArray = new ArrayList<>();
    /**
     * Request codes of first-step sends that are still unanswered. Access is synchronized on the
     * list, because the batch thread adds to it while processMsg removes from it.
     */
    private ArrayList<Integer> mKJFSRequestCodeArray = new ArrayList<>();
    /**
     * Batches not yet sent. A run counts as fully answered only when this is 0 and the list above
     * is empty.
     */
    private int mKJFSUnsentCount = 0;

    private PbKJFSManager() {
    }

    public static PbKJFSManager getInstance() {
        if (mInstance == null) {
            mInstance = new PbKJFSManager();
        }
        return mInstance;
    }

    public void setQBFS(PbTradeLocalRecord tradeRecordQBFS, PbTradeLocalRecord tradeRecordKJFS) {
        mTradeRecordQBPC = tradeRecordQBFS;
        mTradeRecordKJFS = tradeRecordKJFS;
    }

    /**
     * Acts only on message 1000 from module 90002 whose user has login type "6" and whose payload
     * carries jData. Both records must be set.
     */
    public void processMsg(Message msg) {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData(mCid);
        if (null == tradeData) {
            return;
        }
        // Called before any filtering, so every message re-sends the quote subscription while a
        // run is active.
        requestHQPushData();
        if (msg.what == 1000) {
            if (null != mTradeRecordKJFS) {
                if (null != mTradeRecordQBPC) {
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        return;
                    }
                    final int moduleId = bundle.getInt("moduleId");
                    if (moduleId == 90002) {
                        int reservId = bundle.getInt("reservId");
                        PbUser user = PbJYDataManager.getInstance().getUserByCid(reservId);
                        if (user != null && user.getLoginType().equals("6")) {
                            int requestCode = bundle.getInt("requestNO");
                            int functionCode = bundle.getInt("functionNO");
                            JSONObject jsonObject = (JSONObject) bundle.getSerializable("jData");
                            if (jsonObject == null) {
                                return;
                            }
                            if (functionCode == 6021) {
                                boolean bDelete = false;
                                boolean bAllBack;
                                synchronized (mKJFSRequestCodeArray) {
                                    if (mKJFSRequestCodeArray.size() > 0 && mKJFSRequestCodeArray.contains(requestCode)) {
                                        // The Integer cast selects remove(Object). Passing the int
                                        // would remove by index instead.
                                        mKJFSRequestCodeArray.remove(((Integer) requestCode));
                                        bDelete = true;
                                    }
                                    // Computed inside the same lock, so the batch thread cannot
                                    // add a code between the removal and this check.
                                    bAllBack = mKJFSRequestCodeArray.size() == 0 && mKJFSUnsentCount == 0;
                                }
                                // Once every batch is sent and no request codes are pending, the
                                // dialog closes and today's orders are fetched. This happens before
                                // the return code is checked, so a failed last reply triggers it too.
                                if (bAllBack) {
                                    /* 记录委托返回 */
                                    mIsWTBack = true;
                                    /* 隐藏弹出框 */
                                    dissmissKJFSProgress();
                                    /* 请求当日委托 */
                                    requestDRWT();
                                }
                                // Field "1" is the return code. A negative value stops the run,
                                // which also removes the quote listener, and shows the text from
                                // field "2".
                                int retCode = PbSTD.StringToInt(jsonObject.getAsString("1"));
                                if (retCode < 0) {
                                    setKJFSRuning(false);
                                    String info = jsonObject.getAsString("2");
                                    showErrMsg(info);
                                } else {
                                    // Taken from field "65" of the first data row. It stays empty
                                    // when the reply has no rows.
                                    String wtbh = "";
                                    JSONArray data = (JSONArray) jsonObject.get("data");
                                    if (data != null && data.size() > 0) {
                                        JSONObject item = (JSONObject) data.get(0);
                                        if (item != null) {
                                            wtbh = item.getAsString("65");
                                        }
                                    }
                                    // Only replies to tracked codes add an order number.
                                    // Second-step sends are never tracked, so their replies skip
                                    // this block even when they succeed.
                                    if (bDelete) {
                                        setKJFSRuning(true);
                                        mTradeWTBHArray.add(wtbh);
                                        // startKJFS runs only on the last reply, so the cancel
                                        // timer is armed once per set of batches.
                                        if (bAllBack) {
                                            startKJFS(mTradeRecordKJFS, mTradeRecordQBPC);
                                        }
                                    }
                                }
                            } else if (functionCode == 6019) {
                                //单日委托
                                if (refreshPCRecordStatus()) {
                                    // refreshPCRecordStatus returns true once the last tracked
                                    // first-step order fills. The empty-or-"0" check, together
                                    // with setting "1" right after sending, keeps later order
                                    // lists from sending the second step again.
                                    if (mTradeRecordKJFS.mWTZT.isEmpty() || mTradeRecordKJFS.mWTZT.equals("0")) {
                                        if (!mTradeRecordKJFS.mStockCode.isEmpty()) {
                                            requestWT(mTradeRecordKJFS, false);
                                            mTradeRecordKJFS.mWTZT = "1";
                                            mbKJFSRuning = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onHQDataPush(int marketID, int contractID, int period, int type, JSONObject response) {

    }

    @Override
    public void onHQDataAllReturn(int marketID, int contractID, int klineNum, int klineType, int klineTimes, int klineStandard, long newValue, int hqType, int upDown, JSONObject responseJson) {

    }

    /**
     * It does nothing when no handler is set. Otherwise it posts work to the handler that walks
     * the GetDRWT_CD orders. It keeps the orders whose market and code match either record and
     * that have a pushed quote, and asks maybeCloseWT for each. The first positive delay schedules
     * a today's-orders refresh and ends the walk.
     */
    @Override
    public void onHQQuotationPushResult(final ArrayList<PbCodeInfo> requestResult, final int type, final int flag, int ret, JSONObject response) {
        if (requestResult == null) {
            return;
        }
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData(mCid);
                    if (null == tradeData) {
                        return;
                    }
                    if (null == mTradeRecordKJFS || null == mTradeRecordQBPC) {
                        return;
                    }
                    JSONArray drwtArr = tradeData.GetDRWT_CD();
                    if (drwtArr == null) {
                        return;
                    }
                    PbStockRecord stockRecord = new PbStockRecord();
                    for (int i = 0; i < drwtArr.size(); i++) {
                        JSONObject wt_cd_item = (JSONObject) drwtArr.get(i);
                        String marketCode = wt_cd_item.getAsString("54");
                        String stockCode = wt_cd_item.getAsString("63");
                        int hqMarket = PbTradeData.GetHQMarketFromTradeMarket(marketCode, stockCode);
                        // && binds tighter than ||, so this reads as: matches the QBPC record, or
                        // matches the KJFS record.
                        if (!(marketCode.equalsIgnoreCase(mTradeRecordQBPC.mMarketCode)
                                && stockCode.equalsIgnoreCase(mTradeRecordQBPC.mStockCode)
                                || marketCode.equalsIgnoreCase(mTradeRecordKJFS.mMarketCode)
                                && stockCode.equalsIgnoreCase(mTradeRecordKJFS.mStockCode))) {
                            continue;
                        }
                        int markerIndex = -1;
                        //如果有返回值
                        for (int j = requestResult.size() - 1; j >= 0; j--) {
                            PbCodeInfo codeInfo = requestResult.get(j);
                            if (codeInfo == null) continue;
                            if (codeInfo.MarketID == hqMarket && codeInfo.ContractID.equalsIgnoreCase(stockCode)) {
                                markerIndex = j;
                                break;
                            }
                        }

                        if (markerIndex < 0) continue;
                        if (PbHQDataManager.getInstance().getHQData(stockRecord, (short) hqMarket, stockCode, 0)) {
                            long delay = maybeCloseWT(wt_cd_item, stockRecord);
                            if (delay > 0) {
                                mTimerForRequestDRWT = delay;
                                startRequestDRWTTimer();
                                // The return leaves the remaining orders unchecked until the next
                                // push.
                                return;
                            }
                        }
                        // Removing the matched entry makes a later order on the same contract
                        // match an earlier entry, or be skipped if none is left.
                        requestResult.remove(markerIndex);
                    }
                }
            });
        }
    }

    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> requestResult, int cid) {

    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> requestResult, int cid) {

    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> arrayList, int i) {

    }

    @Override
    public void onHQDetailDataResult(ArrayList<PbCodeInfo> arrayList, int i) {

    }

    /**
     * Returns the delay in ms before today's orders are fetched again, or 0 for no fetch. Any
     * non-'0' first character in field "127" gives 2000 whatever the prices are. A zero value in
     * field "117" selects the buy branch.
     */
    private long maybeCloseWT(JSONObject wt_cd_item, PbStockRecord stockRecord) {
        String tradeType = wt_cd_item.getAsString("127");
        char tradeT = '0';
        if (tradeType != null && tradeType.length() > 0) {
            tradeT = tradeType.charAt(0);
        }
        if ('0' != tradeT && tradeT != '\0') {
            return 2000;
        }
        float remainVol = PbSTD.StringToValue(wt_cd_item.getAsString("117"));
        boolean isBuy = (remainVol == 0);
        float entrustPrice = PbSTD.StringToValue(wt_cd_item.getAsString("129"));
        float newPrice = PbViewTools.getPriceByFieldNo(5, stockRecord);
        float averagePrice = (float) stockRecord.HQRecord.currentCJAveragePrice;
        if (isBuy) {   //买
            // With no ask price of at least 1 there is nothing to compare, so no refresh is
            // scheduled.
            if (stockRecord.HQRecord.sellPrice[0] < 1) {
                return 0;
            }
            // 9e-05 acts as a float tolerance, and the average is ignored when it is 0. Example:
            // entrust 10.50 against a new price of 10.40 gives a difference of 0.10, so the result
            // is 1000. Entrust 10.40 against 10.40 gives 1000 only if currentCJ > 0. Entrust 10.30
            // below both prices gives 0.
            if (entrustPrice - newPrice > 9e-05F || (entrustPrice - averagePrice > 9e-05F && averagePrice != 0)) {//涨
                return 1000;
            } else if ((entrustPrice - newPrice <= 9e-05F && entrustPrice - newPrice > -9e-05F) ||
                    (entrustPrice - averagePrice <= 9e-05F && entrustPrice - averagePrice > -9e-05F && averagePrice != 0)) {//平
                if (stockRecord.HQRecord.currentCJ > 0) {
                    return 1000;
                } else {
                    return 0;
                }
            }
        } else { //卖
            // Mirrors the buy branch using the bid price and reversed differences. Example: new
            // price 10.50 against entrust 10.40 gives 1000.
            if (stockRecord.HQRecord.buyPrice[0] < 1) {
                return 0;
            }
            if (newPrice - entrustPrice > 9e-05F || (averagePrice - entrustPrice > 9e-05F && averagePrice != 0)) {//涨
                return 1000;
            } else if ((newPrice - entrustPrice <= 9e-05F && newPrice - entrustPrice > -9e-05F) ||
                    (averagePrice - entrustPrice <= 9e-05F && averagePrice - entrustPrice > -9e-05F && averagePrice != 0)) {//平
                if (stockRecord.HQRecord.currentCJ > 0) {
                    return 1000;
                } else {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Updates mTradeRecordQBPC.mWTZT from today's order list. It returns true when the last
     * tracked order fills, or when the status is already "2" while numbers are still tracked. It
     * returns false when nothing is tracked or there is no list.
     */
    private boolean refreshPCRecordStatus() {
        if (mTradeWTBHArray.size() == 0) {
            return false;
        }
        // "2" and "3" are final, so the list is not scanned again.
        if (mTradeRecordQBPC.mWTZT.equals("2")) {
            return true;
        }
        if (mTradeRecordQBPC.mWTZT.equals("3")) {
            return false;
        }
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData(mCid);
        if (null == tradeData) {
            return false;
        }
        JSONObject jsonObjectDRWT = tradeData.GetDRWT();
        if (jsonObjectDRWT == null) {
            return false;
        }
        JSONArray wtArray = (JSONArray) jsonObjectDRWT.get("data");
        if (wtArray == null) {
            return false;
        }
        for (int i = 0; i < wtArray.size(); i++) {
            JSONObject wtItem = (JSONObject) wtArray.get(i);
            String wtbhBuf = wtItem.getAsString("65");
            String stockCodeBuf = wtItem.getAsString("63");
            for (int j = 0; j < mTradeWTBHArray.size(); j++) {
                // A match needs both the tracked order number and the first-step stock code.
                if (wtbhBuf.equals(mTradeWTBHArray.get(j)) && stockCodeBuf.equalsIgnoreCase(mTradeRecordQBPC.mStockCode)) {
                    String status = wtItem.getAsString("156");
                    if (PbDataTools.isTradeSucceed(status)) {//委托成交
                        // Removing at j is safe because the break below ends the inner loop at
                        // once.
                        mTradeWTBHArray.remove(j);
                        if (mTradeWTBHArray.size() == 0) {
                            mTradeRecordQBPC.mWTZT = "2";
                            stopKJFSCDTimer();
                            return true;
                        }
                    } else if (!PbDataTools.isCDStatusEnabled(status)) {
                        mTradeRecordQBPC.mWTZT = "3";
                        stopKJFSCDTimer();
                        setKJFSRuning(false);
                    } else {
                        // Any other status means the order is still open.
                        mTradeRecordQBPC.mWTZT = "1";
                    }
                    break;
                }
            }
        }
        return false;
    }

    /**
     * setQBFS must be called first, because mTradeRecordKJFS is dereferenced here. The listener is
     * removed before a new run is set up, so it is never registered twice. A second call while a
     * run is active only shows a toast.
     */
    public void processKJFS(int owner, int receiver, int cid, PbHandler handler) {
        mHandler = handler;
        if (mbKJFSRuning) {
            Toast.makeText(PbActivityStack.getInstance().currentActivity(), "之前的快捷反手还未完成，请稍后再操作！", Toast.LENGTH_SHORT).show();
            return;
        }
        PbHQController.getInstance().removeHQListener(this);
        mTradeWTBHArray.clear();
        // Nothing is set up unless the second step is unsent and has a stock code.
        if (mTradeRecordKJFS.mWTZT.isEmpty() || mTradeRecordKJFS.mWTZT.equals("0")) {
            if (!mTradeRecordKJFS.mStockCode.isEmpty()) {
                PbHQController.getInstance().addHQListener(this);
                // requestWT replaces these with the top page id before sending.
                mOwner = owner;
                mReceiver = receiver;
                mCid = cid;
                // Stays false until the first accepted reply, so processKJFS is not blocked before
                // then.
                mbKJFSRuning = false;
                requestWT(mTradeRecordQBPC, true);
            }
        }
    }

    /**
     * Sends one order for tradeRecord, split into batches when configured. When isQBPC is true,
     * the request codes are tracked so that processMsg knows when every reply has arrived.
     */
    private void requestWT(final PbTradeLocalRecord tradeRecord, boolean isQBPC) {
        // The default of 0 means no split.
        int CDSL = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_QQ", 0);
        // The quantity string is parsed as a float and truncated, e.g. "25" gives 25.
        final int WTSL = (int) PbSTD.StringToValue(tradeRecord.mWTSL);
        int TopPageID = PbUIManager.getInstance().getTopPageId();
        mOwner = TopPageID;
        mReceiver = TopPageID;
        // Splitting happens only when 0 < CDSL < WTSL. For example, WTSL 25 with CDSL 10 sends 10,
        // 10 and 5, waiting m_wtIntervalTime ms after each send. The total comes from
        // tradeRecord.mWTSL, the record being sent. The unsplit branch sends
        // tradeRecord.mWTSL unchanged.
        if ((CDSL > 0) && (CDSL < WTSL)) {
            if (mKJFSRequestCodeArray == null) {
                mKJFSRequestCodeArray = new ArrayList<Integer>();
            }
            mKJFSRequestCodeArray.clear();
            final int finalCDSL = CDSL;
            // Ceiling division: (25 + 10 - 1) / 10 = 3 batches. It is 0 for the second step, whose
            // replies are not waited for.
            mKJFSUnsentCount = isQBPC ? (WTSL + finalCDSL - 1) / finalCDSL : 0;
            // 按拆单数量分批下单
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int tmpWTSL = WTSL;
                    while (tmpWTSL > 0) {
                        int myWTSL = finalCDSL;
                        if (tmpWTSL <= myWTSL) {
                            myWTSL = tmpWTSL;
                        }

                        tmpWTSL -= myWTSL;
                        String cdslStr = PbSTD.IntToString(myWTSL);
                        int requestCode = PbJYDataManager.getInstance().Request_WT(-1,
                                mOwner, mReceiver,
                                tradeRecord.mMarketCode, tradeRecord.mStockCode,
                                tradeRecord.mMMLB, tradeRecord.mKPBZ, cdslStr, tradeRecord.mWTPrice,
                                tradeRecord.mGDZH, tradeRecord.mXWH, tradeRecord.mBDFlag, tradeRecord.mSJType, "3");
                        // Adding the code and decrementing the counter in one lock means bAllBack
                        // can only become true after the last batch is recorded.
                        if (isQBPC) {
                            synchronized (mKJFSRequestCodeArray) {
                                mKJFSRequestCodeArray.add(requestCode);
                                mKJFSUnsentCount--;
                            }
                        }
                        try {
                            // The sleep follows every batch, the last one included, using the
                            // interval of the mCid session.
                            int sleepTime = PbJYDataManager.getInstance().getCurrentTradeData(mCid).m_wtIntervalTime;
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
            showKJFSProgress();
        } else {
            if (mKJFSRequestCodeArray == null) {
                mKJFSRequestCodeArray = new ArrayList<Integer>();
            }
            mKJFSRequestCodeArray.clear();
            int requestCode = PbJYDataManager.getInstance().Request_WT(-1,
                    mOwner, mReceiver,
                    tradeRecord.mMarketCode, tradeRecord.mStockCode,
                    tradeRecord.mMMLB, tradeRecord.mKPBZ, tradeRecord.mWTSL, tradeRecord.mWTPrice,
                    tradeRecord.mGDZH, tradeRecord.mXWH, tradeRecord.mBDFlag, tradeRecord.mSJType, "3");
            // Only first-step codes are tracked. A second-step reply finds the list empty.
            if (isQBPC) {
                mKJFSRequestCodeArray.add(requestCode);
            }
            showKJFSProgress();
        }
    }

    /**
     * Marks the first step as sent and arms the automatic cancel timer. Both records must be set.
     */
    private void startKJFS(PbTradeLocalRecord tradeRecordKJFS, PbTradeLocalRecord tradeRecordQBPC) {
        if (null != mTradeRecordQBPC) {
            if (null != mTradeRecordKJFS) {
                mTradeRecordQBPC.mWTZT = "1";
                startKJFSCDTimer();
            }
        }
    }

    private void startRequestDRWTTimer() {
        // Delay and period are equal, but onRequestDRWT stops the timer first, so it fires once.
        // Calling this again replaces a pending fetch. Example: 1000 fetches after 1 s.
        if (mTimerForRequestDRWT <= 0)
            return;
        stopRequestDRWTTimer();
        mTimerRequestDRWT = new Timer();
        mTimerRequestDRWT.schedule(new TimerTask() {
            @Override
            public void run() {
                onRequestDRWT();
            }
        }, mTimerForRequestDRWT, mTimerForRequestDRWT);
    }

    private void stopRequestDRWTTimer() {
        if (mTimerRequestDRWT != null) {
            mTimerRequestDRWT.cancel();
        }
        mTimerRequestDRWT = null;
    }

    /**
     * Stopping first turns the periodic schedule into a single fetch.
     */
    private void onRequestDRWT() {
        stopRequestDRWTTimer();
        requestDRWT();
    }

    /**
     * The setting is read as seconds and multiplied by 1000: the default of 10 gives 10000 ms. A
     * value of 0 or less disables automatic cancelling.
     */
    private void startKJFSCDTimer() {
        stopKJFSCDTimer();
        int KJFS_ZDCD_TIME_QQ = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KJFS_ZDCD_TIME_QQ", 10);
        long minute = KJFS_ZDCD_TIME_QQ;
        if (minute <= 0) {
            return;
        }
        final Timer timer = new Timer();
        mTimerKJFS = timer;
        mTimerKJFS.schedule(new TimerTask() {
            @Override
            public void run() {

                // Cancels the captured timer rather than the field, so this task runs once even if
                // mTimerKJFS has been replaced.
                timer.cancel();
                // The run ends at the timeout whether or not cancels are sent.
                setKJFSRuning(false);
                if (mTradeWTBHArray.size() <= 0) {
                    return;
                }
                // Cancels are sent only while logged in and while the first step is still "1".
                // Each one sleeps for the session interval on the timer thread.
                if (PbJYDataManager.getInstance().getCurrentTradeData(mCid).mTradeLoginFlag && mTradeRecordQBPC.mWTZT.equals("1")) {
                    PbLog.d(TAG, "WTBHSIZE:" + mTradeWTBHArray.size());
                    for (int i = 0; i < mTradeWTBHArray.size(); i++) {
                        String wtbh = mTradeWTBHArray.get(i);
                        PbLog.d(TAG, "WTBH:" + wtbh);
                        requestWTCD(mTradeRecordQBPC, wtbh);
                        try {
                            int sleepTime = PbJYDataManager.getInstance().getCurrentTradeData(mCid).m_wtIntervalTime;
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    setKJFSRuning(false);
                }
            }
        }, minute * 1000, minute * 1000);
    }

    /**
     * The reply comes back to processMsg as function 6019, where refreshPCRecordStatus reads it.
     */
    private void requestDRWT() {
        int TopPageID = PbUIManager.getInstance().getTopPageId();
        mOwner = TopPageID;
        mReceiver = TopPageID;
        PbJYDataManager.getInstance().Request_DRWT(-1, mOwner, mReceiver);
    }

    /**
     * Looks up wtbh in today's order list, copies that order into cdRecord, overwriting its
     * fields, and sends a cancel request. When the order's status does not allow cancelling, it
     * returns early after changing only mStockCode.
     */
    private void requestWTCD(final PbTradeLocalRecord cdRecord, final String wtbh) {

        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData(mCid);
        JSONObject jsonObjectDRWT = tradeData.GetDRWT();
        JSONArray wtArray = (JSONArray) jsonObjectDRWT.get("data");
        int TopPageID = PbUIManager.getInstance().getTopPageId();
        mOwner = TopPageID;
        mReceiver = TopPageID;
        for (int i = 0; i < wtArray.size(); i++) {
            JSONObject wtItem = (JSONObject) wtArray.get(i);
            String wtbhBuf = wtItem.getAsString("65");
            //委托编号与需要撤单的编号一致时发起撤单
            if (wtbhBuf.equalsIgnoreCase(wtbh)) {
                cdRecord.mStockCode = wtItem.getAsString("63");
                String status = wtItem.getAsString("156");
                if (!PbDataTools.isCDStatusEnabled(status)) {
                    return;
                }
                cdRecord.mWTBH = wtItem.getAsString("65");
                cdRecord.mWTSHJ = wtItem.getAsString("160");
                cdRecord.mGDZH = cdRecord.mGDZH;
                cdRecord.mMarketCode = wtItem.getAsString("54");
                cdRecord.mXWH = cdRecord.mXWH;
                cdRecord.mXDXW = wtItem.getAsString("162");
                cdRecord.mWTZTMC = wtItem.getAsString("157");
                cdRecord.mBiaodiCode = wtItem.getAsString("121");
                cdRecord.mBiaodiMC = wtItem.getAsString("122");
                cdRecord.mWTPrice = wtItem.getAsString("129");
                cdRecord.mWTSL = wtItem.getAsString("130");
                PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver, cdRecord.mWTBH, cdRecord.mWTSHJ,
                        cdRecord.mGDZH, cdRecord.mMarketCode, cdRecord.mStockCode, cdRecord.mXWH, cdRecord.mXDXW, null);
                break;
            }
        }
        // Sets the flag directly, so the quote listener stays registered.
        if (mTradeWTBHArray.contains(cdRecord.mWTBH)) {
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
     * Clearing the flag removes the quote listener, so pushes stop until processKJFS adds it
     * again.
     */
    private void setKJFSRuning(boolean isRuning) {
        mbKJFSRuning = isRuning;
        if (!isRuning) {
            PbHQController.getInstance().removeHQListener(this);
        }
    }

    private void showErrMsg(String Msg) {
        // While the dialog is shown, only its message is replaced. Otherwise a new one is built on
        // the current activity, as the page that built the earlier one may be gone.
        if (mErrDialog != null && mErrDialog.isShowing()) {
            mErrDialog.setMsg(Msg);
        } else {
            mErrDialog = new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder();
            mErrDialog.setTitle("委托")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false);
            mErrDialog.setMsg(Msg);
            // Confirming also closes the progress dialog.
            mErrDialog.setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dissmissKJFSProgress();
                }
            });
            mErrDialog.show();
        }
    }

    /**
     * Only while a run is active, it subscribes quotes for the KJFS record's contract, sending
     * {"1": [{"2": market, "3": contract}]}.
     */
    private void requestHQPushData() {
        if (mbKJFSRuning) {
            if (mTradeRecordQBPC == null) {
                return;
            }
            if (mTradeRecordKJFS != null) {
                String tradeMarket = mTradeRecordKJFS.mMarketCode;
                String tradeCodeStock = mTradeRecordKJFS.mStockCode;
                StringBuffer HQCodeBuf = new StringBuffer();
                // Converts the trade market and code into the quote market ID, and writes the
                // quote contract into HQCodeBuf.
                int hqMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tradeMarket, tradeCodeStock, HQCodeBuf, null);
                String contractID = HQCodeBuf.toString();
                PbCodeInfo codeInfo = new PbCodeInfo((short) hqMarket, contractID);
                ArrayList<PbCodeInfo> MultiCodeInfo = new ArrayList<>();
                MultiCodeInfo.add(codeInfo);
                PbJSONArray jsonArrayMultiCodeInfo = new PbJSONArray();
                for (int i = 0; i < MultiCodeInfo.size(); i++) {
                    PbCodeInfo codeBuf = MultiCodeInfo.get(i);
                    PbJSONObject itemObj = new PbJSONObject();
                    itemObj.put("2", PbSTD.IntToString(codeBuf.MarketID), false);
                    itemObj.put("3", codeBuf.ContractID, false);
                    String objBuf = itemObj.getString();
                    jsonArrayMultiCodeInfo.add(objBuf);
                }
                PbJSONObject jsonObject = new PbJSONObject();
                jsonObject.put("1", jsonArrayMultiCodeInfo.getString(), true);
                String Req = jsonObject.toJSONString();
                PbHQController.getInstance().HQSubscribe(-1, -1, 1, Req);
            }
        }
    }

    /**
     * Opens the sending dialog and starts a timeout of getWtTimeout() seconds, e.g. 10 gives 10000
     * ms. After a further 500 ms on the handler, it closes the dialog and reports a timeout if
     * replies are still missing.
     */
    protected void showKJFSProgress() {
        dissmissKJFSProgress();
        mIsWTBack = false;
        if (mProgress == null) {
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }
        mProgress.show();

        // Cancelling the previous timer makes only the latest send's timeout count.
        if (mWTtimer != null) {
            mWTtimer.cancel();
        }
        mWTtimer = null;
        mWTtimer = new Timer();
        mWTtimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Without a handler the timeout does nothing.
                if (mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dissmissKJFSProgress();
                            // The -2000 message uses the cid from the no-argument
                            // getCurrentTradeData, not mCid.
                            if (!mIsWTBack) {
                                mHandler.dispatchNetMsg(-2000,
                                        mOwner, mReceiver, PbJYDataManager.getInstance().getCurrentTradeData().cid);
                            }

                        }
                    }, 500);
                }
            }
        }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000);
    }

    /**
     * Only a showing dialog is released. A dialog that exists but is hidden is kept and shown
     * again by showKJFSProgress.
     */
    protected void dissmissKJFSProgress() {
        if (mProgress != null) {
            if (mProgress.isShowing()) {
                mProgress.cancel();
                mProgress.dismiss();
                mProgress = null;
            }
        }
    }
}
