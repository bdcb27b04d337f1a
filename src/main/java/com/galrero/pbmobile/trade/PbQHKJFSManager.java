package com.galrero.pbmobile.trade;

import android.os.Bundle;
import android.os.Message;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbJYDefine;
import com.galrero.uimanager.data.tools.PbTradeConstants;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Quick reverse of a futures position on the order page. The page sends the closing orders of
 * mTradeRecordQBPC (their request numbers in mKJFSRequestCodeArray) and puts the order number of
 * each accepted one into mTradeWTBHArrayKJFSForPC, then calls startKJFS. Each time today's orders
 * come back the page calls processReversHandOpen: once every closing order is filled, the opening
 * order of mTradeRecordKJFS is sent. Closing orders still open after KJFS_ZDCD_TIME_QH seconds
 * (setting, default 10; 0 or less never) are cancelled and the reverse ends.
 */
public class PbQHKJFSManager {

    private static PbQHKJFSManager mInstance;

    public ArrayList<String> mTradeWTBHArrayKJFSForPC = new ArrayList<>();
    public ArrayList<Integer> mKJFSRequestCodeArray = new ArrayList<>();

    private PbTradeLocalRecord mTradeRecordQBPC;
    private PbTradeLocalRecord mTradeRecordKJFS;
    private int mCid = -1;
    private int mPriceMode;
    private volatile boolean mbKJFSRuning = false;
    private Timer mTimerKJFS;

    private PbQHKJFSManager() {
    }

    public static synchronized PbQHKJFSManager getInstance() {
        if (mInstance == null) {
            mInstance = new PbQHKJFSManager();
        }
        return mInstance;
    }

    /**
     * The pair of orders of one reverse: closing (QBPC) and opening (KJFS), the account and the
     * price mode reported with the opening order.
     */
    public void setQBFS(PbTradeLocalRecord tradeRecordQBPC, PbTradeLocalRecord tradeRecordKJFS, int cid, int priceMode) {
        mTradeRecordQBPC = tradeRecordQBPC;
        mTradeRecordKJFS = tradeRecordKJFS;
        mCid = cid;
        mPriceMode = priceMode;
    }

    public synchronized void reset() {
        stopKJFSCDTimer();
        mTradeWTBHArrayKJFSForPC.clear();
        if (mKJFSRequestCodeArray != null) {
            mKJFSRequestCodeArray.clear();
        }
        mTradeRecordQBPC = null;
        mTradeRecordKJFS = null;
        mbKJFSRuning = false;
    }

    public boolean isKJFSRunning() {
        return mbKJFSRuning;
    }

    public void setKJFSRuning(boolean isRuning) {
        mbKJFSRuning = isRuning;
        if (!isRuning) {
            stopKJFSCDTimer();
        }
    }

    /**
     * All closing orders are accepted: they are now pending, and the cancel timer starts.
     */
    public synchronized void startKJFS() {
        if (mTradeRecordQBPC == null || mTradeRecordKJFS == null) {
            return;
        }
        mTradeRecordQBPC.mWTZT = "1";
        mTradeRecordKJFS.mWTZT = "0";
        startKJFSCDTimer();
    }

    /**
     * Sends the opening order once every closing order is filled; does nothing otherwise.
     */
    public synchronized void processReversHandOpen() {
        if (!mbKJFSRuning || mTradeRecordQBPC == null || mTradeRecordKJFS == null) {
            return;
        }
        if (!refreshPCRecordStatus()) {
            return;
        }
        if (!mTradeRecordKJFS.mWTZT.isEmpty() && !"0".equals(mTradeRecordKJFS.mWTZT)) {
            return;
        }
        int page = PbUIManager.getInstance().getTopPageId();
        PbTradeLocalRecord r = mTradeRecordKJFS;
        PbJYDataManager.getInstance().Request_WT(-1, page, page, r.mMarketCode, r.mStockCode, r.mMMLB, r.mKPBZ,
                r.mWTSL, r.mWTPrice, r.mGDZH, r.mXWH, r.mBDFlag, r.mSJType, '2', PbJYDefine.POBO_TRADE_TC_GFD,
                PbJYDefine.POBO_TRADE_VC_AV, '1', "0", r.mTBBZ, PbTradeConstants.FormatXDYY("3", mPriceMode));
        r.mWTZT = "1";
        setKJFSRuning(false);
    }

