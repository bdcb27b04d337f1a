/*
 * Runs a change-price flow for an existing order: cancel it, then place the unfilled quantity
 * again at a new price. requestWTCD shows a non-cancelable progress dialog with a timeout timer,
 * sends the cancel and remembers its request code and order number, which the isCD* methods match
 * against later order updates. onCheDanResponse(false) and onGaiDanStop then resubmit from the
 * stored order JSON, price and price mode, so setJsonObject and setWTPriceAndMode must be called
 * first; a quantity above the per-order maximum is split into background batches. onWtResponse and
 * the ending branches of onGaiDanStop reset the cancel request code and dismiss the dialog, while
 * the timer only dismisses it and shows a timeout alert.
 */
package com.galrero.pbmobile.trade.tradedetailpages.qhgaijia;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.TradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeViewLog;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.PbTradeOrderParam;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbTradeConstants;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minidev.json.JSONObject;

public class PbGaijiaRequestUtils {
    /**
     * Original order fields, read by the resubmit in onCheDanResponse(false) and by the fill
     * comparison in onGaiDanStop.
     */
    private JSONObject jsonObject;
    private String wtPrice;
    /**
     * Stays -1 until setWTPriceAndMode; also passed to FormatXDYY for every batched order.
     */
    private int mSellWTPriceMode = -1;
    /**
     * Timeout in milliseconds before the progress dialog is dismissed and a timeout alert shown.
     */
    public int mTimeDelay;
    public boolean mbNeedWaitForCDState;
    private Timer mTimer;
    private Dialog mProgress;
    /**
     * Is -1 while no cancel request is outstanding; set by requestWTCD and reset when the flow
     * ends.
     */
    private int mChedanRequestCode;
    /**
     * Order number of the order being cancelled, compared ignoring case by the isCD* methods;
     * empty or null makes them all return false.
     */
    private String mCurrentCD_WTBH;
    /**
     * Request codes of the resubmitted orders; cleared before each resubmit from
     * onCheDanResponse(false) and handed out as the same list by getGaiJiaWtRequestcodeArr.
     */
    private ArrayList<Integer> mWtRequestCodeArr = new ArrayList<>();
    private TradeOrderManager tradeOrderManager;

