/*
 * Prepares a quick reverse-position order pair for one futures holding: a closing order (the QBPC
 * record) and an opening order in the same direction (the KJFS record). It registers both with the
 * PbQHKJFSManager singleton through setQBFS, then hands the closing record to a SubmitPC callback,
 * either at once or after a confirmation dialog. The two records and the list of closing request
 * items are instance state that resetState and onStockChange replace. setPCRequestCode must
 * receive the closing orders' request items before their replies arrive, because checkDataReturn
 * acts only on order ids found in that list; those replies either stop the manager or collect
 * order numbers and start the opening step.
 */
package com.galrero.pbmobile.customui.quick;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.tradelog.PbLogWriter;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.trade.PbQHKJFSManager;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeViewLog;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbRequestItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;

import java.util.ArrayList;

public class PbFanShouTrade {
    private static final String TAG = "QuickTrade";

    /**
     * processFanshou calls this with the closing record only after setQBFS has registered both
     * records with the manager.
     */
    public interface SubmitPC {
        void onConfirmWT(PbTradeLocalRecord qbRecord);
    }

    public interface SubmitKC {
        void onConfirmKC(PbTradeLocalRecord qbRecord);
    }

    /**
     * Closing order: MMLB comes from the holding's MMBZ flag, quantity from its available count,
     * and KPBZ is '2' when jzbz is 2, else '1'.
     */
    public PbTradeLocalRecord mTradeRecordQBPC;
    /**
     * Opening order that shares market, code, quantity, account and MMLB with the closing one, but
     * gets its own price lookup and KPBZ '0'.
     */
    public PbTradeLocalRecord mTradeRecordKJFS;
    /**
     * Request items of the current closing orders; checkDataReturn ignores a reply unless its
     * order id equals one of their mReqNo values.
     */
    public ArrayList<PbRequestItem> mPCRequests;

    public PbFanShouTrade() {
        resetState();
    }

    public void resetState() {
        PbLog.d(TAG, "resetState. mbKJFSRuning false");
        mTradeRecordQBPC = new PbTradeLocalRecord();
        mTradeRecordKJFS = new PbTradeLocalRecord();
        mPCRequests = new ArrayList<>();
    }

    public void onStockChange() {
        resetState();
    }

    /**
     * Ids not in mPCRequests are ignored. For a matching id, failure resets the manager and clears
     * its running flag. Success with a non-empty wtbh marks the manager running and appends wtbh,
     * but startKJFS runs only when bAllReturn is true. A success with an empty wtbh changes
     * nothing. Example: requests 11 and 12 succeed with wtbh A, then B, and bAllReturn false, then
     * true; the array ends as [A, B] and startKJFS runs once, on the second reply.
     */
    public void checkDataReturn(boolean success, int orderid, String wtbh, boolean bAllReturn) {
        PbLog.d(TAG, "checkWTDataReturn. wt success:" + success);

        if (isFanShouRequestNo(orderid)) {
            if (!success) {
                //wt fail, end kjfs
                PbQHKJFSManager.getInstance().reset();
                PbQHKJFSManager.getInstance().setKJFSRuning(false);
                PbLog.d(TAG, " --- wt fail. mbKJFSRuning false");
            } else {
                // wt success, add wtbh to array
                if (!TextUtils.isEmpty(wtbh)) {
                    PbQHKJFSManager.getInstance().setKJFSRuning(true);
                    PbQHKJFSManager.getInstance().mTradeWTBHArrayKJFSForPC.add(wtbh);
                    if (bAllReturn) {
                        //call back
                        PbQHKJFSManager.getInstance().startKJFS();

                    }

                    PbLog.d(TAG,
                            "--- wt success-bAllReturn-" + bAllReturn + "-wtbh " + wtbh + " is added to wtbh array(size:"
                                    + PbQHKJFSManager.getInstance().mTradeWTBHArrayKJFSForPC.size()
                                    + "); mbKJFSRuning true");
                }
            }

        }

    }


    /**
     * Keeps the passed list object itself, so later changes the caller makes to it also change
     * which replies match. A null argument clears whatever list is currently held, which may be
     * one a caller handed in earlier.
     */
    public void setPCRequestCode(ArrayList<PbRequestItem> dataList) {

        if (dataList != null) {
            PbLog.d(TAG, "setPCRequestCode. size:" + dataList.size());
            mPCRequests = dataList;
        } else {
            PbLog.d(TAG, "setPCRequestCode. size 0");
            mPCRequests.clear();
        }

    }

    /**
     * Linear scan for an item whose mReqNo equals orderid; a null or empty list gives false.
     */
    private boolean isFanShouRequestNo(int orderid) {
        boolean isFanShouRequestNo = false;

        if (mPCRequests != null) {
            if (mPCRequests.size() > 0) {
                for (int i = 0; i < mPCRequests.size(); i++) {
                    PbRequestItem requestItem = mPCRequests.get(i);
                    if (requestItem.mReqNo == orderid) {
                        isFanShouRequestNo = true;
                        break;
                    }

                }
            }
        }

        return isFanShouRequestNo;
    }

