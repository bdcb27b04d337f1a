/*
 * Builds an order record from the page state and sends it through PbJYDataManager. It goes out as
 * one request, or, when the quantity exceeds the account's per-order maximum, as a loop of smaller
 * requests on the worker thread, paced by the account's order interval. The page calls the
 * view-holder overload, which resolves market and code from either the quote contract or the trade
 * contract and hands the record to the record overload. After quick-reverse orders, startKJFS arms
 * a one-shot Timer. Its task scans the order list, cancels the recorded orders whose status allows
 * it, and then clears the recorded numbers.
 */
package com.galrero.pbmobile.trade.tradedetailpages.datamanager;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.trade.tradedetailpages.PbWPTradeOrderFragment;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbWPTradeOrderViewHolder;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.PbTradeOrderParam;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbTradeConstants;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Order data of the foreign futures order page. Orders go out whole (request number in
 * mRequestCode[5]) or, above the account's per-order maximum, split into mWTRequestCodeArray.
 * Quick-reverse orders are tracked like on the futures page: their request numbers in
 * mKJFSRequestCodeArray, their accepted order numbers in mTradeWTBHArray; startKJFS then cancels
 * those still open after KJFS_ZDCD_TIME_WP seconds (setting, default 10; 0 or less never).
 */
public class PbWPTradeOrderManager extends TradeOrderManager {

    /**
     * Written from the Timer thread in cancelOpenKJFSOrders, so it is volatile for readers on
     * other threads.
     */
    public volatile boolean mbKJFSRuning = false;
    /**
     * Read by cancelOpenKJFSOrders. It is cleared only after a scan that found an order list; an
     * early return on missing data leaves it intact.
     */
    public ArrayList<String> mTradeWTBHArray = new ArrayList<>();
    public ArrayList<Integer> mKJFSRequestCodeArray = new ArrayList<>();

    /**
     * Passed unchanged to every Request_WT and Request_WTCD call this class makes.
     */
    private final int mWPOwner;
    private final int mWPReceiver;
    /**
     * Holds at most one pending auto-cancel, because startKJFS cancels the previous Timer before
     * creating a new one.
     */
    private Timer mKJFSTimer;

    public PbWPTradeOrderManager(int ownerId, int receiverId, ExecutorService workerThread) {
        super(ownerId, receiverId, workerThread);
        mWPOwner = ownerId;
        mWPReceiver = receiverId;
    }