    public PbGaijiaRequestUtils(TradeOrderManager tradeOrderManager) {
        // The int field is still 0 here, so the timeout always comes from config, multiplied by
        // 1000 for the Timer's milliseconds: a config value of 10 gives 10000 ms.
        if (mTimeDelay <= 0) {
            mTimeDelay = PbTradeConfigJson.getInstance().getGjTimeout()*1000;
        }
        mbNeedWaitForCDState = false;
        mChedanRequestCode = -1;
        this.tradeOrderManager = tradeOrderManager;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public void setWTPriceAndMode(String wtPrice, int sellWTPriceMode) {
        this.wtPrice = wtPrice;
        this.mSellWTPriceMode = sellWTPriceMode;
    }

    public int getChedanRequestCode() {
        return mChedanRequestCode;
    }
    public String getCurrentCD_WTBH() {
        return mCurrentCD_WTBH;
    }

    /**
     * 申报撤单
     * @param fields 原委托单信息
     * @return 撤单请求号，失败返回-1
     */
    public int requestWTCD(JSONObject fields) {
        // Returns -1 without showing anything when fields or the current trade data are missing.
        // Otherwise the dialog and timer start before the request is sent, and the order number is
        // stored so later updates for that order can be recognised.
        if (fields == null) {
            return -1;
        }
        PbTradeLocalRecord tradeLocalRecord = new PbTradeLocalRecord();
        PbTradeData currentTradeDataPtr = PbJYDataManager.getInstance().getCurrentTradeData();
        if (currentTradeDataPtr == null) {
            return -1;
        }
        tradeLocalRecord.mGDZH = currentTradeDataPtr.GetGDZHFromMarket(fields.getAsString("54"), fields.getAsString("119"));
        int cid = PbJYDataManager.getInstance().getCurrentCid();
        String cd_wtbh = fields.getAsString("65");
        String wtPrice = fields.getAsString("160");
        String gdzh = PbTradeData.getGDZH(fields.getAsString("54"), fields.getAsString("119"), fields.getAsString("52"));
        String marketCode = fields.getAsString("54");
        String stockCode = fields.getAsString("63");
        String xwh = PbTradeData.getXWH(marketCode, fields.getAsString("161"));
        String cdwtsl = fields.getAsString("162");
        String pt_wkfx = fields.getAsString("44");
        showProgress();
        mCurrentCD_WTBH = cd_wtbh;
        // The returned code is kept in the field, exposed by getChedanRequestCode, and used as the
        // key of the saved send log.
        mChedanRequestCode = PbJYDataManager.getInstance().Request_WTCD(cid, -1, -1, cd_wtbh, wtPrice, gdzh,
                marketCode, stockCode, xwh, cdwtsl, pt_wkfx);
        PbTradeViewLog.saveWTLogInfo(mChedanRequestCode, PbTradeViewLog.createCDWTSendLog(getOptionName(fields), cd_wtbh));
        return mChedanRequestCode;
    }

    /**
     * Picks the display name from the code name found by getMarketInfoFromTradeInfo, then field
     * 64, then field 63; null fields give an empty string.
     */
    private String getOptionName(JSONObject fields) {
        String optionName = "";
        if (fields == null) {
            return optionName;
        }
        StringBuffer strMarketName = new StringBuffer();
        StringBuffer strCodeName = new StringBuffer();
        PbTradeDetailUtils.getMarketInfoFromTradeInfo(fields, strMarketName, strCodeName);
        if (!TextUtils.isEmpty(strCodeName)) {
            optionName = strCodeName.toString();
        }
        if (TextUtils.isEmpty(optionName)) {
            optionName = fields.getAsString("64");
        }
        if (TextUtils.isEmpty(optionName)) {
            optionName = fields.getAsString("63");
        }
        return optionName;
    }

    /**
     * 向服务器发送委托请求
     * @param cdwtResp 原委托单信息
     * @param newSellWTPriceMode
     * @param allowShowTip
     * @param cdEstablished
     * @param mWtRequestCodeArr 保存委托请求号
     * @param mWTPrice 委托价格
     */
    public void requestWt(JSONObject cdwtResp, int newSellWTPriceMode, boolean allowShowTip, boolean cdEstablished, ArrayList<Integer> mWtRequestCodeArr, String mWTPrice) {
        // Does nothing when the order JSON, the current trade data or field 63 is missing. The
        // quantity is field 130 minus field 113, so 10 and 3 give 7. The price type, validity and
        // fill-type chars come from PbTradeOrderParam for the given mode. The list parameter
        // shadows the field; when called through onCheDanResponse(false) it is the field itself.
        if (cdwtResp == null) {
            return;
        }
        String wtsl = cdwtResp.getAsString("130");
        String cjsl = cdwtResp.getAsString("113");
        int wtCount = PbSTD.StringToInt(wtsl) - PbSTD.StringToInt(cjsl);
        PbTradeOrderParam orderParam = PbTradeOrderParam.getPriceParam(newSellWTPriceMode, allowShowTip, cdEstablished);
        char qhJgType = orderParam.jglb;
        char qhYxq = orderParam.yxq;
        char qhZjcjfs = orderParam.cjlx;
        PbTradeLocalRecord tradeLocalRecord = new PbTradeLocalRecord();
        tradeLocalRecord.mMarketCode = cdwtResp.getAsString("54");
        tradeLocalRecord.mStockCode = cdwtResp.getAsString("63");
        PbTradeData currentTradeDataPtr = PbJYDataManager.getInstance().getCurrentTradeData();
        if (currentTradeDataPtr == null) {
            return;
        }
        if (TextUtils.isEmpty(tradeLocalRecord.mStockCode)) {
            return;
        }
        // The limit depends on whether the price type char is '2'; the check below treats zero or
        // less as no limit.
        int maxGaidanWtCount = currentTradeDataPtr.getMaxOrderNum(tradeLocalRecord.mMarketCode, tradeLocalRecord.mStockCode, qhJgType == '2');
        tradeLocalRecord.mGDZH = currentTradeDataPtr.GetGDZHFromMarket(cdwtResp.getAsString("54"), cdwtResp.getAsString("119"));
        tradeLocalRecord.mXWH = currentTradeDataPtr.GetXWHFromMarket(tradeLocalRecord.mMarketCode);
        tradeLocalRecord.mMMLB = cdwtResp.getAsString("112").charAt(0);
        tradeLocalRecord.mKPBZ = cdwtResp.getAsString("117").charAt(0);
        tradeLocalRecord.mWTSL = String.valueOf(wtCount);
        tradeLocalRecord.mWTPrice = mWTPrice;
        tradeLocalRecord.mSJType = PbTradeOrderParam.getQhShwtType(newSellWTPriceMode);
        tradeLocalRecord.mBDFlag = 0;
        tradeLocalRecord.mTBBZ = cdwtResp.getAsString("119");
        // An empty field 119 falls back to '1'.
        if (TextUtils.isEmpty(tradeLocalRecord.mTBBZ)) {
            tradeLocalRecord.mTBBZ = String.valueOf('1');
        }
        // Batches only when a positive maximum is below the quantity, such as 7 to place with a
        // maximum of 3; otherwise one request is sent here and its code is added to the list at
        // once.
        if (maxGaidanWtCount > 0 && maxGaidanWtCount < wtCount) {
            batchCD(getOptionName(cdwtResp),mWtRequestCodeArr, wtCount, maxGaidanWtCount, tradeLocalRecord, qhJgType, qhYxq, qhZjcjfs, '1',
                    "0", tradeLocalRecord.mTBBZ);
        } else {
            int requestcode = PbJYDataManager.getInstance().Request_WT(-1, -1, -1, tradeLocalRecord.mMarketCode, tradeLocalRecord.mStockCode,
                    tradeLocalRecord.mMMLB, tradeLocalRecord.mKPBZ, tradeLocalRecord.mWTSL, tradeLocalRecord.mWTPrice, tradeLocalRecord.mGDZH,
                    tradeLocalRecord.mXWH, tradeLocalRecord.mBDFlag, tradeLocalRecord.mSJType, qhJgType, qhYxq, qhZjcjfs,
                    '1', "0", tradeLocalRecord.mTBBZ, PbTradeConstants.FormatXDYY("5", newSellWTPriceMode));
            mWtRequestCodeArr.add(requestcode);
            PbTradeViewLog.saveWTLogInfo(requestcode, PbTradeViewLog.createGJWTSendLog(tradeLocalRecord, getOptionName(cdwtResp)));
        }
    }

    /**
     * 如果有最大委托数量，使用批量委托
     * @param totalCount 改价委托的总数量
     * @param maxGaidanWtCount 单次最大委托数量
     * @param tradeLocalRecord 每批委托除数量外都使用record里的委托信息
     */
    private void batchCD(String optionName, ArrayList<Integer> mWtRequestCodeArr, int totalCount, int maxGaidanWtCount, PbTradeLocalRecord tradeLocalRecord,
                         char qhJgType, char qhYxq, char qhZjcjfs, char qhwtbz, String qhwtflag, String tbbz) {
        // Sends the quantity as successive orders of at most maxGaidanWtCount on a new
        // single-thread executor, so this method returns before any are sent. For 7 with a maximum
        // of 3 the loop sends 3 (4 left), 3 (1 left), then 1 (0 left), sleeping the current trade
        // data's m_wtIntervalTime after each. Every batch copies all order details except the
        // quantity from tradeLocalRecord.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            int lastcount = totalCount;
            int batchWtCount;
            while (lastcount > 0) {
                if (lastcount > maxGaidanWtCount) {
                    batchWtCount = maxGaidanWtCount;
                } else {
                    batchWtCount = lastcount;
                }
                lastcount = lastcount - batchWtCount;
                String wtcount = PbSTD.IntToString(batchWtCount);
                int requestcode = PbJYDataManager.getInstance().Request_WT(-1, -1, -1, tradeLocalRecord.mMarketCode,
                        tradeLocalRecord.mStockCode, tradeLocalRecord.mMMLB, tradeLocalRecord.mKPBZ, wtcount, tradeLocalRecord.mWTPrice,
                        tradeLocalRecord.mGDZH, tradeLocalRecord.mXWH, tradeLocalRecord.mBDFlag,
                        tradeLocalRecord.mSJType, qhJgType, qhYxq, qhZjcjfs, qhwtbz, qhwtflag, tbbz, PbTradeConstants.FormatXDYY("5", mSellWTPriceMode));
                // Codes are appended on the main thread, so the list keeps filling after requestWt
                // returns, one batch at a time.
                new Handler(Looper.getMainLooper()).post(() -> mWtRequestCodeArr.add(requestcode));
                PbTradeViewLog.saveWTLogInfo(requestcode, PbTradeViewLog.createBatchGJWTSendLog(tradeLocalRecord, optionName, wtcount));
                try {
                    // An interrupt is only printed, and the loop goes on with the next batch.
                    Thread.sleep(PbJYDataManager.getInstance().getCurrentTradeData().m_wtIntervalTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        // shutdown accepts no new tasks but lets the queued loop finish, after which the
        // executor's thread ends.
        executor.shutdown();
    }

    /**
     * The dialog is built once from the current activity and reused until dismissed; every call
     * also schedules a new timeout.
     */
    private void showProgress() {
        if (mProgress == null) {
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }
        mProgress.show();
        startRequestTimer();
    }

    protected void dismissProgress() {
        // The dialog is dropped only when it was showing, so the next showProgress then builds a
        // fresh one on whatever activity is current.
        if ((mProgress != null) && mProgress.isShowing()) {
            mProgress.dismiss();
            mProgress = null;
        }

        stopRequestTimer();
        // Clearing the wait flag here means every path through dismissProgress, timeout included,
        // leaves it false.
        mbNeedWaitForCDState = false;
    }

    // 启动超时定时器
    private void startRequestTimer() {
        // A cancelled Timer cannot take new tasks, which is why stopRequestTimer nulls it and a
        // new one is made here.
        if (mTimer == null) {
            mTimer = new Timer();
        }

        // One-shot task run on the Timer's own thread: it ends the dialog and timer, then shows
        // the timeout alert on the UI thread of the activity current at that moment; with no
        // activity only the dismissal happens.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                dismissProgress();
                Activity activity = PbActivityStack.getInstance().currentActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> new PbAlertDialog(activity).builder().
                        setTitle("提示").
                        setMsg("发送数据超时").
                        setCancelable(false).setCanceledOnTouchOutside(false).
                        setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show());
            }
        }, mTimeDelay);
    }

