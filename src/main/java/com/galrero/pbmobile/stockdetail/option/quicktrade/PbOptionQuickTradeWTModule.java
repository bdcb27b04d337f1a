/*
 * Sends option orders from a quick-trade panel. requestWt checks the quantity and the trade
 * connection, can warn about price limits, then hands the trade to ProfitCheckManager. The
 * manager's callbacks, onProfitChecking and onCheckFinished, show a wait dialog and build the
 * confirmation in afterButtonCheck. A confirmed order goes out through requestWT as one request,
 * or, when the quantity exceeds the split size, as a batch sent from a single worker thread at
 * fixed intervals. Replies arrive in onDataAllReturn, which matches request numbers, closes the
 * progress dialog, reports errors and queues a full or incremental order refresh.
 */
package com.galrero.pbmobile.stockdetail.option.quicktrade;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAlertOrderDialog;
import com.galrero.pbmobile.customui.ToastUtils;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.ProfitCheckManager;
import com.galrero.pbmobile.trade.optionandstockpages.options.PbOptionTradeUtils;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Implements AfterCheck so ProfitCheckManager can call back with check progress and results, and
 * ReferenceHandlerInterface so trade replies reach onDataAllReturn. mRequestBean and
 * mCurrentRecord describe the order in flight and are overwritten by each new request.
 */
public class PbOptionQuickTradeWTModule implements ProfitCheckManager.AfterCheck, ReferenceHandlerInterface
{
    /**
     * Contract of the order being handled. requestWt sets it from the bean. When the confirmation
     * dialog is off, the checker callbacks replace it with the record they are given.
     */
    private PbStockRecord mCurrentRecord = null;

    private PbOptionTradeRequestBean mRequestBean;
    /**
     * Set through setBZJ. When true and mDWBZJ is not empty, a sell-to-open order (index 108)
     * shows mDWBZJ as the margin as-is instead of computing one from refreshDWBZJ.
     */
    private boolean counterBZJ;
    private String mDWBZJ;
    /**
     * Shared by showProgress, showProfitCheckProgress and dissmissProgress. Only one wait dialog
     * and one timeout timer exist at a time, and each show cancels the previous timer before it
     * starts a new one.
     */
    private Dialog mProgress;
    private Timer mWTtimer;
    /**
     * Request number of the last single, non-split order. When multi-order mode is off,
     * onDataAllReturn matches replies against it. It is -1 until the first single order is sent.
     */
    private int requestWTCode = -1;
    // 增量标记
    private String mIncreQueryFlag = "2";
    // 批量委托
    public ArrayList<Integer> mWTRequestCodeArray = new ArrayList<>();
    // 是否弹出委托确认弹窗, 默认弹窗
    private boolean disableWTConfirmDia = true;
    /**
     * Request beans keyed by MarketCode and ContractID concatenated as a string. A new request for
     * the same contract replaces the earlier bean, so the checker callbacks see the latest one.
     */
    public Map<String, PbOptionTradeRequestBean> dataMap = new HashMap<>();
    private PbAlertDialog mPbAlertDialog;
    /**
     * Handler of the top page, captured once by delayInit. The split-order reply path uses it to
     * post the delayed full refresh.
     */
    private Handler mHandler;
    /**
     * -1 means delayInit has not run yet. After the first capture, the page id and handler stay
     * fixed even if another page comes to the top.
     */
    private int mTopPageId = -1;
    /**
     * Milliseconds the worker sleeps between split requests. showProgress also adds this amount
     * once per extra batch to the timeout.
     */
    public static final int CHAIDAN_INTERVAL = 200;
    /**
     * Volatile because the worker loop reads it while the reply path clears it after a failed
     * piece. Clearing it stops the remaining pieces from being sent.
     */
    private volatile boolean mChaiDanLoopControll = true;
    // 拆单是否仍在发送
    private volatile boolean mChaiDanSending = false;
    // 委托确认弹窗
    private PbAlertOrderDialog mWTConfirmDialog;
    /**
     * A single thread, so the pieces of a split batch, and any later batches, run one after
     * another and never interleave.
     */
    protected ExecutorService workerThread = Executors.newSingleThreadExecutor();
    // 是否开启批量委托
    private boolean enableMultiOptionTrade;
    /**
     * False while a reply is awaited. The timeout callback in showProgress reports a timeout only
     * while it is still false.
     */
    private boolean mIsWTBack = true;

    /**
     * The first call makes later calls do nothing, because mTopPageId is no longer -1 after it.
     */
    private void delayInit()
    {
        if (mTopPageId == -1)
        {
            mTopPageId = PbUIManager.getInstance().getTopPageId();
            mHandler = PbUIManager.getInstance().getUIListener(mTopPageId).getHandler();
        }
    }

