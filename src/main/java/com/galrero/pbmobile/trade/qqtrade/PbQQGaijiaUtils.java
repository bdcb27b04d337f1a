/*
 * Cancels an existing order and then places a replacement order for its unfilled quantity at a
 * given price. requestWTCD builds a cancel record from the order JSON, shows a blocking progress
 * dialog and starts a timeout timer. onCheDanResponse then calls requestWt, which sends either one
 * order or several split orders from a worker thread and writes the request ids into the caller's
 * list. onWtResponse or the timeout closes the dialog; mProgress and mTimer are instance state
 * that each new call reuses or replaces.
 */
package com.galrero.pbmobile.trade.qqtrade;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.ToastUtils;
import com.galrero.pbmobile.trade.optionandstockpages.options.PbOptionTradeUtils;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minidev.json.JSONObject;

/**
 * 改价工具类：撤单后按新价格重新委托
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class PbQQGaijiaUtils {
    public int mTimeDelay;
    private Dialog mProgress;
    public boolean mbNeedWaitForCDState;
    private Timer mTimer;
    private String mCurrentCD_WTBH;

    // mTimeDelay is still 0 when the constructor runs, so the timeout always comes from the
    // configured seconds; for example, 5 becomes 5000 ms.
    public PbQQGaijiaUtils() {
        if (mTimeDelay <= 0) {
            mTimeDelay = PbTradeConfigJson.getInstance().getGjTimeout() * 1000;
        }
        mbNeedWaitForCDState = false;
    }

    public String getCurrentCD_WTBH() {
        return mCurrentCD_WTBH;
    }

    // Returns -1 without sending when the trade link is down, after showing a toast, or when
    // resultData is null. Otherwise it returns the request id from Request_WTCD. The dialog and
    // timer start before the request is sent, and the order number is stored so getCurrentCD_WTBH
    // can report it.
    public int requestWTCD(JSONObject resultData) {
        if (!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)) {
            ToastUtils.showToast("交易通道断开，请稍后再试!");
            return -1;
        }

        if (resultData == null) return -1;

        int reqId = -1;

        // The same fixed value is passed as both the local id and the security id.
        int localId = 6666;

        int lRootId = PbJYDataManager.getInstance().getCurrentCid();
        PbTradeLocalRecord record = createWTCDRecord(resultData);
        showProgress();
        mCurrentCD_WTBH = record.mWTBH;
        reqId = PbJYDataManager.getInstance()
                .Request_WTCD(lRootId,
                        localId,
                        localId,   //nSecurityID
                        record.mWTBH,
                        record.mWTSHJ,
                        record.mGDZH,
                        record.mMarketCode,
                        record.mStockCode,
                        record.mXWH,
                        record.mXDXW,
                        record.mKZZD);

        return reqId;
    }

    // The name comes from the market and code lookup, falling back to field 64 and then to "".
    // mWTSL is field 130 minus field 113, with a null or empty value counted as 0; for example,
    // "10" and "3" give "7".
    private PbTradeLocalRecord createWTCDRecord(JSONObject resultData) {
        PbTradeLocalRecord newRecord = new PbTradeLocalRecord();

        resultData.getAsString("65");
        newRecord.mStockCode = resultData.getAsString("63");
        newRecord.mMarketCode = resultData.getAsString("54");
        StringBuffer outMarket = new StringBuffer();
        StringBuffer outName = new StringBuffer();
        PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(newRecord.mMarketCode, newRecord.mStockCode,
                outMarket, outName);
        String sStockMC = outName.toString();
        if (!sStockMC.isEmpty()) {
            newRecord.mStockMC = sStockMC;
        } else {
            String name = resultData.getAsString("64");
            newRecord.mStockMC = TextUtils.isEmpty(name) ? "" : name;
        }
        newRecord.mWTBH = resultData.getAsString("65");
        newRecord.mWTSHJ = resultData.getAsString("160");
        newRecord.mGDZH = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(newRecord.mMarketCode, "");
        newRecord.mXWH = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(newRecord.mMarketCode);
        newRecord.mXDXW = resultData.getAsString("162");
        newRecord.mWTZT = resultData.getAsString("156");
        newRecord.mWTZTMC = resultData.getAsString("157");
        newRecord.mBiaodiCode = resultData.getAsString("121");
        newRecord.mBiaodiMC = resultData.getAsString("122");
        newRecord.mWTPrice = String.valueOf(OptionStockUtils.getPrice(resultData));
        newRecord.mKZZD = resultData.getAsString("44");

        String wtslStr = resultData.getAsString("130");
        int iWTSL = wtslStr == null ? 0 : (int) PbSTD.StringToValue(wtslStr.length() == 0 ? "0" : wtslStr);
        String cdslStr = resultData.getAsString("113");
        int iCDSL = cdslStr == null ? 0 : (int) PbSTD.StringToValue(cdslStr.length() == 0 ? "0" : cdslStr);

        int kysl = iWTSL - iCDSL;
        newRecord.mWTSL = String.valueOf(kysl);

        return newRecord;
    }

    // The quantity is field 130 minus field 113. Field 112 "1" gives direction '1' and anything
    // else '0'. Field 117 "1" gives '1' and anything else '0'. A field 125 equal to 1 sets bd to
    // 1. A null stockRecord returns before anything is sent and leaves reqIdArray untouched.
    private void requestWt(JSONObject resultData, PbStockRecord stockRecord, boolean isCanel2Wt, int sjType, ArrayList<Integer> reqIdArray, final String mWTPrice) {
        int allNumber = PbSTD.StringToInt(resultData.getAsString("130")) - PbSTD.StringToInt(resultData.getAsString("113"));
        String direction = resultData.getAsString("112");
        String flag = resultData.getAsString("117");
        char mm = 0x30;
        if ("1".equals(direction)) {//卖出
            mm = 0x31;
        } else {//买入
            mm = 0x30;
        }

        char kp = 0x30;
        if ("1".equals(flag)) {//平仓
            kp = 0x31;
        } else {//开仓
            kp = 0x30;
        }

        int bd = 0;
        boolean isFu = PbSTD.StringToValue(resultData.getAsString("125")) == 1.0f;
        if (isFu) {
            bd = 1;
        } else {
            bd = 0;
        }
        if (stockRecord == null) return;

        String sMarket = PbTradeData.GetTradeMarketFromHQMarket(stockRecord.MarketID, stockRecord.GroupFlag);
        String sGDZH = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(sMarket, "");
        String sXWH = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(sMarket);

        //获取单笔拆单数量
        int cdNum = PbOptionTradeUtils.getCdNum(getSJType(sjType, isCanel2Wt));

        int canhForSingleWT = -1;

        // Splitting happens only when cdNum is positive and smaller than the total: 25 with cdNum
        // 10 sends 10, 10 and 5. Otherwise, including a total of zero or below, one order carries
        // the whole quantity. In the split case the list is cleared here, before the worker adds
        // ids.
        if (cdNum > 0 && cdNum < allNumber) {//需要拆单时批量委托
            reqIdArray.clear();

            PbTradeLocalRecord mRecord = new PbTradeLocalRecord();
            mRecord.mMarketCode = sMarket;
            mRecord.mStockCode = stockRecord.ContractID;
            mRecord.mMMLB = mm;
            mRecord.mKPBZ = kp;
            mRecord.mWTPrice = mWTPrice;
            mRecord.mGDZH = sGDZH;
            mRecord.mXWH = sXWH;
            mRecord.mBDFlag = bd;
            mRecord.mSJType = getSJType(sjType, isCanel2Wt);
            batchCD(reqIdArray, allNumber, cdNum, mRecord);
        } else {
            //单笔委托
            int currID = PbJYDataManager.getInstance()
                    .Request_WT(canhForSingleWT,    //rootID
                            6666,             //localID
                            6666,             //nSecurityID
                            sMarket,
                            stockRecord.ContractID,
                            mm,      //买卖方向 0/买 1/卖
                            kp,      //开平仓标志 0/开 1/平
                            PbSTD.IntToString(allNumber),
                            mWTPrice,
                            sGDZH,
                            sXWH,
                            bd,
                            getSJType(sjType, isCanel2Wt),
                            "");

            reqIdArray.add(currID);
        }
    }

    // Sends the orders one after another on a new single-thread executor, sleeping
    // m_wtIntervalTime after each request, the last included. Ids are appended from that worker
    // thread, so reqIdArray keeps growing after requestWt has returned. shutdown lets the queued
    // task finish and then ends the thread.
    private void batchCD(ArrayList<Integer> reqIdArray, int allNumber, int cdNum, PbTradeLocalRecord record) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            int hasWTCount = 0;
            while (hasWTCount < allNumber) {
                // Each chunk is cdNum or the remainder, whichever is smaller, so the chunks sum to
                // allNumber.
                int currentWTCount = (allNumber - hasWTCount) > cdNum ? cdNum : allNumber - hasWTCount;
                hasWTCount += currentWTCount;

                String reqCount = PbSTD.IntToString(currentWTCount);
                Integer currentWtid = PbJYDataManager.getInstance()
                        .Request_WT(-1,  //rootID
                                6666,  //localID
                                6666,  //nSecurityID
                                record.mMarketCode, record.mStockCode, record.mMMLB, record.mKPBZ,
                                reqCount,
                                record.mWTPrice,
                                record.mGDZH,
                                record.mXWH,
                                record.mBDFlag,
                                record.mSJType,
                                "1");

                reqIdArray.add(currentWtid);
                try {
                    Thread.sleep(PbJYDataManager.getInstance().getCurrentTradeData().m_wtIntervalTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        executorService.shutdown();
    }

    // Creates the dialog on first use, bound to the activity that is current at that moment. The
    // user cannot cancel it, so only dismissProgress closes it, on a reply or on timeout.
    private void showProgress() {
        if (mProgress == null) {
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }
        mProgress.show();
        startRequestTimer();
    }

    // Drops the dialog reference after dismissing so the next showProgress builds it on the
    // then-current activity. It also stops the timeout and clears mbNeedWaitForCDState.
    protected void dismissProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();

            mProgress = null;
        }
        stopRequestTimer();
        mbNeedWaitForCDState = false;
    }

    // Cancels any earlier timer so only one timeout is pending. On expiry the timer thread
    // dismisses the dialog and posts a toast to the current activity's UI thread, skipping the
    // toast when no activity is current.
    private void startRequestTimer() {
        if (mTimer != null)
            mTimer.cancel();
        mTimer = null;

        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                dismissProgress();
                Activity a = PbActivityStack.getInstance().currentActivity();
                if (a != null)
                    a.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PbMobileApplication.getInstance(), "请求超时", Toast.LENGTH_SHORT).show();
                        }
                    });
            }
        }, mTimeDelay);
    }

    // The timer is cancelled but the reference is kept; startRequestTimer replaces it on the next
    // start.
    private void stopRequestTimer() {
        if (mTimer != null) {
            try {
                mTimer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Forwards all arguments unchanged to requestWt. result supplies the quantity, direction and
    // flag fields read there.
    public void onCheDanResponse(JSONObject result, PbStockRecord recordfinal,
                                 boolean isCanel2Wt, int sjType, ArrayList<Integer> reqIdArray, String mWTPrice) {
        requestWt(result, recordfinal, isCanel2Wt, sjType, reqIdArray, mWTPrice);
    }

    public void onWtResponse() {
        dismissProgress();
    }

    // Maps type codes to price-type characters: 5→'o', 6→'p', 7→'r', and 15 through 19→'s' through
    // 'w'. Any other type gives 'q' when isCanel2Wt is true and '0' otherwise; for example, type 3
    // with isCanel2Wt true gives 'q'.
    private char getSJType(int type, boolean isCanel2Wt) {
        char sjType = '0';
        if (type == 5) {
            sjType = 'o';
        } else if (type == 6) {
            sjType = 'p';
        } else if (type == 7) {
            sjType = 'r';
        } else if (type == 15) {
            sjType = 's';
        } else if (type == 16) {
            sjType = 't';
        } else if (type == 17) {
            sjType = 'u';
        } else if (type == 18) {
            sjType = 'v';
        } else if (type == 19) {
            sjType = 'w';
        } else {
            sjType = isCanel2Wt ? 'q' : '0';
        }
        return sjType;
    }
}