    /**
     * An order from the page: contract, side, open/close flag and price as set on this manager,
     * quantity as typed.
     */
    public void requestWT(boolean closeOrderPosition, PbWPTradeOrderViewHolder viewHolder, PbWPTradeOrderFragment fragment) {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        // Nothing is sent without trade data and a contract. When both are set, mOptionData (the
        // quote-side contract) wins over mTradeOptionData.
        if (tradeData == null || (mOptionData == null && mTradeOptionData == null)) {
            return;
        }
        PbTradeLocalRecord record = new PbTradeLocalRecord();
        if (mOptionData != null) {
            // The trade market comes from the quote market and group offset; the trade code comes
            // from the contract id, exchange contract id and quote market.
            record.mMarketCode = PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID, mOptionData.GroupOffset);
            record.mStockCode = tradeData.GetTradeCodeFromHQCode(mOptionData.ContractID, mOptionData.ExchContractID, mOptionData.MarketID);
        } else {
            record.mMarketCode = mTradeOptionData.tradeMarket;
            record.mStockCode = mTradeOptionData.tradeCode;
        }
        // The account and seat numbers are looked up by the resolved trade market, the account
        // also by mTbbz.
        record.mGDZH = tradeData.GetGDZHFromMarket(record.mMarketCode, mTbbz);
        record.mXWH = tradeData.GetXWHFromMarket(record.mMarketCode);
        record.mMMLB = mMMLB;
        record.mKPBZ = mKPBZ;
        // The quantity is kept as raw text and parsed only in the record overload.
        record.mWTSL = viewHolder.getTradeAmount().getText().toString();
        record.mWTPrice = mWTPrice;
        record.mSJType = getSJType();
        record.mTBBZ = mTbbz;
        requestWT(record, closeOrderPosition, fragment);
    }

    /**
     * Sends one order record; with closeOrderPosition the FOK/FAK choice is cleared afterwards.
     */
    public void requestWT(PbTradeLocalRecord info, boolean closeOrderPosition, PbWPTradeOrderFragment fragment) {
        // This early exit also skips the progress indicator and the FOK/FAK reset below.
        if (!wtPrehandleTradeConnected() || TextUtils.isEmpty(info.mStockCode)) {
            return;
        }
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        // The price kind in param.jglb also selects the maximum: jglb == '2' is passed to
        // getMaxOrderNum as its flag.
        PbTradeOrderParam param = PbTradeOrderParam.getPriceParam(mSellWTPriceMode, mbFok, mbFak);
        String remark = PbTradeConstants.FormatXDYY("1", getPriceModeForStatics());
        int size = PbSTD.StringToInt(info.mWTSL);
        // Without trade data, max is 0, which disables splitting.
        int max = tradeData == null ? 0 : tradeData.getMaxOrderNum(info.mMarketCode, info.mStockCode, param.jglb == '2');
        mIsWTBack = false;
        // Example: 25 lots with max 10 give requests of 10, 10 and 5, since left goes 25, 15, 5
        // and then -5 ends the loop. With max 0, or a size up to max, the typed text goes out in
        // one request.
        if (max > 0 && max < size) {
            // A new list is assigned before the loop starts, so the lambda's codes stays this
            // order's list even if a later split replaces mWTRequestCodeArray; the parts are added
            // from the worker thread.
            ArrayList<Integer> codes = mWTRequestCodeArray = new ArrayList<>();
            mWorkerThread.execute(() -> {
                for (int left = size; left > 0; left -= max) {
                    codes.add(send(info, PbSTD.IntToString(Math.min(left, max)), param, remark));
                    try {
                        // Pauses m_wtIntervalTime between parts, and also after the last one. The
                        // current trade data is fetched again on every pass.
                        Thread.sleep(PbJYDataManager.getInstance().getCurrentTradeData().m_wtIntervalTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // A whole order sends info.mWTSL unparsed, and its request number goes to slot 5.
            mRequestCode[5] = send(info, info.mWTSL, param, remark);
        }
        if (fragment != null) {
            fragment.showProgress();
        }
        // After a close order the FOK/FAK choice is cleared, both in the flags and on the page, so
        // the next order starts without it.
        if (closeOrderPosition) {
            resetFOKFAKStatus();
            if (fragment != null) {
                fragment.invalidateFAKFOK();
            }
        }
    }

    /**
     * Builds one Request_WT from the record's fields, the given quantity and the price parameters,
     * and returns the request number that the callers store.
     */
    private int send(PbTradeLocalRecord info, String wtsl, PbTradeOrderParam param, String remark) {
        return PbJYDataManager.getInstance().Request_WT(-1, mWPOwner, mWPReceiver, info.mMarketCode, info.mStockCode,
                info.mMMLB, info.mKPBZ, wtsl, info.mWTPrice, info.mGDZH, info.mXWH, info.mBDFlag, info.mSJType,
                param.jglb, param.yxq, param.cjlx, '1', "0", info.mTBBZ, remark);
    }

    /**
     * Every quick-reverse order is accepted: those still open when the time runs out are
     * cancelled.
     */
    public void startKJFS() {
        // Restarting replaces any pending countdown, so only the latest quick-reverse can trigger
        // a cancel.
        if (mKJFSTimer != null) {
            mKJFSTimer.cancel();
        }
        // Example: the default 10 schedules the scan 10000 ms later. Zero or a negative value
        // returns with no timer, and since the old one was already cancelled, no auto-cancel stays
        // armed.
        int seconds = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KJFS_ZDCD_TIME_WP", 10);
        if (seconds <= 0) {
            return;
        }
        mKJFSTimer = new Timer();
        mKJFSTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                cancelOpenKJFSOrders();
            }
        }, seconds * 1000L);
    }

    private void cancelOpenKJFSOrders() {
        // Cleared before any check, so even the early return below ends the quick-reverse state.
        mbKJFSRuning = false;
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        // Missing trade data, a missing GetDRWT reply or no list under "data" each end the scan
        // without touching mTradeWTBHArray.
        JSONObject drwt = tradeData == null ? null : tradeData.GetDRWT();
        JSONArray orders = drwt == null ? null : (JSONArray) drwt.get("data");
        if (orders == null) {
            return;
        }
        for (int i = 0; i < orders.size(); i++) {
            JSONObject order = (JSONObject) orders.get(i);
            String wtbh = order.getAsString("65");
            // An order counts only if its value under "65" was recorded and isCDStatusEnabled
            // accepts its value under "156".
            if (wtbh != null && mTradeWTBHArray.contains(wtbh) && PbDataTools.isCDStatusEnabled(order.getAsString("156"))) {
                // Each matching order gets one Request_WTCD built from the fields of the same row.
                // The account and seat numbers are looked up from the row's values under "54" and
                // "63".
                PbJYDataManager.getInstance().Request_WTCD(-1, mWPOwner, mWPReceiver, wtbh, order.getAsString("160"),
                        tradeData.GetGDZHFromMarket(order.getAsString("54"), mTbbz), order.getAsString("54"),
                        order.getAsString("63"), tradeData.GetXWHFromMarket(order.getAsString("63")), order.getAsString("162"), null);
            }
        }
        // Cleared so that a later scan does not cancel the same orders again.
        mTradeWTBHArray.clear();
    }

    /**
     * The price kinds offered for a contract of the given quote market.
     */
    public ArrayList<String> getMarket(int hqMarket) {
        // Delegates with an empty second argument.
        return getMarket(hqMarket, "");
    }
}