    /**
     * Every trade message passes here (PbHandler), whichever page is on top: while a reverse runs,
     * a new list of today's orders (6019) or an order push (56004) of its account moves it on.
     */
    public void processMsg(Message msg) {
        Bundle bundle = msg == null ? null : msg.getData();
        if (!mbKJFSRuning || bundle == null || bundle.getInt("moduleId") != 90002 || bundle.getInt("reservId") != mCid) {
            return;
        }
        int functionNO = bundle.getInt("functionNO");
        if ((msg.what == 1000 && functionNO == 6019) || (msg.what == 1002 && functionNO == 56004)) {
            processReversHandOpen();
        }
    }

    /**
     * True once every tracked closing order is filled ("2"). A tracked order that can no longer
     * be cancelled without being filled ends the reverse ("3").
     */
    private boolean refreshPCRecordStatus() {
        if ("2".equals(mTradeRecordQBPC.mWTZT)) {
            return true;
        }
        if ("3".equals(mTradeRecordQBPC.mWTZT) || mTradeWTBHArrayKJFSForPC.isEmpty()) {
            return false;
        }
        JSONArray orders = todayOrders();
        if (orders == null) {
            return false;
        }
        for (int i = 0; i < orders.size(); i++) {
            JSONObject order = (JSONObject) orders.get(i);
            String wtbh = order.getAsString("65");
            if (wtbh == null || !mTradeWTBHArrayKJFSForPC.contains(wtbh)
                    || !mTradeRecordQBPC.mStockCode.equalsIgnoreCase(order.getAsString("63"))) {
                continue;
            }
            String status = order.getAsString("156");
            if (PbDataTools.isTradeSucceed(status)) {
                mTradeWTBHArrayKJFSForPC.remove(wtbh);
                if (mTradeWTBHArrayKJFSForPC.isEmpty()) {
                    mTradeRecordQBPC.mWTZT = "2";
                    stopKJFSCDTimer();
                    return true;
                }
            } else if (!PbDataTools.isCDStatusEnabled(status)) {
                mTradeRecordQBPC.mWTZT = "3";
                setKJFSRuning(false);
                return false;
            }
        }
        return false;
    }

    private JSONArray todayOrders() {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData(mCid);
        if (tradeData == null) {
            return null;
        }
        JSONObject drwt = tradeData.GetDRWT();
        return drwt == null ? null : (JSONArray) drwt.get("data");
    }

    private void startKJFSCDTimer() {
        stopKJFSCDTimer();
        int seconds = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KJFS_ZDCD_TIME_QH", 10);
        if (seconds <= 0) {
            return;
        }
        mTimerKJFS = new Timer();
        mTimerKJFS.schedule(new TimerTask() {
            @Override
            public void run() {
                cancelPendingCloseOrders();
            }
        }, seconds * 1000L);
    }

    private void stopKJFSCDTimer() {
        if (mTimerKJFS != null) {
            mTimerKJFS.cancel();
        }
        mTimerKJFS = null;
    }

    /**
     * The reverse timed out: each tracked closing order that can still be cancelled is cancelled,
     * and the opening order is not sent.
     */
    private synchronized void cancelPendingCloseOrders() {
        PbTradeLocalRecord qbpc = mTradeRecordQBPC;
        JSONArray orders = todayOrders();
        setKJFSRuning(false);
        if (qbpc == null || orders == null || !"1".equals(qbpc.mWTZT)) {
            return;
        }
        int page = PbUIManager.getInstance().getTopPageId();
        for (int i = 0; i < orders.size(); i++) {
            JSONObject order = (JSONObject) orders.get(i);
            String wtbh = order.getAsString("65");
            if (wtbh != null && mTradeWTBHArrayKJFSForPC.contains(wtbh)
                    && PbDataTools.isCDStatusEnabled(order.getAsString("156"))) {
                PbJYDataManager.getInstance().Request_WTCD(-1, page, page, wtbh, order.getAsString("160"), qbpc.mGDZH,
                        order.getAsString("54"), order.getAsString("63"), qbpc.mXWH, order.getAsString("162"), null);
            }
        }
        qbpc.mWTZT = "3";
    }
}