    // 停止定时器
    private void stopRequestTimer() {
        if (mTimer != null) {
            try {
                mTimer.cancel();
                mTimer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 撤单返回成功，再次发起委托请求
     *
     */
    private void onCheDanResponse(JSONObject fields, int newSellWTPriceMode, boolean allowShowTip, boolean cdEstablished, ArrayList<Integer> mWtRequestCodeArr, String mWTPrice) {
        // Only forwards to requestWt with the same arguments.
        requestWt(fields, newSellWTPriceMode, allowShowTip, cdEstablished, mWtRequestCodeArr, mWTPrice);
    }

    /**
     * 撤单返回响应
     * @param hasCreateHT true时结束改价，false时重新发起委托
     */
    public void onCheDanResponse(boolean hasCreateHT) {
        // True ends the flow as onWtResponse does. False clears the stored request codes and
        // resubmits from jsonObject, wtPrice and mSellWTPriceMode with allowShowTip and
        // cdEstablished both false, leaving the dialog and timer running. The wait flag is cleared
        // in either case.
        if (hasCreateHT) {
            onWtResponse();
        } else {
            mWtRequestCodeArr.clear();
            onCheDanResponse(jsonObject, mSellWTPriceMode, false, false, mWtRequestCodeArr, wtPrice);
        }
        setWaitForCDState(false);
    }

    /**
     * 改价过程中原委托单状态变化的处理(0：全部成交终止 1：部分成交撤单)
     */
    public void onGaiDanStop(int wtState, int cjCount) {
        // States other than 0 and 1 do nothing.
        if (wtState == 0) {
            mChedanRequestCode = -1;
            dismissProgress();
            Activity activity = PbActivityStack.getInstance().currentActivity();
            if (activity == null) {
                return;
            }
            // The start and end offsets bracket only "原委托单", so only that phrase takes colour
            // c_21_6; SPAN_EXCLUSIVE_EXCLUSIVE keeps the text appended afterwards outside the
            // span.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(String.format("改价过程中%d手全部在", cjCount));
            int start = builder.length();
            builder.append("原委托单");
            int end = builder.length();
            builder.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_6")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append("成交，改价后的挂单取消。");
            activity.runOnUiThread(() -> new PbAlertDialog(activity).builder().
                    setTitle("改价终止").
                    setMsg(builder).
                    setCancelable(false).setCanceledOnTouchOutside(false).
                    setPositiveButton("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show());
        } else if (wtState == 1) {
            // Without a current activity this branch returns before the comparison, so neither the
            // resubmit nor the dismissal happens.
            Activity activity = PbActivityStack.getInstance().currentActivity();
            if (activity == null) {
                return;
            }
            String jypt_wtsl = "";
            String jypt_cjsl = "";
            if (jsonObject != null) {
                jypt_wtsl = jsonObject.getAsString("130");
                jypt_cjsl = jsonObject.getAsString("113");
            }
            // Equal counts send the flow to onCheDanResponse(false), which places the new order.
            if (cjCount == PbSTD.StringToInt(jypt_cjsl)) {// 改价过程中没有新的成交
                onCheDanResponse(false);
            } else {
                mChedanRequestCode = -1;
                dismissProgress();
                // Remaining quantity is field 130 minus the filled count, clamped at zero: 10
                // ordered and 6 filled give 4.
                int cdCount = PbSTD.StringToInt(jypt_wtsl) - cjCount;
                if (cdCount < 0) {
                    cdCount = 0;
                }
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(String.format("改价过程中%d手在", cjCount));
                int start = builder.length();
                builder.append("原委托单");
                int end = builder.length();
                builder.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_6")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(String.format("成交，剩余%d手撤单，改价后的挂单取消。", cdCount));
                activity.runOnUiThread(() -> new PbAlertDialog(activity).builder().
                        setTitle("改价终止").
                        setMsg(builder).
                        setCancelable(false).setCanceledOnTouchOutside(false).
                        setPositiveButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show());
            }
        }
    }

    /**
     * Ends the flow: no cancel request outstanding, dialog and timer stopped, wait flag cleared.
     */
    public void onWtResponse() {
        mChedanRequestCode = -1;
        dismissProgress();
    }

    /**
     * Returns the live list rather than a copy, so batch codes posted later still show up in it.
     */
    public ArrayList<Integer> getGaiJiaWtRequestcodeArr() {
        return mWtRequestCodeArr;
    }

    /**
     * True only when wtbh equals the order being cancelled, ignoring case, and
     * PbDataTools.isCDStatusCanceled accepts currstate; false before any cancel has been sent.
     */
    public boolean isCDSuccess(String wtbh, String currstate) {
        if (TextUtils.isEmpty(mCurrentCD_WTBH)) {
            return false;
        }
        if (TextUtils.isEmpty(wtbh)) {
            return false;
        }
        if (wtbh.compareToIgnoreCase(mCurrentCD_WTBH) == 0) {
            return PbDataTools.isCDStatusCanceled(currstate);
        }
        return false;
    }

    /**
     * Same matching as isCDSuccess, with PbDataTools.isCDStatusPartTradedCanceled as the state
     * check.
     */
    public boolean isCDPartTradedCanceled(String wtbh, String currstate) {
        if (TextUtils.isEmpty(mCurrentCD_WTBH)) {
            return false;
        }
        if (TextUtils.isEmpty(wtbh)) {
            return false;
        }
        if (wtbh.compareToIgnoreCase(mCurrentCD_WTBH) == 0) {
            return PbDataTools.isCDStatusPartTradedCanceled(currstate);
        }
        return false;
    }
    /**
     * 改价过程中成交（全部成交）
     */
    public boolean isCDAllTraded(String strCurrWTBH, String strCurrState) {
        // Same matching as isCDSuccess, true when PbDataTools.isTradeSucceed accepts the state.
        if (TextUtils.isEmpty(mCurrentCD_WTBH)) {
            return false;
        }
        if (TextUtils.isEmpty(strCurrWTBH)) {
            return false;
        }
        if (strCurrWTBH.compareToIgnoreCase(mCurrentCD_WTBH) == 0) {
            return PbDataTools.isTradeSucceed(strCurrState);
        }
        return false;
    }

    /**
     * Also cleared by dismissProgress and by onCheDanResponse(boolean).
     */
    public void setWaitForCDState(boolean mbNeedWaitForCDState) {
        this.mbNeedWaitForCDState = mbNeedWaitForCDState;
    }

    public boolean getWaitForCDState() {
        return mbNeedWaitForCDState;
    }

}