    /**
     * Stops with nothing submitted when the available quantity parses to 0, when a price is
     * unusable in modes 0, 1, 2 or 30, or when there is no current trade data. Other price modes
     * skip the price check. If the manager reports a reverse still running, only a toast is shown.
     */
    public void processFanshou(final Context context, final PbFutureOption fOption,
                               PbQuickTradePopWindow.PriceGetter priceGetter, SubmitPC pc) {
        PbJYDataManager.getInstance().resetOnlineTime();

        String stockName = fOption.getHyName().toString();

        String optionCode = fOption.getTradeCode().toString();
        String optionMarket = fOption.getTradeMarket().toString();


        boolean isMaiChu = fOption.getMMBZ(); // false : mai ru ; true mai chu
        String ktStr = fOption.getKyNum().toString();
        // This check runs before the records are cleared, so on failure they keep the previous
        // call's contents.
        if (PbSTD.StringToInt(ktStr) == 0) {
            PbAlertDialog tradeConfirmDlg = new PbAlertDialog(PbActivityStack.getInstance().currentActivity());
            tradeConfirmDlg.builder().setCancelable(false).setCanceledOnTouchOutside(false).setMsg("可用数量为零")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).show();
            return;
        }
        mTradeRecordQBPC.clear();
        mTradeRecordKJFS.clear();

        String tbbz=fOption.getTBBZ();
        //init trade local record QB
        mTradeRecordQBPC.mMarketCode = mTradeRecordKJFS.mMarketCode = optionMarket;
        mTradeRecordQBPC.mStockCode = mTradeRecordKJFS.mStockCode = optionCode;
        mTradeRecordQBPC.mTBBZ = tbbz;
        String dlTipWT;
        String dlTipKJFS;
        // MMBZ true gives MMLB '1' with the sell label, and false gives '0' with the buy label.
        if (isMaiChu) {
            mTradeRecordQBPC.mMMLB = '1';
            dlTipWT = "卖出";
        } else {
            mTradeRecordQBPC.mMMLB = '0';
            dlTipWT = "买入";
        }

        if (mTradeRecordQBPC.mMMLB == '0') {
            mTradeRecordKJFS.mMMLB = '0';
            dlTipKJFS = "买入开仓";
        } else if (mTradeRecordQBPC.mMMLB == '1') {
            mTradeRecordKJFS.mMMLB = '1';
            dlTipKJFS = "卖出开仓";
        } else {
            dlTipKJFS = "";
        }

