/*
 * Routes trading and market-data replies to whichever page is in front, and sends those requests
 * through throttled background tasks. createWith keeps one instance per Activity class in a static
 * map and drops it when that Activity stops, clearing all request-code mappings at the same time.
 * Request methods return a random request code at once and post the real call to
 * PbFrequencyControlUtils. They then record which service id the call produced, so the callback
 * methods can translate it back before forwarding to the delegate's current fragment and then to
 * any extra handlers. A shared Timer ties the progress dialog and the refresh animation to the
 * configured order timeout.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.interfaces;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.PbHQService;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.customui.ToastUtils;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.optionandstockpages.options.PbOptionTradeUtils;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.pbmobile.trade.yun.PbYunJYManager;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.pbmobile.utils.PbInterfaceActivityLifeChanged;
import com.galrero.pbmobile.utils.PbLifecycleFragment;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbOptionRequestUtils implements ReferenceHandlerInterface {

    /**
     * Receivers that get every callback after the delegate's fragment, in array order;
     * addExtraHandler replaces the whole array.
     */
    private ReferenceHandlerInterface[] mExtraReferenceHandler;
    private PbModuleObject mHQModule;
    /**
     * Maps the id returned by a service call to the request code already handed to the caller. It
     * is static, so every instance reads and writes the same table, and any registered Activity
     * stopping clears it for all of them.
     */
    private static HashMap<Integer, Integer> mRequestCodeMap = new HashMap<>();
    /**
     * One instance per Activity class, filled by createWith and emptied per class in
     * onActivityStop; a second Activity of the same class reuses the first one's instance.
     */
    public static HashMap<Class,PbOptionRequestUtils> mMap = new HashMap<>();
    private PbModuleObject mJY;
    private PbReferenceHandlerInterfaceOwner mReferenceHandlerDelegate;
    /**
     * Read once at construction, so every request this instance sends is owned by the page that
     * was on top when it was created, even after other pages open.
     */
    private int mOwner = PbUIManager.getInstance().getTopPageId();
    /**
     * The single progress dialog; showCircleProgress replaces it and dismissCircleProgress nulls
     * it after closing.
     */
    private Dialog mProgress;
    /**
     * Shared by the progress-dialog timeout, the refresh-animation timeout and the status
     * callback, so starting or stopping any one of them cancels whatever another had scheduled. A
     * cancelled Timer cannot schedule again, so each user creates a new one.
     */
    private Timer mWTtimer;

    private PbOptionRequestUtils() {
        initModules();
    }

    /**
     * Fills both module holders from PbKitMain; the HQ holder's mModuleObj is later cast to
     * PbHQService for every market-data call.
     */
    private void initModules() {
        mHQModule = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleHQ", 0, mHQModule);
        mJY = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, mJY);
    }

    /**
     * Returns the cached instance for the Activity's class, or creates and caches one, then
     * attaches a headless PbLifecycleFragment so the cache entry is released on stop. A fresh
     * fragment and listener are added on every call, even when the instance already existed. With
     * a null activity the fragment transaction throws, the exception is printed and null is
     * returned.
     */
    public static PbOptionRequestUtils createWith(Activity activity) {
        PbOptionRequestUtils pbOptionRequestUtils = null;
        try {
            if (null != activity) {
                pbOptionRequestUtils = mMap.get(activity.getClass());
                if (null == pbOptionRequestUtils) {
                    pbOptionRequestUtils = new PbOptionRequestUtils();
                    mMap.put(activity.getClass(), pbOptionRequestUtils);
                }
            }
            // 一个空的Fragment，用来监听Activity。
            PbLifecycleFragment fragment = new PbLifecycleFragment();
            activity.getFragmentManager().beginTransaction().add(fragment,"empty").commit();
            // 监听宿主Activity的停止事件，以便清除内部引用。
            fragment.setActivityLifeChangedListener(new PbInterfaceActivityLifeChanged() {
                @Override
                public void onActivityResume(Activity activity) {
                }

                @Override
                public void onActivityStop(Activity activity) {

                    // Removing by class lets the next createWith for this Activity build a new
                    // instance; after the clear, any reply translated through the table is
                    // delivered with its raw service id.
                    mMap.remove(activity.getClass());
                    mRequestCodeMap.clear();//清除request记录
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pbOptionRequestUtils;
    }

    /**
     * Supplies the fragment that receives callbacks first. It is looked up again on each callback,
     * so changing the delegate's current fragment redirects later replies without registering
     * anything again.
     */
    public PbOptionRequestUtils setChildMsgHandler(PbReferenceHandlerInterfaceOwner delegate) {
        this.mReferenceHandlerDelegate = delegate;
        return this;
    }

    /**
     * Replaces any previously set extra handlers rather than appending; calling it with no
     * arguments leaves an empty array, so no extras are called.
     */
    public PbOptionRequestUtils addExtraHandler(ReferenceHandlerInterface... interfaces) {
        this.mExtraReferenceHandler = interfaces;
        return this;
    }

    /**
     * Forwards a complete reply to the delegate's current fragment first, and only if that
     * fragment implements ReferenceHandlerInterface, then to each extra handler. cid is translated
     * by mapRequestCode, so a reply for service id 7 that was recorded as request code 12345
     * arrives as 12345.
     */
    @Override
    public void onDataAllReturn(int msgId, int cid, int err, long iCurReqID, int iResultID, JSONObject jsonReply) {
        if (null != this.mReferenceHandlerDelegate) {
            Fragment handler = this.mReferenceHandlerDelegate.getCurrentHandler();
            if (handler != null && handler instanceof ReferenceHandlerInterface)
                ((ReferenceHandlerInterface) handler).onDataAllReturn(msgId, mapRequestCode(cid), err, iCurReqID, iResultID, jsonReply);
        }
        if (null != mExtraReferenceHandler) {
            for (int i = 0; i < mExtraReferenceHandler.length; i++) {
                mExtraReferenceHandler[i].onDataAllReturn(msgId, mapRequestCode(cid), err, iCurReqID, iResultID, jsonReply);
            }
        }
    }

    @Override
    public void onDataPush(int msgId, int cid, int err, long iCurReqID, int iResultID, JSONObject jsonReply) {
        // Runs before any forwarding, so the detail page's animation has already stopped when
        // handlers see this push.
        if (msgId == 56004) {//委托推送 停止最小化标题栏动画
            Activity currentActivity = PbActivityStack.getInstance().currentActivity();
            if (null != currentActivity && currentActivity instanceof PbTradeDetailActivity) {
                PbTradeDetailActivity tradeDetailActivity = (PbTradeDetailActivity) currentActivity;
                tradeDetailActivity.stopUpdateAnimation();
            }
        }
        if (null != this.mReferenceHandlerDelegate) {
            Fragment handler = this.mReferenceHandlerDelegate.getCurrentHandler();
            if (handler != null && handler instanceof ReferenceHandlerInterface)
                ((ReferenceHandlerInterface) handler).onDataPush(msgId, mapRequestCode(cid), err, iCurReqID, iResultID, jsonReply);
        }
        if (null != mExtraReferenceHandler) {
            for (int i = 0; i < mExtraReferenceHandler.length; i++) {
                mExtraReferenceHandler[i].onDataPush(msgId, mapRequestCode(cid), err, iCurReqID, iResultID, jsonReply);
            }
        }
    }

    /**
     * Forwards status changes the same way as onDataAllReturn; the timeout branch below runs only
     * after all handlers have been called.
     */
    @Override
    public void onDataCurStatus(int msgId, int cid, int err, long iCurReqID, int iResultID, JSONObject jsonReply) {
        if (null != this.mReferenceHandlerDelegate) {
            Fragment handler = this.mReferenceHandlerDelegate.getCurrentHandler();
            if (handler != null && handler instanceof ReferenceHandlerInterface)
                ((ReferenceHandlerInterface) handler).onDataCurStatus(msgId, mapRequestCode(cid), err, iCurReqID, iResultID, jsonReply);
        }
        if (null != mExtraReferenceHandler) {
            for (int i = 0; i < mExtraReferenceHandler.length; i++) {
                mExtraReferenceHandler[i].onDataCurStatus(msgId, mapRequestCode(cid), err, iCurReqID, iResultID, jsonReply);
            }
        }
        // Cancels whatever the shared timer holds, so neither the dialog timeout nor the refresh
        // timeout can fire after this toast; the refresh animation is stopped only when iResultID
        // is negative.
        if(msgId == 90002){
            if (mWTtimer != null){
                mWTtimer.cancel();
            }
            ToastUtils.showToast("委托响应超时，请稍后查看委托");
            if (iResultID < 0) {
                stopRefreshBtnAnimation();
            }
        }
    }

    /**
     * Falls back to the raw cid when it was never recorded, for example for pushes not started
     * through this class or after the table was cleared on stop. Entries are never removed here,
     * and put overwrites, so a reused service id maps to the latest code stored for it.
     */
    private Integer mapRequestCode(int cid){
        Integer requestCode = mRequestCodeMap.get(cid);
        if (requestCode == null){
            requestCode = cid;
        }
        return requestCode;
    }

    @Override
    public void onOtherMessage(int type, Bundle bundle) {
        if (null != this.mReferenceHandlerDelegate) {
            Fragment handler = this.mReferenceHandlerDelegate.getCurrentHandler();
            if (handler != null && handler instanceof ReferenceHandlerInterface)
                ((ReferenceHandlerInterface) handler).onOtherMessage(type, bundle);
        }
        if (null != mExtraReferenceHandler) {
            for (int i = 0; i < mExtraReferenceHandler.length; i++) {
                mExtraReferenceHandler[i].onOtherMessage(type, bundle);
            }
        }
    }

    @Override
    public void onOriginalMsg(Message msg) {
        if (null != this.mReferenceHandlerDelegate) {
            Fragment handler = this.mReferenceHandlerDelegate.getCurrentHandler();
            if (handler != null && handler instanceof ReferenceHandlerInterface)
                ((ReferenceHandlerInterface) handler).onOriginalMsg(msg);
        }
        if (null != mExtraReferenceHandler) {
            for (int i = 0; i < mExtraReferenceHandler.length; i++) {
                mExtraReferenceHandler[i].onOriginalMsg(msg);
            }
        }
    }


    /**
     * 查询分时
     */
    public int requestTrendLineAtInterval(short marketId, String contractId) {
        // Returns -1 without posting when marketId is not positive or contractId is empty.
        // Otherwise the code is returned immediately while the trend query runs about 500 ms later
        // under task uid 26, so the mapping for that code exists only once the task has run.
        if (marketId > 0 && !TextUtils.isEmpty(contractId)) {
            final int requestCode = getRequestCode();
            final int atRequestCode = requestCode;
            postTaskReplaceLastOne(26, () -> {
                JSONObject localJSON = new JSONObject();
                localJSON.put("4", 0);
                localJSON.put("5", 0);
                localJSON.put("6", 0);
                localJSON.put("7", 0);
                String szInJsonData = localJSON.toJSONString();
                int ret = ((PbHQService) mHQModule.mModuleObj).HQQueryTrend(mOwner, mOwner, marketId, contractId, szInJsonData);
                // Records which service id belongs to the code the caller already holds, so the
                // callbacks can hand the caller back its own code.
                mRequestCodeMap.put(ret, atRequestCode);
            }, 500, false);
            return atRequestCode;
        }
        return -1;
    }

    /**
     * 最后只能保留一个任务
     *
     * @param updateDelayTime 是否更新延时时间
     */
    public static void postTaskReplaceLastOne(int taskUid, Runnable myTask, int delayTime, boolean updateDelayTime) {
        // Delegates to the shared PbFrequencyControlUtils singleton; taskUid is the key that ties
        // a task to earlier tasks posted with the same uid, so unrelated callers must use distinct
        // uids.
        PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(taskUid, myTask, delayTime, updateDelayTime));
    }

    /**
     * Same task wrapper as postTaskReplaceLastOne, but queued through addTaskAtIntervals; the
     * hqSubscribe(String) and hqSubscribe(PbStockRecord, int) overloads both post here with uid
     * 87654321.
     */
    public static void postTaskAtInterval(int taskUid, Runnable myTask, int delayTime, boolean updateDelayTime) {
        PbFrequencyControlUtils.getInstance().addTaskAtIntervals(new PbFrequencyControlUtils.MyTask(taskUid, myTask, delayTime, updateDelayTime));
    }


    /**
     * A random int taken from the hash of a UUID string; codes carry no order, so callers should
     * only compare them for equality with the codes delivered to their callbacks.
     */
    private int getRequestCode() {
        return UUID.randomUUID().toString().hashCode();
    }

    /**
     * 延时刷新
     */
    public void wtSynFlashAtDelay() {
        // Skips the refresh when the trade connection check fails, so no task is queued and no
        // animation starts.
        boolean tradeConnected = PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false);
        if (!tradeConnected) {
            return;
        }
        // Uid 8899, 5000 ms delay, updateDelayTime true. When the task runs, the animation is
        // started with -1 only if the front Activity is the trade detail page, then
        // PbJYDataManager.wtSynFlash and PbYunJYManager.queryYunConditions(2) run in that order.
        postTaskAtInterval(8899, () -> {
            Activity activity = getCurrentActivity();
            if (null != activity && activity instanceof PbTradeDetailActivity) {
                PbTradeDetailActivity tradeDetailActivity = (PbTradeDetailActivity) activity;
                tradeDetailActivity.startUpdateAnimation(-1);
            }
            PbJYDataManager.getInstance().wtSynFlash();
            PbYunJYManager.getInstance(PbOptionTradeUtils.getTopHandler()).queryYunConditions(2);
        }, 5 * 1000, true);
    }

    /**
     * Builds a cancel request from an order row and returns a code. That code is -1 for a null row
     * or a failed connection check, and the raw service id when confirmation is turned off in
     * settings. Otherwise it is a new request code returned before the user answers the dialog,
     * and it is mapped to the service id only if the user confirms.
     */
    public int requestWtCD(JSONObject wt) {
        if (wt == null) {
            return -1;
        }
        Activity activity = getCurrentActivity();
        boolean tradeConnected = PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false);
        if (!tradeConnected) {
            Toast.makeText(activity, "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return -1;
        }

        // The record is filled from the row's string keys; getAsString yields null for keys the
        // row lacks, so those fields stay null.
        final PbTradeLocalRecord wTRecord = new PbTradeLocalRecord();
        wt.getAsString("65");
        wTRecord.mStockCode = wt.getAsString("63");
        wTRecord.mMarketCode = wt.getAsString("54");
        StringBuffer pchqssc = new StringBuffer();
        StringBuffer zqdm = new StringBuffer();
        // Converts the trade market and code to quote ones. The text written into the last buffer
        // is used as the display name; when it is empty, the row's value for key 64 is used, or ""
        // if that is missing too.
        PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(wTRecord.mMarketCode, wTRecord.mStockCode, zqdm, pchqssc);
        String pchqmc = pchqssc.toString();

        if (!pchqmc.isEmpty()) {
            wTRecord.mStockMC = pchqmc;
        } else {
            String zqmc = wt.getAsString("64");
            wTRecord.mStockMC = TextUtils.isEmpty(zqmc) ? "" : zqmc;
        }

        wTRecord.mWTBH = wt.getAsString("65");
        wTRecord.mWTSHJ = wt.getAsString("160");
        String gdzh = wt.getAsString("52");
        // When the row lacks this key, the value comes from the current trade data by market; if
        // there is no current trade data it stays null.
        if (gdzh == null) {
            PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
            if (tradeData != null) {
                gdzh = tradeData.GetGDZHFromMarket(wTRecord.mMarketCode, "");
            }
        }
        wTRecord.mGDZH = gdzh;
        wTRecord.mXWH = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(wTRecord.mMarketCode);
        wTRecord.mXDXW = wt.getAsString("162");
        wTRecord.mWTZT = wt.getAsString("156");
        wTRecord.mWTZTMC = wt.getAsString("157");
        wTRecord.mBiaodiCode = wt.getAsString("121");
        wTRecord.mBiaodiMC = wt.getAsString("122");
        wTRecord.mWTPrice = String.valueOf(OptionStockUtils.getPrice(wt));

        //是否是止损委托 是否有条件单详情
        wTRecord.mKZZD = wt.getAsString("44");
        // The quantity shown in the dialog is the order quantity minus the already cancelled
        // quantity, so "10" and "3" give "7". A missing field leaves 0, an empty string is parsed
        // as "0", and the parsed value is cast to int.
        int WTSL = 0;         //委托数量
        int ZGSL = 0;         //剩余数量
        int CDSL = 0;         //撤单数量
        String WTSL_Buffer = wt.getAsString("130");
        String CDSL_Buffer = wt.getAsString("113");

        if (WTSL_Buffer != null) {
            int wt_length = WTSL_Buffer.length();

            if (wt_length == 0) {
                WTSL_Buffer = "0";

            }

            WTSL = (int) PbSTD.StringToValue(WTSL_Buffer);

        }

        if (CDSL_Buffer != null) {
            int cd_length = CDSL_Buffer.length();

            if (cd_length == 0) {
                CDSL_Buffer = "0";

            }

            CDSL = (int) PbSTD.StringToValue(CDSL_Buffer);

        }

        ZGSL = WTSL - CDSL;

        wTRecord.mWTSL = String.valueOf(ZGSL);

        // With the settings flag stored as false, the cancel is sent at once without a dialog;
        // when the flag was never stored the default is true, which shows the dialog.
        if (!PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QQ", true)) {
            PbJYDataManager jyDataMgr = PbJYDataManager.getInstance();
            int ret = jyDataMgr.Request_WTCD(-1, mOwner, mOwner, wTRecord.mWTBH, wTRecord.mWTSHJ, wTRecord.mGDZH,
                    wTRecord.mMarketCode, wTRecord.mStockCode, wTRecord.mXWH, wTRecord.mXDXW, wTRecord.mKZZD);
            showCircleProgress(0,true);
            return ret;
        }

        // Label and value pairs in display order for the confirmation dialog; the date value is
        // left empty.
        ArrayList<String> msgdetail = new ArrayList<>();
        msgdetail.add("委托编号:");
        msgdetail.add(wTRecord.mWTBH);
        msgdetail.add("委托日期:");
        msgdetail.add("");
        msgdetail.add("委托状态:");
        msgdetail.add(wTRecord.mWTZTMC);
        msgdetail.add("合约名称:");
        msgdetail.add(wTRecord.mStockMC);
        msgdetail.add("委托价格:");
        msgdetail.add(wTRecord.mWTPrice);
        msgdetail.add("撤单数量:");
        msgdetail.add(wTRecord.mWTSL);

        int requestCode = getRequestCode();
        final int atRequestCode = requestCode;
        new PbQQAlertDialog(activity).builder().setTitle("撤单确认").setSelfDefinedTenTxt(msgdetail)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", v -> {
                    // Runs only on confirm: it sends the same cancel request as the direct path,
                    // maps its id to the code already returned, and shows the sending dialog,
                    // which also starts the order timeout.
                    PbJYDataManager jyDataMgr = PbJYDataManager.getInstance();
                    int ret = jyDataMgr.Request_WTCD(-1, mOwner, mOwner, wTRecord.mWTBH, wTRecord.mWTSHJ, wTRecord.mGDZH,
                            wTRecord.mMarketCode, wTRecord.mStockCode, wTRecord.mXWH, wTRecord.mXDXW, wTRecord.mKZZD);
                    mRequestCodeMap.put(ret, atRequestCode);
                    showCircleProgress(0,true);
                }).setNegativeButton("取消", v -> {

        }).show();
        return requestCode;
    }

    /**
     * Stops any current animation, then schedules one callback after the configured order timeout
     * in seconds. If nothing cancels the shared timer first, the animation is stopped and a
     * message with err -2000 goes to the top page's handler. Returns early with a toast when no
     * Activity is in front.
     */
    protected void startRefreshBtnAnimation() {
        stopRefreshBtnAnimation();
        final Activity currentActivity = PbActivityStack.getInstance().currentActivity();
        if (currentActivity == null) {
            ToastUtils.showToast("activity为空!");
            return;
        }

        if (mWTtimer != null) {
            mWTtimer.cancel();
        }
        mWTtimer = null;
        mWTtimer = new Timer();
        mWTtimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // The Timer thread can outlive the page, so the captured Activity is checked
                // before its UI thread is used.
                if (currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed()) {
                    return;
                }

                // TimerTask runs on the Timer's background thread, so the UI work and the dispatch
                // are moved onto the Activity's UI thread.
                currentActivity.runOnUiThread(() -> {
                    // 委托刷新动画
                    stopRefreshBtnAnimation();
                    dispatchNetMsg(-2000, mOwner, mOwner, PbJYDataManager.getInstance().getCurrentTradeData().cid);
                });
            }
        }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000);

    }

    /**
     * Cancels the shared timer, which also cancels a pending progress-dialog timeout, and stops
     * the detail page's animation only when that page is in front.
     */
    public void stopRefreshBtnAnimation() {

        if (mWTtimer != null) {
            mWTtimer.cancel();
        }

        if (PbActivityStack.getInstance().currentActivity() instanceof PbTradeDetailActivity && PbActivityStack.getInstance().currentActivity() != null) {
            PbTradeDetailActivity activity = (PbTradeDetailActivity) PbActivityStack.getInstance().currentActivity();
            activity.stopUpdateAnimation();
        }
    }

    /**
     * Sends message 2001 to the handler of whichever page is on top at call time. Its Bundle
     * carries an empty data string and the given err, owner, recver and reservId.
     */
    private void dispatchNetMsg(int err, int owner, int recver, int reservId) {
        Handler handler = getTopHandler();
        Message msg = handler.obtainMessage();
        msg.what = 2001;
        Bundle data = new Bundle();
        data.putString("data", "");
        data.putInt("err", err);
        data.putInt("owner", owner);
        data.putInt("recver", recver);
        data.putInt("reservId", reservId);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * When the top page has no listener, falls back to a new Handler on the main looper.
     */
    private Handler getTopHandler() {
        // The page id is read on each call, so the handler follows the page currently on top
        // rather than mOwner.
        int topPageId = PbUIManager.getInstance().getTopPageId();
        PbUIListener uiListener = PbUIManager.getInstance().getUIListener(topPageId);
        if (uiListener != null) {
            return uiListener.getHandler();
        }
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Replaces any open dialog, shows a non-cancellable one on the front Activity, and arms the
     * shared timer. The timeout fires after getWtTimeout() seconds plus 200 ms per multiple, so a
     * 10 s timeout with multiples 3 gives 10600 ms, followed by a further 500 ms on the top
     * handler.
     */
    public void showCircleProgress(int multiples,boolean isSending) {
        dismissCircleProgress();
        mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
        if (isSending){
            mProgress.setContentView(R.layout.pb_sending_request);
        } else {
            mProgress.setContentView(R.layout.pb_send_loading);
        }
        mProgress.setCancelable(false);// 是否可以按“返回键”消失
        mProgress.show();


        // 委托超时后关闭进度框
        if (mWTtimer != null) {
            mWTtimer.cancel();
        }
        // Any earlier schedule, including one from startRefreshBtnAnimation, is cancelled above,
        // so only the dialog timeout remains pending.
        mWTtimer = null;
        mWTtimer = new Timer();
        mWTtimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // After the extra delay the dialog is dismissed and
                // PbOptionTradeUtils.sendWTTimeoutMsg is called, unless the front Activity is gone
                // or closing by then.
                if (getTopHandler() != null) {
                    getTopHandler().postDelayed(() -> {
                        if (getCurrentActivity() == null || getCurrentActivity().isFinishing() || getCurrentActivity().isDestroyed()) {
                            return;
                        }
                        dismissCircleProgress();
                        PbOptionTradeUtils.sendWTTimeoutMsg();
                    }, 500);
                }
            }
        }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000 + multiples * 200);
    }

    /**
     * Also cancels the shared timer, so closing the dialog when a reply arrives stops its pending
     * timeout. The reference is cleared only when the dialog is showing.
     */
    public void dismissCircleProgress() {
        if (mWTtimer != null) {
            mWTtimer.cancel();
        }
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    private Activity getCurrentActivity() {
        return PbActivityStack.getInstance().currentActivity();
    }

    /**
     * Collects every contract to subscribe, then sends one subscription. The request code is
     * returned at once, while the work runs about 1000 ms later under uid 28. The work is skipped
     * if pageId is no longer the top page by then, and in that case no mapping is ever stored for
     * the code.
     */
    public int hqSubscribe(
            PbCodeInfo mPbZXInfo_1,
            PbStockRecord mPBStockRecord_1,
            PbStockRecord mPBStockRecord_2,
            PbStockRecord mPBStockRecord_3,
            String refreshData, int pageId
    ) {
        final int requestCode = getRequestCode();
        final int atRequestCode = requestCode;
        postTaskReplaceLastOne(28, () -> {
            int currentTopPageId = PbUIManager.getInstance().getTopPageId();
            if (pageId != currentTopPageId) return;
            PbLog.d("===>订阅持仓行情");
            ArrayList<PbCodeInfo> pbCodeInfo = new ArrayList<>();
            if (null != mPbZXInfo_1) {
                pbCodeInfo.add(mPbZXInfo_1);
            }
            if (null != mPBStockRecord_1) {
                pbCodeInfo.add(new PbCodeInfo(mPBStockRecord_1.MarketID, mPBStockRecord_1.ContractID));
            }

            if (null != mPBStockRecord_2) {
                pbCodeInfo.add(new PbCodeInfo(mPBStockRecord_2.MarketID, mPBStockRecord_2.ContractID));
            }
            if (null != mPBStockRecord_3) {
                pbCodeInfo.add(new PbCodeInfo(mPBStockRecord_3.MarketID, mPBStockRecord_3.ContractID));
            }

            // Keyed by contract code only, so two linked contracts with the same code but
            // different markets keep the market put last. These entries are appended after all
            // holdings without a duplicate check against the list.
            Map<String,Short> optionMap = new HashMap<>();
            JSONObject mHoldStock = PbJYDataManager.getInstance().getCurrentTradeData().getHoldStock_Original();

            JSONArray records = null;

            // Each held position's trade market and code are converted to quote ones and added
            // when not already listed; a match needs equal markets and a case-insensitive code
            // match.
            if (mHoldStock != null) {
                records = (JSONArray) mHoldStock.get("data");
                if (records != null) {
                    for (int j = 0; j < records.size(); j++) {
                        JSONObject record = (JSONObject) records.get(j);

                        String key = record.getAsString("54");
                        String pchqzqdm = record.getAsString("63");
                        StringBuffer code = new StringBuffer();
                        int pchqssc = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(key, pchqzqdm, code, null);

                        boolean isExist = false;
                        for (int i = 0; i < pbCodeInfo.size(); i++) {
                            if (pbCodeInfo.get(i) != null) {
                                if (pchqssc == pbCodeInfo.get(i).MarketID && code.toString().equalsIgnoreCase(pbCodeInfo.get(i).ContractID))
                                    isExist = true;
                            }
                        }
                        if (!isExist) {
                            pbCodeInfo.add(new PbCodeInfo((short) pchqssc, code.toString()));

                            // For a newly added holding, its cached quote is read and that
                            // contract is looked up again to reach its OptionRecord link. If the
                            // linked contract's quote is also found, it is queued in optionMap.
                            PbStockRecord RecTmp = new PbStockRecord();
                            //获取股票或期权的行情
                            if (PbHQDataManager.getInstance().getHQData(RecTmp, (short) pchqssc, code.toString(), 0)) {
                                if (!TextUtils.isEmpty(RecTmp.ContractID)) {
                                    PbStockRecord stockRecord = new PbStockRecord();
                                    //获得此行情的行权合约/标的合约
                                    if(PbHQDataManager.getInstance().getHQData(stockRecord, RecTmp.MarketID, RecTmp.ContractID, 0)){
                                        PbStockRecord optionRecord = new PbStockRecord();
                                        if (stockRecord.OptionRecord != null) {
                                            //获取期权行情
                                            if (PbHQDataManager.getInstance().getHQData(optionRecord, stockRecord.OptionRecord.StockMarket, stockRecord.OptionRecord.StockCode, 0)) {
                                                if (!TextUtils.isEmpty(optionRecord.ContractID)) {
                                                    optionMap.put(optionRecord.ContractID,optionRecord.MarketID);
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

            if (optionMap.size() > 0) {
                for (Map.Entry<String, Short> entry : optionMap.entrySet()) {
                    Short value = entry.getValue();
                    String key = entry.getKey();
                    pbCodeInfo.add(new PbCodeInfo(value, key));
                }
            }

            // Entries from PbNewSelfDataManager.getAllSelfStockList are added only when
            // PbDataTools.isStockQiQuan accepts their market and the same market and code are not
            // already listed.
            ArrayList<PbCodeInfo> codeInfos = PbNewSelfDataManager.getInstance().getAllSelfStockList();
            if (codeInfos != null) {
                for (int i = 0; i < codeInfos.size(); i++) {
                    PbCodeInfo selfcode = codeInfos.get(i);
                    String selfContractID = selfcode.ContractID;
                    short selfMarket = selfcode.MarketID;
                    boolean isOption = PbDataTools.isStockQiQuan(selfMarket);
                    if (isOption) {
                        boolean isExist = false;
                        for (int j = 0; j < pbCodeInfo.size(); j++) {
                            short tempMarket = pbCodeInfo.get(j).MarketID;
                            if (selfMarket == tempMarket && selfContractID.equalsIgnoreCase(pbCodeInfo.get(j).ContractID)) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            pbCodeInfo.add(selfcode);
                        }
                    }
                }
            }

            // Any refreshData other than "0", including null, also adds the contracts of the rows
            // from GetDRWT_CD_ORIGNAL_DATA, with the same duplicate check.
            if (!"0".equals(refreshData)) {
                //根据行情来判断可能成交==>下单页订阅
                JSONArray array = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD_ORIGNAL_DATA();
                if (array != null && array.size() > 0) {
                    PbLog.d("根据行情判断可能成交==>下单页订阅" + array.size() + "条可撤委托的合约的行情..");
                    for (int index = 0; index < array.size(); index++) {
                        JSONObject wt = (JSONObject) array.get(index);
                        String key = wt.getAsString("54");
                        String pchqzqdm = wt.getAsString("63");

                        StringBuffer code = new StringBuffer();

                        int pchqssc = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(key, pchqzqdm, code, null);

                        boolean isExist = false;
                        for (PbCodeInfo pbCode : pbCodeInfo) {
                            if (pbCode != null && pbCode.MarketID == pchqssc && pbCode.ContractID.equalsIgnoreCase(code.toString())) {
                                isExist = true;
                            }
                        }
                        if (!isExist) {
                            pbCodeInfo.add(new PbCodeInfo((short) pchqssc, code.toString()));
                        }
                    }
                }
            }

            // Serialises one entry per listed contract, with the market under "2" and the code
            // under "3", and wraps the array under key "1".
            PbJSONArray contractArray = new PbJSONArray();
            for (int index = 0; index < pbCodeInfo.size(); index++) {
                PbCodeInfo info = pbCodeInfo.get(index);
                PbJSONObject contractObj = new PbJSONObject();
                contractObj.put("2", PbSTD.IntToString(info.MarketID), false);
                contractObj.put("3", info.ContractID, false);
                contractArray.add(contractObj.getString());
            }
            PbJSONObject InObject = new PbJSONObject();
            InObject.put("1", contractArray.getString(), true);
            String szInJsonData = InObject.toJSONString();
            // If the HQ module was not found, nothing is sent and the code returned earlier never
            // gets a mapping.
            if (mHQModule.mModuleObj != null) {
                int msgCode = ((PbHQService) mHQModule.mModuleObj).HQSubscribe(mOwner, 802201, 0, szInJsonData);
                mRequestCodeMap.put(msgCode, atRequestCode);
                PbLog.d("HQSubscribe...");
            }
        }, 1000, false);
        return atRequestCode;
    }

    /**
     * Subscribes exactly the given records and passes referenceId as the request's reference
     * instead of a mapped code; a null or empty list sends nothing. Queued under uid 87654322 with
     * no delay.
     */
    public void hqSubscribe(ArrayList<PbStockRecord> codeInfos, int referenceId) {
        final int tempReferenceId = referenceId;
        postTaskReplaceLastOne(87654322, () -> {
            if (null != codeInfos && codeInfos.size() > 0) {
                PbJSONArray contractArray = new PbJSONArray();
                for (int i = 0; i < codeInfos.size(); i++) {
                    PbStockRecord record = codeInfos.get(i);
                    PbJSONObject contractObj = new PbJSONObject();
                    contractObj.put("2", PbSTD.IntToString(record.MarketID), false);
                    contractObj.put("3", record.ContractID, false);
                    contractArray.add(contractObj.getString());
                }
                PbJSONObject InObject = new PbJSONObject();
                InObject.put("1", contractArray.getString(), true);
                String szInJsonData = InObject.toJSONString();


                if (mHQModule == null) {
                    mHQModule = new PbModuleObject();
                    PbKitMain.getInstance().queryModule("PbModuleHQ", 0, mHQModule);
                }
                PbHQService hqService = (PbHQService) mHQModule.mModuleObj;
                hqService.HQSubscribe(mOwner, 802201, tempReferenceId, szInJsonData);
            }
        }, 0, false);
    }


    /**
     * Passes code unchanged as the subscription payload with reference 0, whereas the other
     * overloads build that payload themselves; shares uid 87654321 with hqSubscribe(PbStockRecord,
     * int).
     */
    public void hqSubscribe(String code) {
        postTaskAtInterval(87654321, () -> {
            if (mHQModule == null) {
                mHQModule = new PbModuleObject();
                PbKitMain.getInstance().queryModule("PbModuleHQ", 0, mHQModule);
            }
            PbHQService hqService = (PbHQService) mHQModule.mModuleObj;
            hqService.HQSubscribe(mOwner, 802201, 0, code);
        }, 0, false);
    }

    /**
     * Single-record form of the list overload, queued through postTaskAtInterval. A null record is
     * checked only when the task runs, so the task is still queued.
     */
    public void hqSubscribe(PbStockRecord recordS, int referenceId) {
        final int tempReferenceId = referenceId;
        postTaskAtInterval(87654321, () -> {
            if (null == recordS) return;
            PbJSONArray contractArray = new PbJSONArray();
            PbJSONObject contractObj = new PbJSONObject();
            contractObj.put("2", PbSTD.IntToString(recordS.MarketID), false);
            contractObj.put("3", recordS.ContractID, false);
            contractArray.add(contractObj.getString());
            PbJSONObject InObject = new PbJSONObject();
            InObject.put("1", contractArray.getString(), true);
            String szInJsonData = InObject.toJSONString();


            if (mHQModule == null) {
                mHQModule = new PbModuleObject();
                PbKitMain.getInstance().queryModule("PbModuleHQ", 0, mHQModule);
            }
            PbHQService hqService = (PbHQService) mHQModule.mModuleObj;
            hqService.HQSubscribe(mOwner, 802201, tempReferenceId, szInJsonData);
        }, 0, false);
    }

    /**
     * Queries only when a cloud trade URL is configured; the query itself runs after 500 ms under
     * uid 1234135.
     */
    public void requestZSZY() {
        String mRequestUrl = PbGlobalData.getInstance().getCloudTradeUrl();
        if (!TextUtils.isEmpty(mRequestUrl)) {
            postTaskAtInterval(1234135, () -> PbYunJYManager.getInstance(PbOptionTradeUtils.getTopHandler()).queryYunConditions(2), 500, false);
        }
    }
}
