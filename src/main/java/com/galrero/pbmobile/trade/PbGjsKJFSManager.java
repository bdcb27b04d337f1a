/*
 * Runs a two-stage order sequence for one trading account. It sends the order in mTradeRecordQBPC,
 * possibly split into parts, and sends the order in mTradeRecordKJFS only after every order number
 * from the first stage is reported traded or cancelled. processKJFS starts a run and registers for
 * quote pushes. processMsg handles order replies (function 6021) and today's-order replies
 * (function 6019), and onHQQuotationPushResult decides how soon to refresh today's orders. Replies
 * are matched through mKJFSRequestCodeArray and mTradeWTBHArray, which a timer thread also reads,
 * and that timer cancels first-stage orders still open after a configured number of seconds.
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

public class PbGjsKJFSManager implements PbHQListener  {
    /**
     * Single shared instance created by getInstance; every run reuses the fields below, so one
     * run's state carries into the next unless it is reset.
     */
    private static PbGjsKJFSManager mInstance = null;
    /**
     * Account id passed to getCurrentTradeData; stays -1 until processKJFS starts a run.
     */
    private int mCid = -1;
    /**
     * Holds the delay in ms last returned by maybeCloseWT, used as both the first delay and the
     * period of the refresh timer.
     */
    private long mTimerForRequestDRWT = 0;//委托回写时间
    private Timer mTimerRequestDRWT = null;
    /**
     * True while a run is in progress; processKJFS refuses to start while it is set, and
     * requestHQPushData subscribes only while it is set.
     */
    private boolean mbKJFSRuning = false;
    private Timer mTimerKJFS = null;

    private PbTradeLocalRecord mTradeRecordQBPC; //全部撤单记录
    private PbTradeLocalRecord mTradeRecordKJFS; //快速反手记录
    private static final String TAG = "PbGjsKJFSManager";

    /**
     * Loading dialog shown after orders are sent; it is set to null once dismissed and is
     * recreated on the next show.
     */
    private Dialog mProgress;
    /**
     * Page ids passed as owner and receiver on requests; most request methods overwrite them with
     * the current top page id first.
     */
    private int mOwner;
    private int mReceiver;
    private PbAlertDialog mErrDialog;
    private boolean mIsWTBack = true;//委托回写收到标志
    /**
     * Timeout timer started by showKJFSProgress; it is cancelled before each new one and from the
     * error dialog's confirm button.
     */
    private Timer mWTtimer = null;
    /**
     * Order numbers of the first-stage orders; adds, removes and clear lock the list itself
     * because the auto-cancel timer thread copies it.
     */
    private ArrayList<String> mTradeWTBHArray = new ArrayList<String>();
    /**
     * Request numbers from requestWT(..., true) whose 6021 reply has not arrived yet; an empty
     * list means every part has answered.
     */
    private ArrayList<Integer> mKJFSRequestCodeArray = new ArrayList<>();

    /**
     * Handler supplied by processKJFS; quote-push work and the timeout message run through it, so
     * neither happens while it is null.
     */
    private PbHandler mHandler;


    private PbGjsKJFSManager() {
    }

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static PbGjsKJFSManager getInstance() {
        if(mInstance == null)
        {
            mInstance = new PbGjsKJFSManager();
        }
        return mInstance;
    }

    /**
     * The first record is sent first and watched until it is done, and the second is sent after
     * it. Call this before processKJFS, which reads the second record without a null check.
     */
    public void setQBFS(PbTradeLocalRecord _mTradeRecord, PbTradeLocalRecord _mTradeRecordKJFS) {
        mTradeRecordQBPC = _mTradeRecord;
        mTradeRecordKJFS = _mTradeRecordKJFS;
    }

    /**
     * Only messages with what 1000, module 90002 and a user whose login type is "7" are acted on.
     * Any other message only refreshes the quote subscription, and nothing happens while no trade
     * data exists for mCid.
     */
    public void processMsg(Message msg){
        PbTradeData td = PbJYDataManager.getInstance().getCurrentTradeData(mCid);
        if(td == null) return;
        // Re-subscribes quotes for the second-stage code on each message while a run is on.
        requestHQPushData();
        if(msg.what==1000) {
            if(mTradeRecordKJFS!=null && mTradeRecordQBPC!=null) {
                Bundle b = msg.getData();
                if (b == null) return;

                int nModuleId = b.getInt("moduleId");
                String strLoginType = "7";
                if (nModuleId == 90002) {
                    int nReservId = b.getInt("reservId");
                    // reservId is used as the account id to find the user that the reply belongs
                    // to.
                    PbUser user = PbJYDataManager.getInstance().getUserByCid(nReservId);
                    if (user != null && user.getLoginType().equals(strLoginType)){
                        int nRequestNO = b.getInt("requestNO");
                        int nFunNO = b.getInt("functionNO");
                        JSONObject jData = (JSONObject) b.getSerializable("jData");
                        if (jData == null)
                            return;
                        if (nFunNO == 6021)    //委托
                        {
                            boolean bfind = false;
                            // A reply counts only if requestWT recorded its request number with
                            // isPush true; second-stage parts are not recorded, so their replies
                            // only close the progress dialog.
                            if (mKJFSRequestCodeArray.size() > 0 && mKJFSRequestCodeArray.contains(nRequestNO)) {
                                mKJFSRequestCodeArray.remove(Integer.valueOf(nRequestNO));
                                bfind = true;
                            }

                            // mIsWTBack tells the timeout task in showKJFSProgress that every part
                            // has answered; while some parts are still out, it stays false.
                            if (mKJFSRequestCodeArray.size() == 0) {
                                mIsWTBack = true;
                            }

                            dissmissKJFSProgress();
                            int wtType = PbSTD.StringToInt(jData.getAsString("1"));
                            if (bfind) {
                                // A negative value under key "1" means the order was refused; the
                                // run ends and the text under key "2" is shown.
                                if (wtType < 0) {
                                    setKJFSRuning(false);
                                    String WT_403 = jData.getAsString("2");
                                    showErrMsg(WT_403);
                                } else {
                                    // Each accepted part triggers a refresh of today's orders,
                                    // whose 6019 reply drives refreshPCRecordStatus.
                                    requestDRWT();
                                    String wtbh = "";
                                    JSONArray jArray = (JSONArray) jData.get("data");
                                    if (jArray != null && jArray.size() > 0) {
                                        JSONObject value = (JSONObject) jArray.get(0);
                                        if (value != null) {
                                            // The value under "65" in the first data row is the
                                            // order number shown in the toast and tracked for
                                            // cancelling; with no rows an empty string is tracked.
                                            wtbh = value.getAsString("65");
                                        }
                                    }
                                    String showMsg = String.format("委托编号：%s", wtbh);
                                    Toast.makeText(PbActivityStack.getInstance().currentActivity(), showMsg, Toast.LENGTH_SHORT).show();
                                    if (bfind) {
                                        mbKJFSRuning = true;
                                        synchronized (mTradeWTBHArray) {
                                            mTradeWTBHArray.add(wtbh);
                                        }
                                        // The cancel timer starts only after the last part
                                        // answers; for an order split into three parts, it starts
                                        // once, on the third reply.
                                        if (mKJFSRequestCodeArray.size() == 0) {
                                            startKJFS(mTradeRecordKJFS, mTradeRecordQBPC);
                                        }
                                    }
                                }
                            }
                        } else if (nFunNO == 6019)//当日委托
                        {
                            //委托状态
                            boolean bfind = refreshPCRecordStatus();
                            // Continues only when every first-stage order is done, that is, when
                            // the status is "2".
                            if (!bfind) return;

                            // Once the status is "2", refreshPCRecordStatus keeps returning true,
                            // so setting mWTZT to "1" below is what stops later 6019 replies from
                            // sending the second order again.
                            if ((mTradeRecordKJFS.mWTZT.isEmpty() || mTradeRecordKJFS.mWTZT.equals("0")) && !mTradeRecordKJFS.mStockCode.isEmpty()) {
                                requestWT(mTradeRecordKJFS, false);
                                //设置委托状态
                                mTradeRecordKJFS.mWTZT = "1";
                                // The flag is cleared directly, so the quote listener stays
                                // registered until setKJFSRuning(false) or the next processKJFS.
                                mbKJFSRuning = false;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The work is posted to mHandler and runs on that handler's thread; pushes are dropped while
     * mHandler is null.
     */
    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> codeInfos,
                                        int pushType, int pushSubType, int pushFlag, JSONObject jData) {
        if(codeInfos == null){
            return ;
        }

        if(mHandler!=null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    PbTradeData trade = PbJYDataManager.getInstance().getCurrentTradeData(mCid);
                    if (trade == null) {
                        return;
                    }

                    if (mTradeRecordKJFS == null || mTradeRecordQBPC == null ) {
                        return;
                    }

                    // Goes through the rows that GetDRWT_CD returns, checking only those for
                    // either record's market and code.
                    JSONArray jReRayPriceArray = trade.GetDRWT_CD();
                    if(jReRayPriceArray==null)
                        return;
                    PbStockRecord pRecord = new PbStockRecord();
                    for (int i = 0; i < jReRayPriceArray.size(); i++) {
                        JSONObject jItem = (JSONObject) jReRayPriceArray.get(i);
                        String strMarket = jItem.getAsString("54");
                        String strCode = jItem.getAsString("63");
                        short sMarket = (short) PbTradeData.GetHQMarketFromTradeMarket(strMarket,strCode);
                        boolean flag = (strMarket.equalsIgnoreCase(mTradeRecordQBPC.mMarketCode) && strCode.equalsIgnoreCase(mTradeRecordQBPC.mStockCode))||
                                (strMarket.equalsIgnoreCase(mTradeRecordKJFS.mMarketCode)&&strCode.equalsIgnoreCase(mTradeRecordKJFS.mStockCode));

                        if(flag) {
                            // Searches the pushed codes from the end for the row's market and
                            // code. A matched entry is removed from the caller's list, so later
                            // rows with the same code do not match it again.
                            for (int index = codeInfos.size() - 1; index >= 0; index--) {
                                PbCodeInfo codeInfo = codeInfos.get(index);
                                if (codeInfo == null) continue;
                                if (codeInfo.MarketID == sMarket
                                        && codeInfo.ContractID.equalsIgnoreCase(strCode)) {
                                    short market = (short) PbTradeData.GetHQMarketFromTradeMarket(strMarket,strCode);
                                    // Reads the latest quote into pRecord. A nonzero delay from
                                    // maybeCloseWT schedules a today's-order refresh and ends the
                                    // whole loop at the first such row.
                                    boolean ret = PbHQDataManager.getInstance().getHQData(pRecord, market, strCode, 0);
                                    if(ret){
                                        long interval = maybeCloseWT(jItem,pRecord);
                                        if(interval>0){
                                            mTimerForRequestDRWT = interval;
                                            startRequestDRWTTimer();
                                            return ;
                                        }
                                    }
                                    codeInfos.remove(index);
                                    break;
                                }
                            }
                        }
                    }

                    return;
                }
            });
        }
    }

    /**
     * Returns the ms to wait before refreshing today's orders, or 0 for no refresh. A status char
     * under "127" other than '0' or '\0' gives 2000. Otherwise a sell gives 1000 when its price is
     * above the quote price or the nonzero average price, or equal to either within 0.00009 while
     * currentCJ is positive; a buy mirrors this for lower prices. For example, selling at 10.05
     * against a quote of 10.00 gives a diff of 0.05 > 0.00009, so 1000.
     */
    private long maybeCloseWT(JSONObject jItem, PbStockRecord pRecord){
        String strWTZT = jItem.getAsString("127");
        char cWTZT = '0';
        if(strWTZT!=null&&strWTZT.length()>0)
            cWTZT = strWTZT.charAt(0);
        if(cWTZT != '0' && cWTZT !='\0'){
            return 2*1000;
        }
        String strMMLB = jItem.getAsString("117");
        boolean bSellStock = (PbSTD.StringToValue(strMMLB) == 0);//0为卖，1为买
        float wtPrice = PbSTD.StringToValue(jItem.getAsString("129"));
        // The comparison price is read through field 5 of the quote record.
        float hqPrice = PbViewTools.getPriceByFieldNo(5, pRecord);
        //均价可能为数字0
        float cjjj = (float)pRecord.HQRecord.currentCJAveragePrice;
        if(bSellStock){
            // For a sell, a first sell price below 1 means no refresh.
            if(pRecord.HQRecord.sellPrice[0]<1.f){
                return 0;
            }
            float diffprice = wtPrice-hqPrice;
            float diffpriceCj = wtPrice-cjjj;
            //判断委托价格是否高于行情价或者高于均价
            boolean maoVal = diffprice>0.00009f || (diffpriceCj>0.00009f&&cjjj!=0);
            if(maoVal){
                return 1*1000;
            }
            // Prices within ±0.00009 count as equal; for example, 10.00 against a quote of
            // 10.00004 gives a diff of -0.00004, so the result depends on whether currentCJ is
            // positive.
            boolean maoSame = (diffprice<=0.00009f && diffprice>-0.00009f) || (diffpriceCj<=0.00009f && diffpriceCj>-0.00009f&&cjjj!=0);
            if(maoSame){
                if(pRecord.HQRecord.currentCJ>0.f){
                    return 1*1000;
                }else{
                    return 0;
                }
            }
            return 0;
        }else{
            // For a buy, a first buy price below 1 means no refresh.
            if(pRecord.HQRecord.buyPrice[0]<1.f){
                return 0;
            }
            float diffprice = hqPrice-wtPrice;
            float diffpriceCj = cjjj-wtPrice;
            //判断委托价格是否低于行情价或者低于均价
            boolean maoVal = diffprice>0.00009f || (diffpriceCj>0.00009f&&cjjj!=0);
            if(maoVal){
                return 1*1000;
            }
            boolean maoSame = (diffprice<=0.00009f && diffprice>-0.00009f) || (diffpriceCj<=0.00009f && diffpriceCj>-0.00009f&&cjjj!=0);
            if(maoSame){
                if(pRecord.HQRecord.currentCJ>0.f){
                    return 1*1000;
                }
            }
            return 0;
        }
    }

    /**
     * Compares the first-stage orders with today's orders and returns true once all of them are
     * done. Status "2" returns true at once and "3" returns false. A traded or cancelled order
     * removes its number, and the last removal sets "2", stops the cancel timer and returns true;
     * a status that allows no cancel sets "3" and ends the run. For example, with tracked orders A
     * and B, A done leaves one number and returns false; a later pass with B done returns true.
     */
    private boolean refreshPCRecordStatus(){
        if(mTradeWTBHArray.size()==0)
            return false;

        //委托状态为成交
        if(mTradeRecordQBPC.mWTZT.equals("2"))
            return true;
        //委托状态为异常
        if(mTradeRecordQBPC.mWTZT.equals("3"))
        {
            return false;
        }

        PbTradeData td = PbJYDataManager.getInstance().getCurrentTradeData(mCid);
        if(td == null) return false;

        JSONObject jData = td.GetDRWT();
        if(jData == null) return false;

        JSONArray dataArray = (JSONArray) jData.get("data");
        if(dataArray == null) return false;

        for(int i = 0; i < dataArray.size();i++)
        {
            JSONObject itemObj = (JSONObject) dataArray.get(i);

            String strTradeWTBH = itemObj.getAsString("65");
            String strTradeCode = itemObj.getAsString("63");

            for(int j=0; j< mTradeWTBHArray.size();j++)
            {
                // A matching row must have a tracked order number and the first-stage stock code.
                // The break after it means one row updates at most one tracked number, and the
                // indexes shifted by a removal are not visited again.
                if(strTradeWTBH.equals(mTradeWTBHArray.get(j)) && strTradeCode.equalsIgnoreCase(mTradeRecordQBPC.mStockCode))
                {
                    String wtzt = itemObj.getAsString("156");
                    boolean isCdOrCj = PbDataTools.isTradeSucceed(wtzt);
                    if(isCdOrCj){
                        synchronized (mTradeWTBHArray) {
                            mTradeWTBHArray.remove(j);
                        }
                        if(mTradeWTBHArray.size()==0)
                        {
                            mTradeRecordQBPC.mWTZT = "2";
                            stopKJFSCDTimer();
                            return true;
                        }
                    }else{
                        if(!PbDataTools.isCDStatusEnabled(wtzt)){
                            mTradeRecordQBPC.mWTZT = "3";
                            stopKJFSCDTimer();
                            setKJFSRuning(false);
                        }else{
                            mTradeRecordQBPC.mWTZT = "1";
                        }
                    }
                    break;
                }
            }
        }
        return false;
    }

    private void startKJFS(PbTradeLocalRecord _mTradeRecord, PbTradeLocalRecord _mTradeRecordKJFS) {
        if(mTradeRecordQBPC==null || mTradeRecordKJFS==null)
        {
            return;
        }

        // Marks the first stage as pending with "1", which the cancel task checks before sending
        // cancels.
        mTradeRecordQBPC.mWTZT = "1";

        startKJFSCDTimer();
    }

    /**
     * Any earlier refresh timer is cancelled first, so repeated quote pushes move the refresh
     * later instead of stacking timers. The task stops its own timer, so each call fires once.
     */
    private void startRequestDRWTTimer() {
        if (mTimerForRequestDRWT <= 0) return;
        stopRequestDRWTTimer();
        TimerTask task;
        mTimerRequestDRWT = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                onRequestDRWT();
            }
        };
        // Delay and period are equal; for example, 1000 ms for a sell priced above the quote.
        mTimerRequestDRWT.schedule(task, mTimerForRequestDRWT, mTimerForRequestDRWT);

    }

    private void stopRequestDRWTTimer() {
        if (mTimerRequestDRWT != null) {
            mTimerRequestDRWT.cancel();
        }
        mTimerRequestDRWT = null;
    }

    /**
     * Runs on the Timer thread, not on the handler's thread.
     */
    private void onRequestDRWT() {
        stopRequestDRWTTimer();
        requestDRWT();
        return;
    }

    /**
     * Uses KJFS_ZDCD_TIME_GJS seconds, default 10; zero or less turns auto-cancel off. For
     * example, with the default the cancels go out 10 s after the last part answered.
     */
    private void startKJFSCDTimer() {
        stopKJFSCDTimer();
        int nZDCDTime = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KJFS_ZDCD_TIME_GJS", 10);
        if (nZDCDTime <= 0) {
            return;
        }
        TimerTask task;
        final Timer timer = new Timer();
        mTimerKJFS = timer;

        task = new TimerTask() {
            @Override
            public void run() {
                // The task cancels its own timer first, so it runs only once even though it is
                // scheduled with a period.
                timer.cancel();
                setKJFSRuning(false);
                // With no tracked order numbers, there is nothing left to cancel.
                if(mTradeWTBHArray.size() <= 0){
                    return;
                }

                PbTradeData trade = PbJYDataManager.getInstance().getCurrentTradeData(mCid);
                boolean isTradeOpen = trade.mTradeLoginFlag;
                if(isTradeOpen){
                    if (mTradeRecordQBPC.mWTZT.equals("1")) {
                        String[] wtbhs;
                        // Copies the list under its lock so that numbers removed by
                        // refreshPCRecordStatus during the loop do not disturb it.
                        synchronized (mTradeWTBHArray) {
                            wtbhs = mTradeWTBHArray.toArray(new String[0]);
                        }
                        PbLog.d(TAG,"WTBHSIZE:"+wtbhs.length);
                        for (int i=0; i<wtbhs.length; i++)
                        {
                            String strWTBH = wtbhs[i];
                            PbLog.d(TAG,"WTBH:"+strWTBH);
                            // Sends one cancel for each tracked number and sleeps m_wtIntervalTime
                            // ms on the timer thread after each one.
                            requestWTCD(mTradeRecordQBPC, strWTBH);
                            try {
                                Thread.sleep(PbJYDataManager.getInstance().getCurrentTradeData(mCid).m_wtIntervalTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        setKJFSRuning(false);
                    }
                }
            }
        };
        // The 1000L factor keeps the seconds-to-ms product a long.
        mTimerKJFS.schedule(task, (nZDCDTime * 1000L), (nZDCDTime * 1000L));

    }

    /**
     * Asks for today's orders for the top page; the 6019 reply comes back through processMsg.
     */
    private void requestDRWT() {

        mOwner = PbUIManager.getInstance().getTopPageId();
        mReceiver = PbUIManager.getInstance().getTopPageId();

        PbJYDataManager.getInstance().Request_DRWT(-1, mOwner, mReceiver);
    }

    /**
     * Split rule: the order is split only when 0 < DEFAULT_CHAIDAN_NUM_GJS < quantity. For
     * example, quantity 25 and spacing 10 send parts of 10, 10 and 5, with m_wtIntervalTime ms of
     * sleep on the calling thread after each part. The split quantity comes from trade.mWTSL, as
     * in the unsplit branch.
     */
    private void requestWT(PbTradeLocalRecord trade, boolean isPush) {

        int wtSpacing = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_GJS", 0);
        int wtNum = (int) PbSTD.StringToValue(trade.mWTSL);

        int  requestNo = -1;

        mOwner = PbUIManager.getInstance().getTopPageId();
        mReceiver = PbUIManager.getInstance().getTopPageId();


        if ((wtSpacing > 0) && (wtSpacing < wtNum)) {
            if (mKJFSRequestCodeArray == null) {
                mKJFSRequestCodeArray = new ArrayList<>();
            }
            // The list is cleared for every new order, so only this order's request numbers are
            // awaited.
            mKJFSRequestCodeArray.clear();

            while (wtNum > 0) {
                int orderNum = 0;
                if (wtNum > wtSpacing) {
                    orderNum = wtSpacing;
                } else {
                    orderNum = wtNum;
                }
                wtNum -= orderNum;
                String strNum = PbSTD.IntToString(orderNum);
                requestNo = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver, trade.mMarketCode, trade.mStockCode, trade.mMMLB,
                        trade.mKPBZ, strNum, trade.mWTPrice, trade.mGDZH, trade.mXWH, trade.mBDFlag, trade.mSJType, "3");
                // Only first-stage parts, sent with isPush true, are recorded for matching in
                // processMsg.
                if(isPush){
                    mKJFSRequestCodeArray.add(Integer.valueOf(requestNo));
                }

                try {
                    Thread.sleep(PbJYDataManager.getInstance().getCurrentTradeData(mCid).m_wtIntervalTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            // The progress dialog and its timeout start only after all parts have been sent.
            showKJFSProgress();
        } else {
            if (mKJFSRequestCodeArray == null) {
                mKJFSRequestCodeArray = new ArrayList<>();
            }
            mKJFSRequestCodeArray.clear();
            requestNo = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver, trade.mMarketCode, trade.mStockCode, trade.mMMLB,
                    trade.mKPBZ, trade.mWTSL, trade.mWTPrice, trade.mGDZH, trade.mXWH, trade.mBDFlag, trade.mSJType, "3");
            if(isPush){
                mKJFSRequestCodeArray.add(Integer.valueOf(requestNo));
            }
            showKJFSProgress();
        }

    }

    /**
     * Finds the row in today's orders with the given order number, compared ignoring case, copies
     * its fields into trade, and sends a cancel unless the row's status allows no cancel. If no
     * row matches, trade keeps its earlier order number.
     */
    private void requestWTCD(PbTradeLocalRecord trade, String strWTBH) {
        PbTradeData td = PbJYDataManager.getInstance().getCurrentTradeData(mCid);

        JSONObject jData = td.GetDRWT();

        JSONArray dataArray = (JSONArray) jData.get("data");
        mOwner = PbUIManager.getInstance().getTopPageId();
        mReceiver = PbUIManager.getInstance().getTopPageId();

        for (int i = 0; i < dataArray.size(); i++) {

            JSONObject itemObj = (JSONObject) dataArray.get(i);
            String strTradeWTBH = itemObj.getAsString("65");
            String strTradeCode = itemObj.getAsString("63");

            if (strTradeWTBH.equalsIgnoreCase(strWTBH)) {
                // mStockCode is set only from the matching row.
                trade.mStockCode = strTradeCode;
                String wtzt = itemObj.getAsString("156");
                boolean isCDStatusEnabled = PbDataTools.isCDStatusEnabled(wtzt);
                if(!isCDStatusEnabled){
                    return;
                }

                trade.mWTBH = itemObj.getAsString("65");
                trade.mWTSHJ = itemObj.getAsString("160");
                trade.mGDZH = trade.mGDZH;
                trade.mMarketCode = itemObj.getAsString("54");
                trade.mXWH = trade.mXWH;
                trade.mXDXW = itemObj.getAsString("162");
                trade.mWTZTMC = itemObj.getAsString("157");
                trade.mBiaodiCode = itemObj.getAsString("121");
                trade.mBiaodiMC = itemObj.getAsString("122");
                trade.mWTPrice = itemObj.getAsString("129");
                trade.mWTSL = itemObj.getAsString("130");

                PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver, trade.mWTBH, trade.mWTSHJ, trade.mGDZH, trade.mMarketCode,
                        trade.mStockCode, trade.mXWH, trade.mXDXW,null);
                break;

            }
        }
        // If the record's order number is still tracked, the running flag is cleared directly, and
        // the quote listener stays registered.
        if (mTradeWTBHArray.contains(trade.mWTBH)) {
            mbKJFSRuning = false;
        }

    }

    /**
     * Called when the first stage finishes or fails, and before each new cancel timer starts.
     */
    private void stopKJFSCDTimer() {
        if (mTimerKJFS != null) {
            mTimerKJFS.cancel();
        }
        mTimerKJFS = null;
    }

    /**
     * Clearing the flag also unregisters the quote listener, which stops further
     * onHQQuotationPushResult calls.
     */
    private void setKJFSRuning(boolean bEnable) {
        mbKJFSRuning = bEnable;
        if(!mbKJFSRuning){
            PbHQController.getInstance().removeHQListener(this);
        }
    }

    /**
     * Shows the refusal text in a dialog that cannot be cancelled; its confirm button closes the
     * progress dialog and cancels the timeout timer.
     */
    private void showErrMsg(String strMsg) {
        mErrDialog = new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder()
                .setTitle("委托").setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dissmissKJFSProgress();
                        if (mWTtimer != null) {
                            mWTtimer.cancel();
                        }
                    }
                });
        if (mErrDialog.isShowing()) {
            mErrDialog.setMsg(strMsg);
        } else {
            mErrDialog.setMsg(strMsg)
                    .show();
        }
    }

    /**
     * Entry point for a run. Once the request is accepted, the listener is removed and added again
     * only when a run starts, so it is never registered twice. A run is refused while mbKJFSRuning
     * is set.
     */
    public void processKJFS(int owner,int recvPageId, int cid, PbHandler handler){
        if(mbKJFSRuning) {
            Toast.makeText(PbActivityStack.getInstance().currentActivity(), "之前的快捷反手还未完成，请稍后再操作！", Toast.LENGTH_SHORT).show();
            return;
        }
        mHandler = handler;
        PbHQController.getInstance().removeHQListener(this);

        // Order numbers left over from an earlier run are dropped.
        synchronized (mTradeWTBHArray) {
            mTradeWTBHArray.clear();
        }

        // A run starts only when the second-stage record has a code and a status that is empty or
        // "0"; otherwise nothing is sent and the listener stays removed.
        if((mTradeRecordKJFS.mWTZT.isEmpty() || mTradeRecordKJFS.mWTZT.equals("0")) && !mTradeRecordKJFS.mStockCode.isEmpty()){
            PbHQController.getInstance().addHQListener(this);
            mOwner = owner;
            mReceiver = recvPageId;
            mCid = cid;
            // The flag stays false until the first accepted 6021 reply, so requestHQPushData does
            // not subscribe before then.
            mbKJFSRuning = false;
            requestWT(mTradeRecordQBPC, true);
        }
    }

    /**
     * Converts the second-stage trade market and code into quote ones and subscribes to them;
     * pushes then reach onHQQuotationPushResult. The JSON holds key "1" with an array of items
     * keyed "2" for the market and "3" for the code.
     */
    private void requestHQPushData(){
        if (!mbKJFSRuning) return;
        if(mTradeRecordQBPC==null ||
                mTradeRecordKJFS==null)
            return;
        String strMarketId = mTradeRecordKJFS.mMarketCode;
        String strContractID = mTradeRecordKJFS.mStockCode;
        StringBuffer sStdCode = new StringBuffer();
        int market = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(strMarketId, strContractID, sStdCode, null);
        strContractID = sStdCode.toString();
        PbCodeInfo info = new PbCodeInfo((short)market, strContractID);

        ArrayList<PbCodeInfo> arrayList = new ArrayList<PbCodeInfo>();
        arrayList.add(info);
        PbJSONArray array = new PbJSONArray();

        for (int i = 0; i < arrayList.size(); i++) {
            PbCodeInfo codeInfo = arrayList.get(i);
            PbJSONObject jItem = new PbJSONObject();
            jItem.put("2", PbSTD.IntToString(codeInfo.MarketID), false);
            jItem.put("3", codeInfo.ContractID, false);
            array.add(jItem.getString());
        }

        PbJSONObject jsonObject = new PbJSONObject();
        jsonObject.put("1", array.getString(), true);
        String strJSON = jsonObject.toJSONString();
        PbHQController.getInstance().HQSubscribe(-1, -1, 1, strJSON);
    }

    /**
     * 显示进度条
     */

    protected void showKJFSProgress() {
        // mIsWTBack is set false here so the timeout task can tell whether every reply came back.
        dissmissKJFSProgress();
        mIsWTBack = false;
        if (null == mProgress) {
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }
        mProgress.show();

        // Any earlier timeout timer is cancelled, so only the latest order is timed.
        if (mWTtimer != null) {
            mWTtimer.cancel();
        }
        mWTtimer = null;
        mWTtimer = new Timer();
        mWTtimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (mHandler != null) {
                    // Fires after getWtTimeout() seconds plus 500 ms on the handler. It closes the
                    // dialog and, if replies are still missing, dispatches -2000 with the current
                    // account id.
                    mHandler.postDelayed(new Runnable() {
                                             @Override
                                             public void run() {
                                                 dissmissKJFSProgress();
                                                 if (!mIsWTBack) {
                                                     //处理超时委托
                                                     mHandler.dispatchNetMsg(-2000, mOwner, mReceiver, PbJYDataManager.getInstance().getCurrentTradeData().cid);
                                                     return;
                                                 }
                                             }
                                         }, 500
                    );
                }
            }
        }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000);
    }

    /**
     * The dialog is dropped only while it is showing; a hidden dialog is kept and reused by
     * showKJFSProgress.
     */
    protected void dissmissKJFSProgress() {
        if (null != mProgress) {
            if (mProgress.isShowing()) {
                mProgress.cancel();
                mProgress.dismiss();
                mProgress = null;
            }
        }
    }

    /**
     * This callback and the ones below are empty; only quote push results are acted on.
     */
    @Override
    public void onHQDetailDataResult(ArrayList<PbCodeInfo> codes, int errorCode) {

    }

    @Override
    public void onHQDataPush(int marketID, int functionID, int field, int flags, JSONObject json) {

    }

    @Override
    public void onHQDataAllReturn(int reqID, int block, int reqStatus, int marketID, int functionID, int field,
                                  long flags, int curPacketNum, int totalPacketNum, final JSONObject json) {

    }

    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> codes, int errorCode) {

    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> codes, int errorCode) {

    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> codes, int errorCode) {

    }

}