        String mContractId = fOption.getHqCode();
        short mCodeType = fOption.getHqMarket();
        PbStockRecord record = new PbStockRecord();
        PbHQDataManager.getInstance().getHQData(record, mCodeType, mContractId, 0);
        // Price mode and the CHAOYI flag come from MySettingConfig, defaulting to 0 and false. The
        // getter is asked once per record with that record's MMLB, which is the same for both.
        int priceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultKJFSMode_QH", 0);
        boolean isChaoyi = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                "DefaultKJFSMode_CHAOYI_QH", false);
        String quotaQB = priceGetter.getPrice(priceMode, isChaoyi, mTradeRecordQBPC.mMMLB);
        String quotaKJFS = priceGetter.getPrice(priceMode, isChaoyi, mTradeRecordKJFS.mMMLB);

        if ((priceMode == 0)
                || (priceMode == 2) || (priceMode == 1)
                || (priceMode == 30)) {
            // A price is rejected when it is empty, contains "--", or equals
            // PbSTD.IntToString(-999999999) ignoring case; either bad price aborts with an alert.
            if (TextUtils.isEmpty(quotaQB) || quotaQB.contains("--") || quotaQB.equalsIgnoreCase(PbSTD.IntToString(-999999999))
                    || TextUtils.isEmpty(quotaKJFS) || quotaKJFS.contains("--") || quotaKJFS.equalsIgnoreCase(PbSTD.IntToString(-999999999))) {
                new PbAlertDialog(context).builder().setTitle("提示").setMsg("无法获取正确的价格").setCancelable(false)
                        .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                return;
            }
        }

        // Returns without a message, after the records were already cleared and partly filled.
        PbTradeData tradedata = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradedata == null) {
            return;
        }
        //init trade local record QB
        mTradeRecordQBPC.mWTPrice = quotaQB;
        mTradeRecordKJFS.mWTPrice = quotaKJFS;
        mTradeRecordQBPC.mWTSL = ktStr;
        mTradeRecordKJFS.mWTSL = ktStr;

        // jzbz 2 gives KPBZ '2' with the close-today label, any other value gives '1' with the
        // plain close label; the opening record always gets '0'.
        if (fOption.jzbz == 2) {
            mTradeRecordQBPC.mKPBZ = '2';
            dlTipWT += "平今";
        } else {
            mTradeRecordQBPC.mKPBZ = '1';
            dlTipWT += "平仓";
        }
        mTradeRecordKJFS.mKPBZ = '0';

        // The account number is looked up by market and the closing record's TBBZ, and the same
        // account and seat number are copied to the opening record.
        String strGDZH = tradedata.GetGDZHFromMarket(optionMarket, mTradeRecordQBPC.mTBBZ);
        String strXWH = tradedata.GetXWHFromMarket(optionMarket);
        mTradeRecordQBPC.mGDZH = strGDZH;
        mTradeRecordQBPC.mXWH = strXWH;
        mTradeRecordQBPC.mSJType = '0';

        mTradeRecordKJFS.mGDZH = strGDZH;
        mTradeRecordKJFS.mXWH = strXWH;
        mTradeRecordKJFS.mSJType = '0';
        mTradeRecordKJFS.mTBBZ = tbbz;

        String strFormat = PbTradeDetailUtils.getTradePriceString("", priceMode, isChaoyi);
        PbLogWriter.getInstance().addLog(PbTradeViewLog.createQuickFanshouLog(stockName, strFormat, false, mTradeRecordQBPC,mTradeRecordKJFS));

        int itime = PbPreferenceEngine.getInstance().getInt("MySettingConfig","KJFS_ZDCD_TIME_QH",10);
        //alert dlg

        final PbAlertDialog tradeConfirmDlg = new PbAlertDialog(context).builder();


        // By this point the records have already been rewritten, even though a running reverse
        // blocks submission.
        if (PbQHKJFSManager.getInstance().isKJFSRunning()) {
            Toast tt = Toast.makeText(context, "之前的快捷反手还未完成，请稍后再操作！", Toast.LENGTH_SHORT);
            tt.show();
        } else {
            PbQHKJFSManager.getInstance().reset();//reset when first tap
            // Statistics code for the price mode, e.g. CHAOYI with mode 2 gives 36.
            final int priceModeStatics = getPriceModeForStaticsWithParam(isChaoyi, priceMode);
            // A false value skips the dialog and submits at once; the default, true, shows the
            // dialog.
            boolean isNeedConfirmDlg = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                    "Is_XDCDFS_Set_QH", true);
            if (!isNeedConfirmDlg) {
                PbQHKJFSManager.getInstance().setQBFS(mTradeRecordQBPC, mTradeRecordKJFS,
                        PbJYDataManager.getInstance().getCurrentCid(), priceModeStatics);
                pc.onConfirmWT(mTradeRecordQBPC);
            } else {

                // Mode 30 appends the limit-down label to a sell price and the limit-up label to a
                // buy price; other modes show the price alone.
                String qb_market = mTradeRecordQBPC.mWTPrice;
                if(priceMode==30)
                {
                    if(mTradeRecordQBPC.mMMLB=='1')
                    {
                        qb_market+="(跌停价)";
                    }else
                    {
                        qb_market+="(涨停价)";
                    }
                }

                String kjfs_market = mTradeRecordKJFS.mWTPrice;
                if(priceMode==30) {
                    if (mTradeRecordKJFS.mMMLB=='1') {
                        kjfs_market += "(跌停价)";
                    }else
                    {
                        kjfs_market += "(涨停价)";
                    }
                }
                final PbTradeLocalRecord recordQBPC = mTradeRecordQBPC;
                final PbTradeLocalRecord recordKJFS = mTradeRecordKJFS;
                tradeConfirmDlg.setTitle("委托确认")
                        .setOptionInfo(stockName, mTradeRecordQBPC.mStockCode, qb_market,
                                mTradeRecordQBPC.mWTSL, null)
                        .setOptionJYLX(dlTipWT)
                        .setKJFS()
                        .setOptionInfo_fs(stockName, mTradeRecordKJFS.mStockCode, kjfs_market,
                                mTradeRecordKJFS.mWTSL)
                        .setOptionJYLX_fs(dlTipKJFS)
                        .setCancelable(false).setCanceledOnTouchOutside(false).setTimeReminder(PbSTD.IntToString(itime))
                        .setPositiveButton("确认快捷反手", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true));

                                // The listener uses the records held when the dialog was built.
                                // Another processFanshou before the click refills those same
                                // objects and changes what gets submitted.
                                PbQHKJFSManager.getInstance().setQBFS(recordQBPC, recordKJFS,
                                        PbJYDataManager.getInstance().getCurrentCid(), priceModeStatics);
                                pc.onConfirmWT(recordQBPC);

                            }
                        }).setNegativeButton("取消",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false));
                            }
                        }).show();

                // Logged right after show, so it records the popup being displayed; the user's
                // choice is logged by the button listeners.
                PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowLog(stockName,mTradeRecordQBPC, mTradeRecordKJFS));
            }
        }
    }

    public void checkDataPush(SubmitKC kc) {
        PbQHKJFSManager.getInstance().processReversHandOpen();

    }

    /**
     * Maps modes 0, 1 and 2 to 8, 35 and 36 when chaoyi is true; every other case returns
     * priceMode unchanged. For example, chaoyi false with mode 1 gives 1, and chaoyi true with
     * mode 30 gives 30.
     */
    private int getPriceModeForStaticsWithParam(boolean chaoyi, int priceMode)
    {
        if(chaoyi)
        {
            if(priceMode == 0)
            {
                priceMode = 8;
            }else if(priceMode == 1)
            {
                priceMode = 35;
            }else if(priceMode == 2)
            {
                priceMode=36;
            }
        }
        return priceMode;
    }
}