    @Override
    public void onDataAllReturn(int nSrcNode, int nReqNo, int nAns, long nErrorNo, int nStockLabel, JSONObject jsonObj)
    {
        // A reply without a body is ignored entirely, so it does not even close the wait dialog.
        if (jsonObj == null)
        {
            return;
        }

        // Single-order path. It runs only when multi-order mode is off and the reply number equals
        // the last single request. Any other reply of type 6021 falls through to the list-based
        // branch below.
        if (!enableMultiOptionTrade && nAns == 6021 && nReqNo == requestWTCode)
        {
            // Marks the reply as arrived before the dialog closes, so a timer already posted will
            // not send a timeout message.
            mIsWTBack = true;
            // 关闭对话框
            dissmissProgress();
            // 失败 显示一个提示对话框
            if (nErrorNo < 0)
            {
                // The text under key "2" is shown as the error. showConfirmDlg reuses one dialog,
                // so a second error replaces the message of the first.
                String strErrorInfo = jsonObj.getAsString("2");
                showConfirmDlg(strErrorInfo);
            }
            else
            {
                // 委托成功后，刷新委托数据
                JSONArray arrayData = (JSONArray) jsonObj.get("data");

                // The refresh kind comes from the user's flag: "1" runs an incremental query and
                // "2" runs a full refresh. With no user the default is "2". Any other value skips
                // the refresh.
                PbUser pbUser = PbJYDataManager.getInstance().getCurrentUser();
                String incrementType;
                if (pbUser != null)
                {
                    incrementType = pbUser.getIncreQueryFlag();
                } else {
                    incrementType = "2"; //默认
                }
                if ("1".equals(incrementType))
                {
                    wtIncreQuery();
                } else if ("2".equals(incrementType))
                {
                    // The full refresh is queued through PbFrequencyControlUtils under task id 23
                    // with a wait value of 600, instead of being called directly. wtsynflash then
                    // queues its own task, id 18, in turn.
                    Runnable wtSynFlashRunnable = () -> wtsynflash();
                    //增加任务, 新报单时, 约束等待一个时间
                    PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(
                            new PbFrequencyControlUtils.MyTask(23, wtSynFlashRunnable, 600));
                }

                String strEntrustNo = "";
                JSONObject objData = null;
                // The order number comes from the first data row. With no rows it stays empty, and
                // the toast shows an empty number.
                if (arrayData != null && arrayData.size() > 0)
                {
                    objData = (JSONObject) arrayData.get(0);
                    if (objData != null)
                    {
                        strEntrustNo = objData.getAsString("65");
                    }
                }

                String strWTTips = String.format("委托编号：%s", strEntrustNo);
                Activity activity = PbActivityStack.getInstance().currentActivity();
                Toast.makeText(activity, strWTTips, Toast.LENGTH_SHORT).show();
            }
        }
        // 处理拆单交易批量委托逻辑
        else if (nAns == 6021)
        {
            boolean ifUpdate = false;
            // The contains check and the removal happen under the same lock as the worker's
            // additions, so a number can be removed only once.
            synchronized (mWTRequestCodeArray)
            {
                if (mWTRequestCodeArray.contains(nReqNo))
                {
                    ifUpdate = mWTRequestCodeArray.remove(Integer.valueOf(nReqNo));
                }
            }
            // This copy exists because the lambda needs an effectively final value.
            boolean finalIfUpdate = ifUpdate;

            // The queued check treats the batch as done only if the list is empty, this reply
            // removed a number, and the worker has sent its last piece. Example: 25 contracts
            // split by 10 send 10, 10 and 5. The first two replies leave numbers in the list, and
            // the third empties it and closes the dialog.
            PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(
                    16
                    , () -> {
                        if (isCodeArrayEmpty() && finalIfUpdate && !mChaiDanSending)
                        {
                            PbLog.d("CDLOG", " cd request return. nReqNO:" + nReqNo);

                            if (isCodeArrayEmpty())
                            {
                                mIsWTBack = true;
                                // 关闭对话框
                                dissmissProgress();
                                // 成功
                                if (nErrorNo >= 0) {
                                    PbUser pbUser = PbJYDataManager.getInstance().getCurrentUser();
                                    String incrementType;
                                    if (pbUser != null) {
                                        incrementType = pbUser.getIncreQueryFlag();
                                    } else {
                                        incrementType = "2"; //默认
                                    }
                                    ToastUtils.showToast("委托已发送");
                                    // 委托成功后，刷新委托数据
                                    if ("1".equals(incrementType)) {
                                        wtIncreQuery();
                                    } else if ("2".equals(incrementType)) {
                                        // Uses the handler captured in delayInit, which belongs to
                                        // the page that was on top at the first request.
                                        mHandler.postDelayed(() -> wtsynflash(), 600L);
                                    }
                                }
                            }

                        }

            }, 600));

            // Any failed reply, whether from a split piece or a multi-order request, stops the
            // worker loop, clears the sending flag, closes the dialog and shows the error. When
            // the reply has no text, the default text "委托失败" is shown.
            if (nErrorNo < 0)
            {
                String strErrorInfo = jsonObj.getAsString("2");
                if (strErrorInfo == null || strErrorInfo.isEmpty())
                {
                    strErrorInfo = "委托失败";
                }

                mIsWTBack = true;
                mChaiDanLoopControll = false;
                mChaiDanSending = false;
                // 关闭对话框
                dissmissProgress();
                //弹出错误提示
                showConfirmDlg(strErrorInfo);
            }
        }
        else if (nAns == 9012)
        {
            dissmissProgress();
            JSONArray data = (JSONArray) jsonObj.get("data");
            if (data != null && data.size() > 0)
            {
                JSONObject item = (JSONObject) data.get(0);
                int warn = item.getAsNumber("480").intValue();
                if (warn == 1)
                {
                    Activity activity = PbActivityStack.getInstance().currentActivity();
                    new PbAlertDialog(activity).builder()
                            .setMsg("该笔交易将无法覆盖交易成本，确定下单吗？").setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确定", v -> onCheckFinished(mCurrentRecord))
                            .setNegativeButton("取消", v->{}).show();
                }
                else
                {
                    onCheckFinished(mCurrentRecord);
                }
            }
            else
            {
                onCheckFinished(mCurrentRecord);
            }
        }
    }

    /**
     * Delegates to the interface's default handling. Nothing here depends on raw messages.
     */
    @Override
    public void onOriginalMsg(Message message)
    {
        ReferenceHandlerInterface.super.onOriginalMsg(message);
    }

    @Override
    public void onOtherMessage(int type, Bundle bundle)
    {

    }

    // 设置单位保证金
    public void setBZJ(boolean counterBZJ, String dwbzj)
    {
        this.counterBZJ = counterBZJ;
        mDWBZJ = dwbzj;
    }

    /**
     * Entry point for one order. When ifNeedAlterDialog is false, the price-limit warnings are
     * skipped and the order goes straight to the profit check. A null bean is ignored.
     */
    public void requestWt(PbOptionTradeRequestBean requestBean, boolean ifNeedAlterDialog)
    {
        if (requestBean == null)
        {
            return;
        }

        // Captures the handler that the split-order reply path posts refreshes to later.
        delayInit();


        mRequestBean = requestBean;

        mCurrentRecord = mRequestBean.currentOption;

        //收益监测
        dataMap.put(mCurrentRecord.MarketCode + mCurrentRecord.ContractID, mRequestBean);

        // Quote of the underlying, looked up by OptionRecord.StockMarket and StockCode. It is
        // passed to the checker as its stock record.
        PbStockRecord dataRecord = new PbStockRecord();
        PbHQDataManager.getInstance().getHQData(dataRecord, mRequestBean.currentOption.OptionRecord.StockMarket,
                mRequestBean.currentOption.OptionRecord.StockCode, 0);

        Activity activity = PbActivityStack.getInstance().currentActivity();
        // The per-order cap comes from a setting that defaults to 500. With wtsl "600" the
        // comparison is above 0, so "单笔上限不能超过500张" is shown and nothing is sent. An empty quantity
        // skips this check.
        int singleMaxOrderCount = PbPreferenceEngine.getInstance().getInt(
                "MySettingConfig", "DefaultOrderCount_Singel_Top_QQ", 500);
        if (!TextUtils.isEmpty(requestBean.wtsl)
                && PbViewTools.compareInt(requestBean.wtsl, "" + singleMaxOrderCount) > 0)
        {
            showConfirmDlg("单笔上限不能超过" + singleMaxOrderCount + "张");
            return;
        }

        // The connection check runs only when an activity exists. With no current activity the
        // order continues without it.
        if (activity != null && !PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false))
        {
            Toast.makeText(activity, "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Trade details the checker needs. The average price is read from position data, and the
        // rest is copied from the bean.
        ProfitCheckManager.PbTradeInfo tradeInfo = ProfitCheckManager.getInstance().createTradeInfo();
        tradeInfo.wtVolume = mRequestBean.wtsl;
        // 获取持仓均价
        tradeInfo.averagePrice = this.getAveragePrice();
        tradeInfo.wtPrice = mRequestBean.wtPrice_textView_;
        tradeInfo.BDFlag = mRequestBean.isBeiDui ? 1 : 0;
        tradeInfo.KPBZ = mRequestBean.kpbz;
        tradeInfo.MMLB = mRequestBean.mmlb;
        tradeInfo.sjType = mRequestBean.sjType;

        Activity topActivity = PbActivityStack.getInstance().currentActivity();

        // Warnings need both the flag and a live top activity. Otherwise the check starts without
        // any prompt.
        if (topActivity != null && ifNeedAlterDialog
                && !topActivity.isFinishing()
                && !topActivity.isDestroyed())
        {
            // Market-price modes, the same set isSJTrade lists, skip the limit-price warnings.
            if (!isSJTrade(mRequestBean.wtPriceMode))
            {
                boolean checkChaoerT = PbViewTools.checkPriceLimit(mCurrentRecord, mRequestBean.wtPrice_textView_, mRequestBean.mmlb);
                if (checkChaoerT)
                {
                    ArrayList<String> textList = PbViewTools.getLimitPriceDialogCotent(mCurrentRecord, mRequestBean.wtPrice_textView_, mRequestBean.mmlb);
                    // One line of warning text gives one dialog that leads to the check. Two or
                    // more lines give a first dialog whose confirm opens showAgainDialog with the
                    // second line. An empty list goes straight to the check. Cancelling at any
                    // step sends nothing.
                    if (textList != null && textList.size() > 0)
                    {
                        if (textList.size() == 1)
                        {
                            PbAlertDialog dialog = new PbAlertDialog(topActivity).builder();
                            dialog.setCancelable(false).setCanceledOnTouchOutside(false).setTitle("提示").setMsg(textList.get(0))
                                    .setPositiveButton("确定", new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            startProfitCheck(tradeInfo, dataRecord);
                                        }
                                    })
                                    .setNegativeButton("取消", new View.OnClickListener()
                                    {
                                        //取消
                                        @Override
                                        public void onClick(View v)
                                        {

                                        }
                                    }).show();
                        }
                        else
                        {
                            PbAlertDialog dialog = new PbAlertDialog(topActivity).builder();
                            dialog.setCancelable(false).setCanceledOnTouchOutside(false).setTitle("提示").setMsg(textList.get(0))
                                    .setPositiveButton("确定", new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            showAgainDialog(tradeInfo, dataRecord, textList.get(1));
                                        }
                                    })
                                    .setNegativeButton("取消", new View.OnClickListener()
                                    {
                                        //取消
                                        @Override
                                        public void onClick(View v)
                                        {

                                        }
                                    }).show();
                        }
                    }
                    else
                    {
                        startProfitCheck(tradeInfo, dataRecord);
                    }
                }
                else
                {
                    startProfitCheck(tradeInfo, dataRecord);
                }
            } else
            {
                startProfitCheck(tradeInfo, dataRecord);
            }
        }
        else
        {
            startProfitCheck(tradeInfo, dataRecord);
        }
    }

    /**
     * Second warning before the profit check. Without a live activity it skips the prompt and
     * continues.
     */
    private void showAgainDialog(ProfitCheckManager.PbTradeInfo tradeInfo, PbStockRecord stockInfo, String msg)
    {
        Activity topActivity = PbActivityStack.getInstance().currentActivity();
        if (topActivity != null
                && !topActivity.isFinishing()
                && !topActivity.isDestroyed())
        {
            PbAlertDialog dialog = new PbAlertDialog(topActivity).builder();
            dialog.setCancelable(false).setCanceledOnTouchOutside(false).setTitle("提示").setMsg(msg)
                    .setPositiveButton("确定", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            startProfitCheck(tradeInfo, stockInfo);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener()
                    {
                        //取消
                        @Override
                        public void onClick(View v)
                        {
                            
                        }
                    }).show();
        }
        else
        {
            startProfitCheck(tradeInfo, stockInfo);
        }
    }

    /**
     * The multi flag given to the checker is the inverse of the confirmation flag, so turning the
     * dialog off puts the checker into multi mode. The page id is read fresh here, not from
     * mTopPageId.
     */
    private void startProfitCheck(ProfitCheckManager.PbTradeInfo info, PbStockRecord stockInfo)
    {
        int currentPageId = PbUIManager.getInstance().getTopPageId();
        ProfitCheckManager.getInstance().enableMultiOptionTrade(!disableWTConfirmDia);
        ProfitCheckManager.getInstance().startPriceCheck(currentPageId, this, mCurrentRecord,
                stockInfo, info);
    }

    /**
     * With the confirmation dialog off, restores the bean and record for the contract the checker
     * reports. A contract missing from dataMap is ignored. With the dialog on, it uses whatever
     * mRequestBean currently holds.
     */
    @Override
    public void onCheckFinished(PbStockRecord stockInfo)
    {
        dissmissProgress();
        if (!disableWTConfirmDia)
        {
            PbOptionTradeRequestBean data = dataMap.get(stockInfo.MarketCode + stockInfo.ContractID);
            if (data != null)
            {
                mRequestBean = data;
                mCurrentRecord = stockInfo;
                afterButtonCheck(data.btnIndex);
            }
        } else
        {
            afterButtonCheck(mRequestBean.btnIndex);
        }
    }

    /**
     * Picks the bean the same way as onCheckFinished, then shows the check wait dialog. An unknown
     * contract in multi mode shows nothing.
     */
    @Override
    public void onProfitChecking(PbStockRecord stockInfo)
    {
        if (!disableWTConfirmDia)
        {
            PbOptionTradeRequestBean data = dataMap.get(stockInfo.MarketCode + stockInfo.ContractID);
            if (data != null)
            {
                mRequestBean = data;
                mCurrentRecord = stockInfo;
                showProfitCheckProgress();
            }
        } else
        {
            showProfitCheckProgress();
        }
    }

    /**
     * Scans position rows, converts each row's trade market and code (keys "54" and "63") to a
     * quote market and contract, and matches them against the current quote record. For a match
     * whose key "112" value parses to 0, it returns the key "136" value formatted to the quote's
     * decimals. Every other case returns "".
     */
    private String getAveragePrice()
    {
        if (mCurrentRecord == null)
        {
            return "";
        }
        JSONObject obj = this.getCCData();
        JSONArray cclist = (JSONArray) obj.get("data");
        if (cclist == null)
        {
            return "";
        }
        for (int index = 0; index < cclist.size(); ++index)
        {
            JSONObject record = (JSONObject) cclist.get(index);

            String strMarket = record.getAsString("54");
            String strCode = record.getAsString("63");

            StringBuffer buffer = new StringBuffer();
            short nMarket = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(strMarket, strCode, buffer, null);
            String ContractId = buffer.toString();

            if (mCurrentRecord.HQRecord != null
                    && mCurrentRecord.HQRecord.MarketID == nMarket
                    && mCurrentRecord.HQRecord.ContractID.equalsIgnoreCase(ContractId))
            {
                String strPrice = record.getAsString("112");
                float fNowPrice = PbSTD.StringToValue(strPrice);
                PbSTD.StringToValue(record.getAsString("125"));
                if (fNowPrice == 0)
                {
                    String strAvgPrice = record.getAsString("136");
                    PbStockRecord dataRecord = new PbStockRecord();
                    int nDataMarketID = PbTradeData.GetHQMarketFromTradeMarket(strMarket, strCode);
                    PbHQDataManager.getInstance().getHQData(dataRecord, (short) nDataMarketID, strCode, 0);
                    String strPriceNew = strAvgPrice;
                    if (dataRecord.PriceDecimal != 0)
                    {
                        // Builds the pattern from the decimal count. For example, 4 gives "%.4f",
                        // which formats 0.12345 as "0.1235".
                        String strFormat = String.format("%%.%df", dataRecord.PriceDecimal);
                        strPriceNew = String.format(strFormat, PbSTD.StringToValue(strAvgPrice));
                    }
                    return strPriceNew;
                }
            }
        }
        return "";
    }

    /**
     * Without trade data it returns an empty object, so getAveragePrice finds no "data" array and
     * returns "".
     */
    private JSONObject getCCData()
    {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData != null)
        {
            return tradeData.getHoldStock_Original();
        }
        else
        {
            return new JSONObject();
        }
    }

    /**
     * Silently skipped when no activity is current. The first activity seen is the one the reused
     * dialog is built on.
     */
    private void showConfirmDlg(String msg)
    {
        Activity activity = PbActivityStack.getInstance().currentActivity();
        if (activity == null)
        {
            return;
        }
        if (mPbAlertDialog == null)
        {
            mPbAlertDialog = new PbAlertDialog(activity).builder();
        }
        if (mPbAlertDialog.isShowing())
        {
            mPbAlertDialog.setMsg(msg);
        } else
        {
            mPbAlertDialog.setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", v -> dissmissProgress()).show();
        }
    }


    /**
     * Locks like every other list access, so it never reads the list halfway through an add or
     * remove.
     */
    private boolean isCodeArrayEmpty()
    {
        synchronized (mWTRequestCodeArray)
        {
            return mWTRequestCodeArray.isEmpty();
        }
    }

    // 取消委托中的等待对话框
    protected void dissmissProgress()
    {
        if (mWTtimer != null)
        {
            mWTtimer.cancel();
        }
        if (mProgress != null && mProgress.isShowing())
        {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    // 是否弹出委托确认弹窗, 为false时直接委托
    public void ifShowWtDialog(boolean isShowWtDialog)
    {
        disableWTConfirmDia = isShowWtDialog;
    }

    /**
     * One-way switch. After it, replies go through the list-based branch, and single orders add
     * their number to mWTRequestCodeArray.
     */
    public void enableMultiOptionTrade()
    {
        enableMultiOptionTrade = true;
    }

    /*
     * 根据按钮类型组织委托确认信息并发起委托
     */
    private void afterButtonCheck(int index)
    {
        int nBSType= 0;
        String btnText= "";
        int color = PbThemeManager.getInstance().getColorById("c_1_6");
        int btnColor = PbThemeManager.getInstance().getColorById("c_1_2");
        String orderType = "";
        switch (index)
        {
            case 107:
                nBSType = 48;
                btnText = "买入开仓";
                btnColor = PbThemeManager.getInstance().getColorById("c_1_2");
                color = PbThemeManager.getInstance().getColorById("c_1_2");
                orderType = btnText;
                break;
            case 108:
                nBSType = 49;
                btnText = "卖出开仓";
                btnColor = PbThemeManager.getInstance().getColorById("c_1_3");
                color = PbThemeManager.getInstance().getColorById("c_1_3");
                orderType = btnText;
                break;
            case 109:
                nBSType = 48;
                btnText = "买入平仓";
                btnColor = PbThemeManager.getInstance().getColorById("c_1_2");
                color = PbThemeManager.getInstance().getColorById("c_1_2");
                orderType = btnText;
                break;
            case 1010:
                nBSType = 49;
                btnText = "卖出平仓";
                btnColor = PbThemeManager.getInstance().getColorById("c_1_3");
                color = PbThemeManager.getInstance().getColorById("c_1_3");
                orderType = btnText;
                break;
            default:
                break;
        }
        if (mRequestBean.isBeiDui)
        {
            orderType += "(备兑)";
        }

        String refBzjString = null;
        //卖出开仓，非备兑时，进行保证金显示
        float fBzjQryRate = 0.0001f;//保证金率默认0.0001
        // Margin is shown only for sell-to-open orders that are not covered. refreshDWBZJ returns
        // the unit margin and a rate, and the shown amount is the unit margin times the quantity
        // with 2 decimals, for example 2500.5 × 3 gives "7501.50". The rate also feeds the price
        // calculation.
        if (index == 108 && !mRequestBean.isBeiDui)
        {
            if (counterBZJ && !TextUtils.isEmpty(mDWBZJ))
            {
                refBzjString = mDWBZJ;
                fBzjQryRate = 0.0001f;
            }
            else
            {
                float[] bzjValues = PbOptionQuickTradeUtils.refreshDWBZJ(mRequestBean.currentOption);
                if (bzjValues != null)
                {
                    float dwbzj = bzjValues[0];
                    fBzjQryRate = bzjValues[1];
                    float fWTQty = PbSTD.StringToValue(mRequestBean.wtsl);
                    refBzjString = String.format("%.2f", dwbzj * fWTQty);
                }
            }
        }

        // The side is passed as a char built from the 48 or 49 code. The lead-tick flag, price
        // mode, margin rate and entered text all shape the resulting price string.
        String orderPrice = PbOptionQuickTradeUtils.getPriceEditContent(
                (char)nBSType,
                mRequestBean.currentOption,
                mRequestBean.isChaoYiUsed,
                mRequestBean.wtPriceMode,
                fBzjQryRate,
                mRequestBean.wtPrice_textView_);

        // 确认弹窗中显示的价格描述
        String showPrice;
        boolean isShiJia = false;
        // Modes 5, 6, 7 and 15 to 19 are market orders with fixed text. Any other mode shows the
        // computed price, with " FOK" appended when fok is set, for example "0.1234 FOK".
        switch (mRequestBean.wtPriceMode)
        {
            case 5:
                showPrice = "市价剩余转限价";
                isShiJia = true;
                break;
            case 6:
                showPrice = "市价剩余撤销";
                isShiJia = true;
                break;
            case 7:
                showPrice = "全额成交或撤销";
                isShiJia = true;
                break;
            case 15:
                showPrice = "对手方最优";
                isShiJia = true;
                break;
            case 16:
                showPrice = "本方最优";
                isShiJia = true;
                break;
            case 17:
                showPrice = "即时成交剩余撤销";
                isShiJia = true;
                break;
            case 18:
                showPrice = "最优五档即时成交剩余撤销";
                isShiJia = true;
                break;
            case 19:
                showPrice = "全额成交或撤销";
                isShiJia = true;
                break;
            default:
                if (mRequestBean.fok)
                {
                    showPrice = String.format("%s FOK", orderPrice);
                }
                else
                {
                    showPrice = orderPrice;
                }
                break;
        }


        // The market or limit suffix is added only when an activity exists. It ends up as, for
        // example, "0.1234 FOK(限价)".
        Activity topActivity = PbActivityStack.getInstance().currentActivity();
        if (topActivity != null)
        {
            if (isShiJia)
            {
                showPrice += "(市价)";
            }
            else
            {
                showPrice += "(限价)";
            }
        }

        // The dialog appears only when the confirmation flag is on and the "Is_XDCDFS_Set_QQ"
        // setting, default true, allows it. If the flag is on but no activity exists, nothing is
        // sent. Otherwise the order is sent at once.
        if (disableWTConfirmDia && PbPreferenceEngine.getInstance().getBoolean(
                "MySettingConfig", "Is_XDCDFS_Set_QQ", true))
        {
            if (topActivity != null)
            {
                int strDate = mCurrentRecord.OptionRecord.StrikeDate;
                int nDays = PbViewTools.getDaysDruationFromToday(strDate);
                mWTConfirmDialog = new PbAlertOrderDialog(topActivity).builder();
                mWTConfirmDialog.clear();

                int confirmLeftDays = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "pref_key_qq_near_deadline", 7);
                // The split hint depends on the quantity and the market-price type used for the
                // request.
                String content = PbOptionTradeUtils.getWTChaiDanHintMsg(mRequestBean.wtsl, getSJType());

                // Adds an expiry warning when the days left until StrikeDate are from 0 up to the
                // setting, default 7, and the index is 100, 107 or 108. For example, 3 days left
                // gives "该合约剩余3天到期！".
                if (nDays >= 0 && nDays <= confirmLeftDays
                        && (index == 100
                        || index == 107
                        || index == 108
                ))
                {
                    String strOrderWarmTip = String.format("该合约剩余%d天到期！", nDays);
                    mWTConfirmDialog.setTitle("委托确认").setCDHint(content).setMsg1(strOrderWarmTip, -2873818)
                            .setOptionInfo(mCurrentRecord.ContractName, PbViewTools.getStringByFieldID(mCurrentRecord, 10), showPrice,
                                    mRequestBean.wtsl, orderType, color, btnColor)
                            .setOptionBZJ(refBzjString)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton(btnText,
                                    v -> requestWT(orderPrice))
                            .setNegativeButton("取消", v -> {
                            })
                            .show();
                }
                else
                {
                    mWTConfirmDialog
                            .setTitle("委托确认")
                            .setCDHint(content)
                            .setOptionInfo(mCurrentRecord.ContractName, PbViewTools.getStringByFieldID(mCurrentRecord, 10),
                                    showPrice, mRequestBean.wtsl, orderType, color, btnColor)
                            .setOptionBZJ(refBzjString)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton(btnText, v -> requestWT(orderPrice))
                            .setNegativeButton("取消", v -> {
                            })
                            .show();
                }
            }
        } else
        {
            requestWT(orderPrice);
        }
    }

    /**
     * The same modes the price switch in afterButtonCheck marks as market orders.
     */
    private boolean isSJTrade(int wtPriceMode)
    {
        switch (wtPriceMode)
        {
            case 5:
            case 6:
            case 7:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                return true;
        }
        return false;
    }

    // 对拆单交易的支持
    private char getSJType()
    {
        return PbOptionQuickTradeUtils.getSJType(mRequestBean.wtPriceMode, mRequestBean.fok);
    }

    /**
     * Uses the last online connection for the contract's login type and makes it current, so the
     * getCurrentTradeData calls below read that connection. It returns silently when no connection
     * is online or the chosen one is not logged in.
     */
    private void requestWT(String orderPrice)
    {
        short flag = mCurrentRecord.GroupFlag;

        String strLoginType = PbDataTools.getTradeLoginType(mCurrentRecord.MarketID, mCurrentRecord.GroupFlag);
        ArrayList<Integer> nCidArray = PbJYDataManager.getInstance().getOnlineCidArrayFromLoginType
                (strLoginType);
        PbTradeData pbTradeData = null;
        if (nCidArray != null && !nCidArray.isEmpty())
        {
            int nCid = nCidArray.get(nCidArray.size() - 1);
            pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData(nCid);
            if (pbTradeData == null || !pbTradeData.mTradeLoginFlag)
            {
                return;
            }
            PbJYDataManager.getInstance().setCurrentCid(pbTradeData.cid);
        } else
        {
            return;
        }

        String market = PbTradeData.GetTradeMarketFromHQMarket(mCurrentRecord.MarketID, flag);

        // Account and seat for the trade market are looked up on the connection made current
        // above.
        String gddm = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(market, "");
        String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(market);

        // The order splits only when the split size is positive and smaller than the total. For
        // example, 25 with size 10 becomes pieces of 10, 10 and 5, and the timeout is given 25 /
        // 10 = 2 extra intervals. A size of 0, or a total within the size, sends one request.
        int chdanInterval = PbOptionTradeUtils.getCdNum(getSJType());
        int totalCount = PbSTD.StringToInt(mRequestBean.wtsl);
        // 如果拆单单数比总数少, 使用循环委托
        if (chdanInterval > 0 && chdanInterval < totalCount)
        {
            // Cleared before the batch so that numbers left from earlier requests cannot keep the
            // completion check from passing.
            synchronized (mWTRequestCodeArray)
            {
                mWTRequestCodeArray.clear();
            }
            // Snapshot of the order fields, so the worker thread sends every piece with the same
            // values even if mRequestBean changes meanwhile.
            PbTradeLocalRecord record = new PbTradeLocalRecord();
            record.mMarketCode = market;
            record.mStockCode = mCurrentRecord.ContractID;
            record.mMMLB = mRequestBean.mmlb;
            record.mKPBZ = mRequestBean.kpbz;// 开仓标志
            record.mWTPrice = orderPrice;
            record.mGDZH = gddm;
            record.mXWH = xwh;
            record.mBDFlag = mRequestBean.isBeiDui ? 1 : 0;
            record.mSJType = getSJType(); // 市价类型
            showProgress(totalCount / chdanInterval, false);
            batchCD(mWTRequestCodeArray, totalCount, chdanInterval, record);
            return;
        }
        // A single request. Its last argument is "" where split pieces pass "1".
        int wtPageID = PbUIManager.getInstance().getTopPageId();
        int requestCode = PbJYDataManager.getInstance().Request_WT(
                -1,
                wtPageID,
                wtPageID,
                market,
                mCurrentRecord.ContractID,
                mRequestBean.mmlb,
                mRequestBean.kpbz,
                mRequestBean.wtsl,
                orderPrice,
                gddm,
                xwh, mRequestBean.isBeiDui ? 1 : 0,
                getSJType(),
                "");
        requestWTCode = requestCode;
        // Without multi mode the number is tracked only in requestWTCode. With it, the number is
        // also added to the list that the list-based reply branch empties.
        if (enableMultiOptionTrade)
        {
            synchronized (mWTRequestCodeArray)
            {
                mWTRequestCodeArray.add(requestCode);
            }
        }
        int maxWtTime = 0;
        showProgress(maxWtTime, false);
    }

    // 拆单
    private void batchCD(ArrayList<Integer> codeArray, int totalCount, int chaiDanInterval, PbTradeLocalRecord record)
    {
        mChaiDanLoopControll = true;
        mChaiDanSending = true;
        // !!! 拆单延时 中间持有进度条
        workerThread.execute(() -> {
            int restCount = totalCount;
            while (restCount > 0 && mChaiDanLoopControll)
            {
                // 当剩余数没有超过单笔上限, 最后一笔直接使用剩余数即可
                int realCount;
                if (restCount > chaiDanInterval)
                {
                    realCount = chaiDanInterval;
                }
                else
                {
                    realCount = restCount;
                }
                restCount -= realCount;
                String wtsl = PbSTD.IntToString(realCount);
                int currentPageId = PbUIManager.getInstance().getTopPageId();

                Integer nReqNO;
                synchronized (codeArray)
                {
                    nReqNO = PbJYDataManager.getInstance()
                            .Request_WT(
                                    -1,
                                    currentPageId,
                                    currentPageId,
                                    record.mMarketCode,
                                    record.mStockCode,
                                    record.mMMLB,
                                    record.mKPBZ,
                                    wtsl,
                                    record.mWTPrice,
                                    record.mGDZH,
                                    record.mXWH,
                                    record.mBDFlag,
                                    record.mSJType,
                                    "1");

                    codeArray.add(nReqNO);
                    // Cleared inside the same lock that adds the last number, so the completion
                    // check cannot see an empty list after this flag drops.
                    if (restCount == 0)
                    {
                        mChaiDanSending = false;
                    }
                }

                try
                {
                    // An interrupt is only printed, and the loop goes on with the next piece.
                    Thread.sleep(CHAIDAN_INTERVAL);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces any current wait dialog and marks the order as awaiting a reply. The timeout is the
     * configured seconds × 1000 plus maxWtTime × 200 ms, for example 10 s and 2 gives 10400 ms.
     * When it fires, the page then on top gets a post 500 ms later that closes the dialog and
     * reports a timeout if no reply came.
     */
    protected void showProgress(int maxWtTime, boolean isLooperWt)
    {
        dissmissProgress();
        mIsWTBack = false;
        Activity activity = PbActivityStack.getInstance().currentActivity();
        // A dialog that exists but is not showing is reused with the layout it was first built
        // with.
        if (mProgress == null)
        {
            mProgress = new Dialog(activity, R.style.AlertDialogStyle);
            if (isLooperWt) {
                mProgress.setContentView(R.layout.pb_sending_request);
            } else {
                mProgress.setContentView(R.layout.pb_send_loading);
            }

            mProgress.setCancelable(false);

        }
        mProgress.show();
        if (mWTtimer != null)
        {
            mWTtimer.cancel();
        }
        mWTtimer = null;
        mWTtimer = new Timer();
        mWTtimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                int currentPageId = PbUIManager.getInstance().getTopPageId();
                Handler cur_handler = PbUIManager.getInstance().getUIListener(currentPageId).getHandler();
                Activity activity = PbActivityStack.getInstance().currentActivity();
                if (cur_handler != null)
                {
                    cur_handler.postDelayed(() -> {
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            dissmissProgress();
                            if (!mIsWTBack) {
                                PbOptionTradeUtils.sendWTTimeoutMsg();
                            }
                        }
                    }, 500);
                }
            }
        }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000 + maxWtTime * CHAIDAN_INTERVAL);
    }

    /**
     * Same wait dialog and timer as showProgress, without extra time. It sends the timeout message
     * on expiry whether or not a reply arrived, because mIsWTBack is not checked here.
     */
    protected void showProfitCheckProgress()
    {
        dissmissProgress();
        Activity activity = PbActivityStack.getInstance().currentActivity();
        if (mProgress == null)
        {
            mProgress = new Dialog(activity, R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_cost_loading);

            mProgress.setCancelable(false);

        }

        mProgress.show();
        if (mWTtimer != null)
        {
            mWTtimer.cancel();
        }
        mWTtimer = null;
        mWTtimer = new Timer();
        mWTtimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                int currentPageId = PbUIManager.getInstance().getTopPageId();
                Handler cur_handler = PbUIManager.getInstance().getUIListener(currentPageId).getHandler();
                Activity activity = PbActivityStack.getInstance().currentActivity();
                if (cur_handler != null)
                {
                    cur_handler.postDelayed(() -> {
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            dissmissProgress();
                            PbOptionTradeUtils.sendWTTimeoutMsg();
                        }
                    }, 500);
                }
            }
        }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000);
    }

    // 增量查询
    public void wtIncreQuery()
    {
        JSONObject param = new JSONObject();
        param.put("3", 6020);
        PbJYDataManager.getInstance().tradeIncreaseQuery(param.toJSONString());
        PbLog.d("调用增量查询==");
    }

    // 全量查询
    public void wtsynflash()
    {
        PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(
                18
                , () -> {
            PbJYDataManager.getInstance().wtSynFlash();
            PbLog.d("调用全量查询",  " wtsynflash");
        } , 400));
    }

    /** 关闭拆单交易提示弹窗**/
    public void wtDialogDismiss() {
        if (mWTConfirmDialog != null && mWTConfirmDialog.isShowing()) {
            mWTConfirmDialog.dismiss();
        }
    }

    @Override
    public void onDataCurStatus(int nSrcNode, int nMsgType, int nMsgId, long nWparam, int nLparam, JSONObject jsonObj)
    {

    }

    @Override
    public void onDataPush(int nSrcNode, int nReqNo, int nAns, long nErrorNo, int nStockLabel, JSONObject jsonObj)
    {

    }

    // 内部使用的信息实体bean.
    public static class PbOptionTradeRequestBean
    {
        // 委托按钮所在行对应合约
        public PbStockRecord currentOption;    // 委托按钮所在行对应合约
        // 委托按钮点击后得到的委托数量字符串
        public String wtsl;    // 委托按钮点击后得到的委托数量字符串
        // 委托价格显示框内得到的价格字符串
        public String wtPrice_textView_;    // 委托价格显示框内得到的价格字符串
        // 下单方式
        public int wtPriceMode;   // 委托按钮点击后得到的当前委托价格模式
        // 卖出/买入
        public char mmlb;       // 委托按钮对应的买入卖出标记, 48买 49卖
        // 平仓/开仓
        public char kpbz;       // 委托按钮对应的开平仓标记
        // 是否为备兑单
        public boolean isBeiDui;    // 是否为备兑单
        // 委托按钮点击后得到的按钮下标
        public int btnIndex;    // 委托按钮点击后得到的按钮下标
        // 是否点击领先一档
        public boolean isChaoYiUsed;
        // 市价类型
        public char sjType;

        /**
         * Adds " FOK" to the displayed limit price and is passed to getSJType to choose the market
         * type.
         */
        public boolean fok;

        /**
         * Lists every field for logging. currentOption is printed with its own toString.
         */
        @Override public String toString() {
            return "PbOptionTradeRequestBean{" + "currentOption=" + currentOption + ", wtsl='" + wtsl + '\''
                    + ", wtPrice_textView_='" + wtPrice_textView_ + '\'' + ", wtPriceMode=" + wtPriceMode + ", mmlb="
                    + mmlb + ", kpbz=" + kpbz + ", isBeiDui=" + isBeiDui + ", btnIndex=" + btnIndex + ", isChaoYiUsed="
                    + isChaoYiUsed + ", sjType=" + sjType + ", fok=" + fok + '}';
        }
    }
}
